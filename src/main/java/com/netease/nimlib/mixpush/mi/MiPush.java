/*
 * Registers with Xiaomi using the configured id and key, then hands the current registration id
 * straight to a receiver, which reports it as push type 5. Unregister turns Xiaomi push off for
 * the context.
 */
package com.netease.nimlib.mixpush.mi;

import android.content.Context;

import com.netease.nimlib.mixpush.compatible.CompatiblePushReceivers;
import com.netease.nimlib.mixpush.platforms.IMixPush;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Xiaomi push: the token goes to the app's Xiaomi receiver, or the library's own.
 */
public class MiPush implements IMixPush {
    @Override
    public void register(Context context, MixPushConfig config) {
        MiPushClient.registerPush(context, config.xmAppId, config.xmAppKey);
        // A receiver the app declares is used first. If there is none, the library's own receiver
        // reports the id instead.
        MiPushMessageReceiver receiver = CompatiblePushReceivers.searchMiReceiver(context);
        if (receiver == null) {
            receiver = new MiPushMessageReceiver();
        }
        // The id is passed on right away through the receiver, not left for Xiaomi to deliver.
        receiver.onReceiveRegId(context, MiPushClient.getRegId(context));
    }

    @Override
    public void unregister(Context context) {
        MiPushClient.unregisterPush(context);
    }
}
