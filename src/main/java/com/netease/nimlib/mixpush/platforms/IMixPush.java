/*
 * MixPushCore calls register once after login with the SDK context and the config, and calls
 * unregister on the same instance at logout.
 */
package com.netease.nimlib.mixpush.platforms;

import android.content.Context;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

/**
 * One vendor's push platform.
 */
public interface IMixPush {
    void register(Context context, MixPushConfig config);

    void unregister(Context context);
}
