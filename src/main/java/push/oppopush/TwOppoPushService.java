/*
 * OPPO push service forwarding each data message to the NIM base class first, then to JPush's OPPO
 * plugin service.
 */
package push.oppopush;

import android.content.Context;

import cn.jpush.android.service.PluginOppoPushService;

import com.heytap.msp.push.mode.DataMessage;
import com.netease.nimlib.mixpush.oppo.OppoPushService;

public class TwOppoPushService extends OppoPushService {

    PluginOppoPushService service = new PluginOppoPushService();

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        service.processMessage(context, dataMessage);
    }
}
