/*
 * Room messaging operations: join, leave and send, each reporting through a ResultCallback, plus
 * registration of a room event listener; members and messages are passed as Object.
 */
package com.bralanor.core.rtm;

import com.bralanor.core.ResultCallback;
import com.bralanor.core.rtc.RTMRoomEventListener;

public interface RTMRoom {
    void sendRoomMessage(Object message, String userId, ResultCallback<Void> callback);

    void joinRoom(Object channelMember, String channelId, ResultCallback<Void> callback);


    void leaveRoom(Object channelMember, ResultCallback<Void> callback);


    void registerRoomEventListener(RTMRoomEventListener listener);
}
