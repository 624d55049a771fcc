/*
 * vivo push receiver that forwards the registration ID and notification clicks first to the NIM
 * base class, then to JPush's vivo plugin receiver, so each sees the same events.
 */
package push.vivo;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.service.PluginVivoMessageReceiver;

import com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver;
import com.vivo.push.model.UPSNotificationMessage;

public class TwVivoPushMessageReceiver extends VivoPushMessageReceiver {

    /**
     * One plugin receiver per instance, created with it and reused for every callback.
     */
    PluginVivoMessageReceiver receiver = new PluginVivoMessageReceiver();

    @Override
    public void onReceiveRegId(Context context, String s) {
        super.onReceiveRegId(context, s);
        receiver.onReceiveRegId(context, s);
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        super.onNotificationMessageClicked(context, upsNotificationMessage);
        receiver.onNotificationMessageClicked(context, upsNotificationMessage);
        // Logged only after both handlers have run.
        Log.i("mix_push", "onNotificationMessageClicked "+upsNotificationMessage.toString());
    }

}
