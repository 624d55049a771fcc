/*
 * Reports room creation with the room, its member and channel id, or error codes.
 */
package com.bralanor.core.rtm;

public interface CreateRTMChannelResultCallback {

    void onSuccess(RTMRoom rtmRoomManager, Object channelMember, String channelId);

    void onFailure(int code, int errorCode);
}
