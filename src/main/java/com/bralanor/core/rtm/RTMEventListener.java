/*
 * Receives RTM connection state changes, token and account failures, and peer text messages by
 * peer id.
 */
package com.bralanor.core.rtm;

public interface RTMEventListener {
    void onGetRTMTokenFailed();

    void onReconnecting();

    void onGetAccountInfoFailed();

    void onLoginOnOtherDevice();

    void disConnected();

    void onConnected();

    void onReceivePeerMessage(String peerId, String text);

    void onZQTokenError();
}
