/*
 * Drives the mix push client through one session under Robolectric. It fills options with an app
 * id and an event handler whose three callbacks only print what they receive, then initializes the
 * client with the test Application. After that it logs in, prints the device info and logs out, in
 * that order.
 */
package example;

import com.netease.nimlib.mixpush.MixPushState;
import com.netease.nimlib.sdk.RNLibClient;
import com.netease.nimlib.sdk.RNLibEventHandler;
import com.netease.nimlib.sdk.RNLibOptions;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * The app's part of mix push on a vivo device: init with vivo's keys, login, the token as the
 * handler receives it (through the app's vivo receiver), the device info, logout.
 */
@RunWith(RobolectricTestRunner.class)
public class MixPushExample {

    @Test
    public void run() {
        // Set on the shadow Build before init, so any code under test that reads
        // Build.MANUFACTURER during init or later sees this value instead of Robolectric's
        // default.
        ShadowBuild.setManufacturer("vivo");
        RNLibOptions options = new RNLibOptions();
        options.mixPushConfig = new MixPushConfig();
        options.mixPushConfig.vivoAppId = "vivo-app-id";
        // Each callback prints the platform as the raw int it is given, along with the token,
        // payload map or content.
        options.eventHandler = new RNLibEventHandler() {
            public void onPushToken(int pushType, String token) {
                System.out.println("push token from platform " + pushType + ": " + token);
            }

            public void onNotificationClicked(int pushType, Map<String, String> payload) {
                System.out.println("notification clicked on platform " + pushType + ": " + payload);
            }

            public void onDataMessage(int pushType, String content) {
                System.out.println("data message from platform " + pushType + ": " + content);
            }
        };
        RNLibClient.init(RuntimeEnvironment.getApplication(), options);
        System.out.println("-- login");
        // Login comes after init and before getDeviceInfo and logout. It is passed a freshly
        // constructed MixPushState.
        RNLibClient.onLogined("ann", new MixPushState());
        System.out.println("device info: " + RNLibClient.getDeviceInfo());
        System.out.println("-- logout");
        RNLibClient.onLogout();
    }
}
