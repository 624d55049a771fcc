/*
 * Stores the device id in the private preference file named NAME. It uses the context from
 * SDKCache, so setContext must run first; otherwise getContext returns null and this call throws.
 */
package com.netease.nimlib;

import android.content.Context;

/**
 * Values kept in the app's SharedPreferences.
 */
public class Preference {
    public static final String NAME = "nimlib_preference";
    private static final String KEY_DEVICE_ID = "device_id";

    public static void setDeviceId(String deviceId) {
        SDKCache.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_DEVICE_ID, deviceId).apply();
    }
}
