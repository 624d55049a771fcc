/*
 * Static entry points that forward SDK setup, device id, login, logout, device info and
 * notification clearing to the RNLibCore singleton, with login state kept in SDKCache. The account
 * is written to SDKCache before RNLibCore is told about a login or logout.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.Preference;
import com.netease.nimlib.RNLibCore;
import com.netease.nimlib.SDKCache;
import com.netease.nimlib.mixpush.MixPushState;

/**
 * 基础云服务sdk
 */

public class RNLibClient {
    /**
     * 初始化基础云服务sdk
     */
    public static void init(Context context, RNLibOptions options) {
        // Passes the application context rather than the caller's, so the core holds no reference
        // to a short-lived Activity or Service context.
        RNLibCore.getInstance().init(context.getApplicationContext(), options);
    }

    public static void saveDeviceId(String deviceid) {
        Preference.setDeviceId(deviceid);
    }

    public static void onLogined(String account, MixPushState mixPushState) {
        // Set first, so anything afterLogin reads from SDKCache already sees the new account.
        SDKCache.setAccount(account);
        RNLibCore.getInstance().afterLogin(mixPushState);
    }

    public static void onLogout() {
        // Cleared before the core's logout handling, which then sees no account.
        SDKCache.setAccount(null);
        RNLibCore.getInstance().onLogout();
    }

    public static String getDeviceInfo() {
        return RNLibCore.getInstance().getDeviceInfo();
    }

    public static void clearAllNotification() {
        RNLibCore.getInstance().clearAllNotification();
    }
}
