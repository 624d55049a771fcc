/*
 * Initializes the vivo client and asks it to turn push on. When the listener reports state 0, the
 * client's registration id goes to a receiver, which reports it as push type 9. Unregister turns
 * push off and ignores the outcome. The config is not read here.
 */
package com.netease.nimlib.mixpush.vivo;

import android.content.Context;

import com.netease.nimlib.mixpush.compatible.CompatiblePushReceivers;
import com.netease.nimlib.mixpush.platforms.IMixPush;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

/**
 * vivo push: once push is on, the token goes to the app's vivo receiver, or the library's own.
 */
public class VivoPush implements IMixPush {
    @Override
    public void register(final Context context, MixPushConfig config) {
        final PushClient client = PushClient.getInstance(context);
        // initialize runs before turnOnPush on the same client instance.
        client.initialize();
        client.turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // Only state 0 continues. Any other state returns without reporting a token.
                if (state != 0) {
                    return;
                }
                // A receiver the app declares is used first. If there is none, the library's own
                // receiver reports the id.
                VivoPushMessageReceiver receiver = CompatiblePushReceivers.searchVivoReceiver(context);
                if (receiver == null) {
                    receiver = new VivoPushMessageReceiver();
                }
                // The id is read from the client after push is on and passed straight to the
                // receiver.
                receiver.onReceiveRegId(context, client.getRegId());
            }
        });
    }

    @Override
    public void unregister(Context context) {
        // An empty listener, so a failure to turn push off goes unreported.
        PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
            }
        });
    }
}
