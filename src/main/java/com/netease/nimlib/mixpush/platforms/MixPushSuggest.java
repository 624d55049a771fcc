/*
 * Runs one platform's local check at most once per process and keeps the outcome in static fields.
 */
package com.netease.nimlib.mixpush.platforms;

import android.content.Context;

/**
 * 多推使用建议
 */

public class MixPushSuggest {


    private static boolean hasLocalChecked = false;

    private static boolean localCheckPassed = false;

    /**
     * 做个本地缓存，每次登陆可以不用都检测
     */
    public static boolean suggestPush(Context context, int pushType) {
        // Only the first call checks; later calls return that result even when given a different
        // pushType.
        if (!hasLocalChecked) {
            APlatformLocalChecker platformChecker = PlatformCheckerFactory.create(pushType);
            // An unknown type has no checker and counts as failed.
            localCheckPassed = platformChecker != null && platformChecker.isLocalSupport(context);
            hasLocalChecked = true;
        }
        return localCheckPassed;
    }

}
