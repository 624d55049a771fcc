/*
 * Receives room membership changes, errors and room text messages; peers and members are untyped
 * Objects.
 */
package com.bralanor.core.rtc;

public interface RTMRoomEventListener {
    void onMemberJoined(Object peerId);

    void onMemberLeft(Object peerId);

    void onError(int code, int errorCode);

    void onReceiveRoomMessage(Object member, String text);
}
