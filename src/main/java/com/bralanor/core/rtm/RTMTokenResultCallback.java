/*
 * Delivers an RTM token on success, or a failure with no details.
 */
package com.bralanor.core.rtm;

public interface RTMTokenResultCallback {
    void onSuccess(String rtmToken);

    void onFailure();
}
