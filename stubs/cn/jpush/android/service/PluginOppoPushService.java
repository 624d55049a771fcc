package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for JPush's OPPO plugin service. JPush would pass the messages on to its server, which
 * isn't here, so they are kept.
 */
public class PluginOppoPushService extends Service {
    public final List<DataMessage> received = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, DataMessage dataMessage) {
        received.add(dataMessage);
    }
}
