/*
 * Base service for OPPO data messages. Binding returns null, and processMessage forwards the
 * message's content string to MixPushCore as push type 10.
 */
package com.netease.nimlib.mixpush.oppo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;
import com.netease.nimlib.mixpush.MixPushCore;

/**
 * Receives OPPO's data messages; the app declares a subclass.
 */
public class OppoPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, DataMessage dataMessage) {
        MixPushCore.onDataMessage(10, dataMessage.getContent());
    }
}
