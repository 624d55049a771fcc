package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import com.netease.nimlib.mixpush.MixPushCore;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Hands what Xiaomi delivers to the app's handler; the app may declare a subclass under Xiaomi's
 * receive action.
 */
public class MiPushMessageReceiver extends PushMessageReceiver {
    @Override
    public void onReceiveRegId(Context context, String regId) {
        MixPushCore.onToken(5, regId);
    }
}
