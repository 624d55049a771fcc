package com.netease.nimlib.mixpush.hw;

import android.content.Context;
import android.os.Build;

import com.netease.nimlib.mixpush.platforms.APlatformLocalChecker;
import com.huawei.hms.push.HmsMessageService;

/**
 * Supplies APlatformLocalChecker's three checks for Huawei push: the HMS instance id class is
 * present, the manifest declares a subclass of HmsMessageService, and Build.MANUFACTURER equals
 * MAKER, ignoring case.
 */
public class HWLocalChecker extends APlatformLocalChecker {
    /** The maker whose devices use this platform. */
    public static final String MAKER = "HUAWEI";

    public HWLocalChecker(int pushType) {
        super(pushType);
    }

    @Override
    protected boolean isPushSDKFinder() {
        return isClassPresent("com.huawei.hms.aaid.HmsInstanceId");
    }

    @Override
    protected boolean isManifestConfig(Context context) {
        return isSubclassDeclared(context, HmsMessageService.class);
    }

    @Override
    protected boolean isFrameWorkSupport(Context context) {
        return MAKER.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
