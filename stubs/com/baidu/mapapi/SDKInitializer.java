package com.baidu.mapapi;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Baidu's map SDK initializer, which isn't served here. The real initialize checks
 * the API key with Baidu's licence server; this one always refuses: it broadcasts
 * "permission check error" with an error_code extra, never "permission check ok".
 */
public class SDKInitializer {
    public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "permission check error";
    public static final String SDK_BROADTCAST_INTENT_EXTRA_INFO_KEY_ERROR_CODE = "error_code";
    /** The licence server could not be reached or refused the key. */
    public static final int PERMISSION_CHECK_REFUSED = -1;

    private static boolean agreePrivacy;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void setApiKey(String key) {
    }

    public static void initialize(Context context) {
        if (!agreePrivacy) {
            throw new IllegalStateException("setAgreePrivacy(context, true) must come first");
        }
        Intent intent = new Intent(SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR);
        intent.putExtra(SDK_BROADTCAST_INTENT_EXTRA_INFO_KEY_ERROR_CODE, PERMISSION_CHECK_REFUSED);
        context.sendBroadcast(intent);
    }
}
