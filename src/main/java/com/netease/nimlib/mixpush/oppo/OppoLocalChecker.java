/*
 * Checks for the presence of HeytapPushManager, a manifest subclass of OppoPushService, and a
 * maker equal to MAKER, ignoring case.
 */
package com.netease.nimlib.mixpush.oppo;

import android.content.Context;
import android.os.Build;

import com.netease.nimlib.mixpush.platforms.APlatformLocalChecker;

public class OppoLocalChecker extends APlatformLocalChecker {
    /** The maker whose devices use this platform. */
    public static final String MAKER = "OPPO";

    public OppoLocalChecker(int pushType) {
        super(pushType);
    }

    @Override
    protected boolean isPushSDKFinder() {
        return isClassPresent("com.heytap.msp.push.HeytapPushManager");
    }

    @Override
    protected boolean isManifestConfig(Context context) {
        return isSubclassDeclared(context, OppoPushService.class);
    }

    @Override
    protected boolean isFrameWorkSupport(Context context) {
        return MAKER.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
