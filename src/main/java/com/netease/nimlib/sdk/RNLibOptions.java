package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

/**
 * What the app hands to RNLibClient.init.
 */
public class RNLibOptions {
    public MixPushConfig mixPushConfig;
    public RNLibEventHandler eventHandler;
}
