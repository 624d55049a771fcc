package com.netease.nimlib.mixpush;

/**
 * The login's mix-push state, handed from RNLibClient.onLogined to MixPushCore.afterLogin.
 */
public class MixPushState {
}
