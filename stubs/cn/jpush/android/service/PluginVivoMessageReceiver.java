package cn.jpush.android.service;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for JPush's vivo plugin receiver. JPush would pass what it is handed on to its server,
 * which isn't here, so it is kept.
 */
public class PluginVivoMessageReceiver extends OpenClientPushMessageReceiver {
    public final List<String> regIds = new ArrayList<>();
    public final List<UPSNotificationMessage> clicked = new ArrayList<>();

    @Override
    public void onReceiveRegId(Context context, String regId) {
        regIds.add(regId);
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        clicked.add(message);
    }
}
