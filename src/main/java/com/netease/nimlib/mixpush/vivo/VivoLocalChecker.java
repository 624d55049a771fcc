package com.netease.nimlib.mixpush.vivo;

import android.content.Context;
import android.os.Build;

import com.netease.nimlib.mixpush.platforms.APlatformLocalChecker;
import com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver;

/**
 * Checks for the presence of PushClient, a manifest subclass of VivoPushMessageReceiver, and a
 * maker equal to MAKER, ignoring case.
 */
public class VivoLocalChecker extends APlatformLocalChecker {
    /** The maker whose devices use this platform. */
    public static final String MAKER = "vivo";

    public VivoLocalChecker(int pushType) {
        super(pushType);
    }

    @Override
    protected boolean isPushSDKFinder() {
        return isClassPresent("com.vivo.push.PushClient");
    }

    @Override
    protected boolean isManifestConfig(Context context) {
        return isSubclassDeclared(context, VivoPushMessageReceiver.class);
    }

    @Override
    protected boolean isFrameWorkSupport(Context context) {
        return MAKER.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
