/*
 * Receives RTC lifecycle events, from account, token and init failures through join, leave and
 * reconnects to per-member uid join, leave and stream changes.
 */
package com.bralanor.core.rtc;

/**
 * RTC 角色的事件监听器
 */
public interface RTCEventListener {

    void onGetAccountInfoFailed();

    void onGetRTCTokenFailed();

    void onInitFailed();

    void onReconnecting();

    void onInitSucceed();

    void onJoinChannelSucceed();

    void onLeaveChannel();

    void onDisconnected();

    void onMemberJoin(int uid);

    void onMemberLeave(int uid);

    void onStreamAdded(int uid);

    void onStreamRemove(int uid);

    void onZQTokenError();
}
