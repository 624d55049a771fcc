package com.netease.nimlib.mixpush.mi;

import android.content.Context;
import android.os.Build;

import com.netease.nimlib.mixpush.platforms.APlatformLocalChecker;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;

/**
 * Supplies APlatformLocalChecker's three checks for Xiaomi push: MiPushClient is on the classpath,
 * the manifest declares a subclass of MiPushMessageReceiver, and the maker matches MAKER, ignoring
 * case.
 */
public class MiLocalChecker extends APlatformLocalChecker {
    /** The maker whose devices use this platform. */
    public static final String MAKER = "Xiaomi";

    public MiLocalChecker(int pushType) {
        super(pushType);
    }

    @Override
    protected boolean isPushSDKFinder() {
        return isClassPresent("com.xiaomi.mipush.sdk.MiPushClient");
    }

    @Override
    protected boolean isManifestConfig(Context context) {
        return isSubclassDeclared(context, MiPushMessageReceiver.class);
    }

    @Override
    protected boolean isFrameWorkSupport(Context context) {
        return MAKER.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
