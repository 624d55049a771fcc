/*
 * Robolectric test that checks the app's OPPO, vivo and JPush components. The OPPO services and
 * the vivo receiver must hand each message, token or click first to the mix-push client's event
 * handler and only then to the JPush plugin object they hold. The services must also be declared
 * in the manifest under the expected actions. init starts the mix-push client with a handler that
 * logs each call into handled, together with the current size of plugin. Each test points plugin
 * at the JPush list it is about to feed, so "plugin had 0" in a log entry shows that the handler
 * ran before JPush received the item.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import cn.jpush.android.service.PluginOppoPushService;
import cn.jpush.android.service.PluginVivoMessageReceiver;

import com.heytap.msp.push.mode.DataMessage;
import com.netease.nimlib.mixpush.compatible.CompatiblePushReceivers;
import com.netease.nimlib.sdk.RNLibClient;
import com.netease.nimlib.sdk.RNLibClientTest;
import com.netease.nimlib.sdk.RNLibEventHandler;
import com.netease.nimlib.sdk.RNLibOptions;
import com.netease.nimlib.util.ManifestHelper;
import com.vivo.push.model.UPSNotificationMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import push.jgpush.TaiwuPushService;
import push.oppopush.TwOppoAppPushService;
import push.oppopush.TwOppoPushService;
import push.vivo.TwVivoPushMessageReceiver;

@RunWith(RobolectricTestRunner.class)
public class PushComponentsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /** What the mix-push handler got, with how much JPush's plugin held at that moment. */
    private final List<String> handled = new ArrayList<>();
    /**
     * Whichever JPush plugin list the current step feeds. It starts empty and is reassigned before
     * each forwarding call, so the size the handler logs shows whether JPush already had the item.
     */
    private List<?> plugin = List.of();

    @Before
    public void init() {
        RNLibClientTest.freshProcess();
        RNLibOptions options = new RNLibOptions();
        // The handler only records. Each entry holds the push type, the event and its value, then
        // the plugin size read at the moment of the call, as in "10 data hello, plugin had 0".
        options.eventHandler = new RNLibEventHandler() {
            public void onPushToken(int pushType, String token) {
                handled.add(pushType + " token " + token + ", plugin had " + plugin.size());
            }

            public void onNotificationClicked(int pushType, Map<String, String> payload) {
                handled.add(pushType + " clicked " + payload + ", plugin had " + plugin.size());
            }

            public void onDataMessage(int pushType, String content) {
                handled.add(pushType + " data " + content + ", plugin had " + plugin.size());
            }
        };
        RNLibClient.init(context, options);
    }

    @Test
    public void oppoServicesHandMessagesToMixPushThenJPush() {
        DataMessage message = new DataMessage();
        message.setContent("hello");
        for (Class<? extends com.netease.nimlib.mixpush.oppo.OppoPushService> type
                : List.of(TwOppoPushService.class, TwOppoAppPushService.class)) {
            com.netease.nimlib.mixpush.oppo.OppoPushService service = Robolectric.buildService(type).create().get();
            // The JPush plugin is read from the service's private field named service. Pointing
            // plugin at its received list before processMessage lets the handler log how many
            // messages JPush held when the handler ran.
            PluginOppoPushService jpush = ReflectionHelpers.getField(service, "service");
            plugin = jpush.received;
            service.processMessage(context, message);
            // After the call JPush holds exactly this message, so the service forwarded it once,
            // after the handler had seen 0 there.
            assertEquals(List.of(message), jpush.received);
        }
        // One entry per OPPO service, with type 10 both times and the handler ahead of JPush both
        // times.
        assertEquals(List.of("10 data hello, plugin had 0", "10 data hello, plugin had 0"), handled);
    }

    @Test
    public void vivoReceiverHandsTokensAndClicksToMixPushThenJPush() {
        // The cast throws ClassCastException if the receiver found is not the app's vivo receiver.
        TwVivoPushMessageReceiver receiver =
                (TwVivoPushMessageReceiver) CompatiblePushReceivers.searchVivoReceiver(context);
        PluginVivoMessageReceiver jpush = ReflectionHelpers.getField(receiver, "receiver");
        plugin = jpush.regIds;
        receiver.onReceiveRegId(context, "vivo-token");
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setParams(Map.of("nim", "1"));
        // Switched to the click list before the click, so the second log entry counts clicks
        // rather than registration ids.
        plugin = jpush.clicked;
        receiver.onNotificationMessageClicked(context, message);

        assertEquals(List.of("9 token vivo-token, plugin had 0", "9 clicked {nim=1}, plugin had 0"), handled);
        assertEquals(List.of("vivo-token"), jpush.regIds);
        assertEquals(List.of(message), jpush.clicked);
    }

    @Test
    public void servicesAreFoundByTheirActionsAndJPushServiceStarts() {
        // Expected service class for each action. The two heytap actions both resolve to
        // TwOppoAppPushService.
        Map<String, Class<?>> services = Map.of(
                "cn.jiguang.user.service.action", TaiwuPushService.class,
                "com.coloros.mcs.action.RECEIVE_MCS_MESSAGE", TwOppoPushService.class,
                "com.heytap.mcs.action.RECEIVE_MCS_MESSAGE", TwOppoAppPushService.class,
                "com.heytap.msp.push.RECEIVE_MCS_MESSAGE", TwOppoAppPushService.class);
        services.forEach((action, type) -> {
            List<ResolveInfo> found = context.getPackageManager().queryIntentServices(
                    new Intent(action).setPackage(context.getPackageName()), 0);
            // Exactly one match per action, with the action used as the failure message.
            assertEquals(action, 1, found.size());
            // serviceInfo.name holds the fully qualified class name, which is compared with
            // Class.getName.
            assertEquals(type.getName(), found.get(0).serviceInfo.name);
        });
        assertTrue(ManifestHelper.isComponentConfigured(context, TaiwuPushService.class));
        // create() runs the service's onCreate, so this fails if the JPush service can't be built
        // and started under Robolectric.
        assertTrue(Robolectric.buildService(TaiwuPushService.class).create().get() != null);
    }
}
