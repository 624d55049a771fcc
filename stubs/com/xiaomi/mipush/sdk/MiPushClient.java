package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for Xiaomi's push SDK client, a push service these machines lack: a registration
 * issues a token (the registration id) for the app, unregistering drops it.
 */
public class MiPushClient {
    private static String regId;

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        if (appId == null || appKey == null) {
            throw new IllegalArgumentException("app id and app key are required");
        }
        if (regId == null) {
            regId = "mi-" + UUID.randomUUID();
        }
    }

    public static synchronized void unregisterPush(Context context) {
        regId = null;
    }

    public static synchronized String getRegId(Context context) {
        return regId;
    }
}
