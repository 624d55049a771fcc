/*
 * Registers OPPO push with the configured key and secret. The registration id arrives later in the
 * callback, and only then is it reported as push type 10. init runs before register on every call,
 * and unregister simply calls unRegister.
 */
package com.netease.nimlib.mixpush.oppo;

import android.content.Context;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.netease.nimlib.mixpush.MixPushCore;
import com.netease.nimlib.mixpush.platforms.IMixPush;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;

/**
 * OPPO push: the token comes back through the register callback.
 */
public class OppoPush implements IMixPush {
    @Override
    public void register(Context context, MixPushConfig config) {
        HeytapPushManager.init(context, false);
        HeytapPushManager.register(context, config.oppoAppKey, config.oppoAppSecret, new ICallBackResultService() {
            @Override
            public void onRegister(int responseCode, String registerId) {
                // Only response code 0 reports the id. Any other code drops it without reporting
                // anything.
                if (responseCode == 0) {
                    MixPushCore.onToken(10, registerId);
                }
            }

            // The result of unregistering is ignored.
            @Override
            public void onUnRegister(int responseCode) {
            }
        });
    }

    @Override
    public void unregister(Context context) {
        HeytapPushManager.unRegister();
    }
}
