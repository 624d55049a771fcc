/*
 * Static holders shared across the process. getContext returns null until setContext is called,
 * and account can only be set here, not read.
 */
package com.netease.nimlib;

import android.content.Context;

/**
 * The app's context and the logged-in account.
 */
public class SDKCache {
    private static Context context;
    private static String account;

    public static void setContext(Context context) {
        SDKCache.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        SDKCache.account = account;
    }
}
