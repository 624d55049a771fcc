/*
 * Starts RNLibClient with keys for four platforms and an event handler that records each push
 * token, click and data message as text, then checks the login path. On a vivo device, onLogined
 * registers with that platform and hands its token both to the handler and to the plugin receiver,
 * and onLogout clears the registration. On another device nothing registers. The tests also check
 * the device info JSON, the stored device id and clearing notifications. freshProcess is public
 * and static so MixPushPlatformsTest can reset the same shared state.
 */
package com.netease.nimlib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.jpush.android.service.PluginVivoMessageReceiver;

import com.netease.nimlib.Preference;
import com.netease.nimlib.mixpush.MixPushState;
import com.netease.nimlib.mixpush.compatible.CompatiblePushReceivers;
import com.netease.nimlib.mixpush.platforms.MixPushSuggest;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.vivo.push.PushClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import push.vivo.TwVivoPushMessageReceiver;

@RunWith(RobolectricTestRunner.class)
public class RNLibClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> delivered = new ArrayList<>();

    /** A process starts with nothing checked or searched yet. */
    public static void freshProcess() {
        // Resetting this flag makes the next suggestion run its checks again instead of reusing
        // the earlier outcome.
        ReflectionHelpers.setStaticField(MixPushSuggest.class, "hasLocalChecked", false);
        // Emptying the receiver map makes the next search look again instead of returning an
        // earlier result.
        ReflectionHelpers.<Map<?, ?>>getStaticField(CompatiblePushReceivers.class, "pushReceivers").clear();
    }

    @Before
    public void initWithTheFourPlatformsKeys() {
        freshProcess();
        RNLibOptions options = new RNLibOptions();
        options.mixPushConfig = new MixPushConfig();
        options.mixPushConfig.xmAppId = "mi-id";
        options.mixPushConfig.xmAppKey = "mi-key";
        options.mixPushConfig.hwAppId = "hw-id";
        options.mixPushConfig.vivoAppId = "vivo-app";
        options.mixPushConfig.oppoAppKey = "oppo-key";
        options.mixPushConfig.oppoAppSecret = "oppo-secret";
        options.eventHandler = new RNLibEventHandler() {
            public void onPushToken(int pushType, String token) {
                delivered.add(pushType + " " + token);
            }

            public void onNotificationClicked(int pushType, Map<String, String> payload) {
                delivered.add(pushType + " clicked " + payload);
            }

            public void onDataMessage(int pushType, String content) {
                delivered.add(pushType + " data " + content);
            }
        };
        // freshProcess runs before init, so no cached result from an earlier test carries into
        // this one.
        RNLibClient.init(context, options);
    }

    @Test
    public void loginOnAVivoDeviceRegistersVivoAndLogoutUnregisters() {
        ShadowBuild.setManufacturer("vivo");
        RNLibClient.onLogined("ann", new MixPushState());

        String token = PushClient.getInstance(context).getRegId();
        assertTrue(token.startsWith("vivo-"));
        // Exactly one token is delivered. It is prefixed with push type 9 and equals the
        // registration id of the vivo PushClient.
        assertEquals(List.of("9 " + token), delivered);
        TwVivoPushMessageReceiver receiver =
                (TwVivoPushMessageReceiver) CompatiblePushReceivers.searchVivoReceiver(context);
        // The vivo receiver holds a plugin receiver in its field named receiver, and that plugin
        // must have been given the same id exactly once.
        PluginVivoMessageReceiver plugin = ReflectionHelpers.getField(receiver, "receiver");
        assertEquals(List.of(token), plugin.regIds);

        RNLibClient.onLogout();
        assertNull(PushClient.getInstance(context).getRegId());
    }

    @Test
    public void loginOnADeviceNoPlatformPassesRegistersNothing() {
        ShadowBuild.setManufacturer("Google");
        RNLibClient.onLogined("ann", new MixPushState());
        // With a manufacturer that matches none of the configured platforms, the handler gets no
        // token and no registration id is set.
        assertEquals(List.of(), delivered);
        assertNull(PushClient.getInstance(context).getRegId());
    }

    @Test
    public void deviceInfoDeviceIdAndNotifications() throws Exception {
        ShadowBuild.setManufacturer("vivo");
        assertEquals("vivo", new JSONObject(RNLibClient.getDeviceInfo()).getString("MANUFACTURER"));

        RNLibClient.saveDeviceId("device-7");
        // The id is stored in the shared preferences file named Preference.NAME under the key
        // device_id.
        assertEquals("device-7", context.getSharedPreferences(Preference.NAME, Context.MODE_PRIVATE)
                .getString("device_id", null));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts one notification so the clear call has something to remove.
        manager.notify(1, new Notification.Builder(context, "c").setSmallIcon(1).build());
        RNLibClient.clearAllNotification();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
