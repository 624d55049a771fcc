/*
 * Reports channel creation: user and channel ids, error codes, or a token error.
 */
package com.bralanor.core.rtc;

public interface CreateRTCChannelResultCallback {
    void onSuccess(String userId, String channelId);

    void onFailure(int code, int errorCode);

    void onZQTokenError();
}
