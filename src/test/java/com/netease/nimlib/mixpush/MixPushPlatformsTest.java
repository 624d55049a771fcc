/*
 * Checks MixPushSuggest.suggestPush and the receiver lookups against a MixPushConfig that holds
 * keys for four push platforms. In the cases shown, a platform passes when the device manufacturer
 * matches it, its keys are configured and its receiver is declared. It fails when any one of these
 * is absent. The suggestion and the receiver search both keep results in static state, so
 * RNLibClientTest.freshProcess resets them between cases.
 */
package com.netease.nimlib.mixpush;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.netease.nimlib.mixpush.compatible.CompatiblePushReceivers;
import com.netease.nimlib.mixpush.platforms.MixPushSuggest;
import com.netease.nimlib.sdk.RNLibClientTest;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import push.vivo.TwVivoPushMessageReceiver;

@RunWith(RobolectricTestRunner.class)
public class MixPushPlatformsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void allPlatformsConfigured() {
        RNLibClientTest.freshProcess();
        MixPushConfig config = new MixPushConfig();
        config.xmAppId = "mi-id";
        config.xmAppKey = "mi-key";
        config.hwAppId = "hw-id";
        config.vivoAppId = "vivo-id";
        config.oppoAppKey = "oppo-key";
        config.oppoAppSecret = "oppo-secret";
        MixPushCache.init(config);
    }

    @Test
    public void suggestPassesAPlatformThatIsConfiguredDeclaredAndPresent() {
        ShadowBuild.setManufacturer("vivo");
        // The second argument is the push type under test: on a vivo device, type 9 passes and
        // type 5 does not.
        assertTrue(MixPushSuggest.suggestPush(context, 9));
        RNLibClientTest.freshProcess();
        assertFalse(MixPushSuggest.suggestPush(context, 5));
        RNLibClientTest.freshProcess();
        ShadowBuild.setManufacturer("Xiaomi");
        assertFalse("no Xiaomi receiver is declared", MixPushSuggest.suggestPush(context, 5));
        RNLibClientTest.freshProcess();
        // An empty config keeps the same manufacturer and the declared receiver but removes the
        // keys.
        MixPushCache.init(new MixPushConfig());
        ShadowBuild.setManufacturer("vivo");
        assertFalse("vivo without its keys", MixPushSuggest.suggestPush(context, 9));
    }

    @Test
    public void vivoReceiverIsFoundAndNimMessagesAreTold() {
        assertNull("no Xiaomi receiver is declared", CompatiblePushReceivers.searchMiReceiver(context));
        assertTrue(CompatiblePushReceivers.searchVivoReceiver(context) instanceof TwVivoPushMessageReceiver);
        // In these cases isNimMessage is true only for a "nim" value of "1", and a null map yields
        // false instead of throwing.
        assertTrue(MixPushUtils.isNimMessage(Map.of("nim", "1")));
        assertFalse(MixPushUtils.isNimMessage(Map.of("nim", "0")));
        assertFalse(MixPushUtils.isNimMessage(null));
    }
}
