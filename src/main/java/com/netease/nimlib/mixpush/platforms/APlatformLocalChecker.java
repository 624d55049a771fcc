/*
 * Decides whether one push platform can be used by this app on this device, keyed by the push type
 * given at construction. Subclasses supply the SDK, manifest and framework checks. isLocalSupport
 * chains them after the registration check. Two static helpers do the class-path and manifest
 * lookups that such checks can use.
 */
package com.netease.nimlib.mixpush.platforms;

import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.netease.nimlib.mixpush.MixPushCache;
import com.netease.nimlib.util.ManifestHelper;

/**
 * 终端推送平台本地环境检测
 */

public abstract class APlatformLocalChecker {

    /**
     * Type code passed to MixPushCache.isRegistered; PlatformCheckerFactory constructs checkers
     * with 5, 6, 9 or 10.
     */
    protected int pushType;

    public APlatformLocalChecker(int pushType) {
        this.pushType = pushType;
    }

    /**
     * 是否注册平台推送
     */
    protected boolean isPushRegister() {
        return MixPushCache.isRegistered(pushType);
    }

    /**
     * 判断终端是否集成推送平台SDK
     */
    protected abstract boolean isPushSDKFinder();

    /**
     * Android Manifest 配置是否结束
     */
    protected abstract boolean isManifestConfig(Context context);


    /**
     * 此platform是否支持
     */
    protected abstract boolean isFrameWorkSupport(Context context);


    /**
     * True when the class is on the class path, as a vendor's SDK class is once the SDK is in the
     * app.
     */
    protected static boolean isClassPresent(String className) {
        try {
            // Class.forName also initializes the class, so the named class's static initializers
            // run when it is found.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the manifest declares a receiver or service of the app that extends base.
     */
    protected static boolean isSubclassDeclared(Context context, Class<?> base) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES);
            // Receivers and services are scanned in one pass; either array is null when the app
            // declares none of that kind.
            for (ComponentInfo[] components : new ComponentInfo[][]{info.receivers, info.services}) {
                if (components == null) {
                    continue;
                }
                for (ComponentInfo component : components) {
                    // A declared name that cannot be loaded throws here, which ends the whole scan
                    // through the catch below and yields false.
                    Class<?> declared = Class.forName(component.name);
                    if (base.isAssignableFrom(declared) && ManifestHelper.isComponentConfigured(context, declared)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean isLocalSupport(Context context) {
        // The && chain short-circuits, so an unregistered type never reaches the framework, SDK or
        // manifest checks.
        return isPushRegister() && isFrameWorkSupport(context) && isPushSDKFinder() && isManifestConfig(context);
    }
}
