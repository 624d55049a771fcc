package com.netease.nimlib.mixpush.platforms;

import android.content.Context;

import com.netease.nimlib.mixpush.MixPushCache;

/**
 * 终端推送平台本地环境检测
 */

public abstract class APlatformLocalChecker {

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
     * Final, so every platform combines its checks in the same way.
     */
    public final boolean isLocalSupport(Context context) {
        // Short-circuits in this order: once one check fails, the rest, including the SDK and
        // manifest probes, are not run.
        return isPushRegister() && isFrameWorkSupport(context) && isPushSDKFinder() && isManifestConfig(context);
    }
}
