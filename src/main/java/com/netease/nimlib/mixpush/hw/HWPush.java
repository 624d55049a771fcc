/*
 * Registers Huawei push by asking HMS for a token, using the configured app id and a fixed scope,
 * and reports that token as push type 6. Unregister deletes the token for the same id and scope.
 */
package com.netease.nimlib.mixpush.hw;

import android.content.Context;

import com.huawei.hms.aaid.HmsInstanceId;
import com.netease.nimlib.mixpush.MixPushCore;
import com.netease.nimlib.mixpush.platforms.IMixPush;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;

/**
 * Huawei push: the token comes back from the instance id.
 */
public class HWPush implements IMixPush {
    private static final String SCOPE = "HCM";

    /**
     * Kept so unregister deletes the same token. It stays null until register has run.
     */
    private String appId;

    @Override
    public void register(Context context, MixPushConfig config) {
        appId = config.hwAppId;
        // The token is read straight from getToken's return value, not from a later callback.
        MixPushCore.onToken(6, HmsInstanceId.getInstance(context).getToken(appId, SCOPE));
    }

    @Override
    public void unregister(Context context) {
        HmsInstanceId.getInstance(context).deleteToken(appId, SCOPE);
    }
}
