package com.netease.nimlib.sdk;

import java.util.Map;

/**
 * The app's handler of what the push platforms deliver.
 */
public interface RNLibEventHandler {
    void onPushToken(int pushType, String token);

    void onNotificationClicked(int pushType, Map<String, String> payload);

    void onDataMessage(int pushType, String content);
}
