/*
 * Keeps the app's push config in one static field and answers, for each push type number, whether
 * the config has the keys that platform needs. Nothing here copies the config, so later changes to
 * the object are seen.
 */
package com.netease.nimlib.mixpush;

import android.text.TextUtils;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

/**
 * The mix-push config the app passed to init.
 */
public class MixPushCache {
    private static MixPushConfig config;

    public static void init(MixPushConfig mixPushConfig) {
        config = mixPushConfig;
    }

    public static MixPushConfig getConfig() {
        return config;
    }

    /**
     * True for a platform whose keys the config holds.
     */
    public static boolean isRegistered(int pushType) {
        // Before init, or after init with null, every type counts as unregistered.
        if (config == null) {
            return false;
        }
        switch (pushType) {
            case 5:
                // Both Xiaomi values are needed; if either is null or empty, the result is false.
                return !TextUtils.isEmpty(config.xmAppId) && !TextUtils.isEmpty(config.xmAppKey);
            case 6:
                return !TextUtils.isEmpty(config.hwAppId);
            case 9:
                return !TextUtils.isEmpty(config.vivoAppId);
            case 10:
                // OPPO likewise needs both its key and its secret.
                return !TextUtils.isEmpty(config.oppoAppKey) && !TextUtils.isEmpty(config.oppoAppSecret);
            default:
                // Any other number lands here; FCM is checked separately by fcmRegistered.
                return false;
        }
    }

    public static boolean fcmRegistered() {
        return config != null && !TextUtils.isEmpty(config.fcmCertificateName);
    }
}
