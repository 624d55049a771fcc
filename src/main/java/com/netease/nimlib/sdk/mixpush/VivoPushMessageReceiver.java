package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import com.netease.nimlib.mixpush.MixPushCore;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * Hands what vivo delivers to the app's handler; the app declares a subclass under vivo's
 * receive action.
 */
public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onReceiveRegId(Context context, String regId) {
        MixPushCore.onToken(9, regId);
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        MixPushCore.onNotificationClicked(9, message.getParams());
    }
}
