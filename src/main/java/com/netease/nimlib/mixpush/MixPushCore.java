/*
 * At login, picks one push platform from a fixed list of type numbers, each paired by index with a
 * device maker. It registers that platform with the cached config and keeps it so logout can
 * unregister it. Platform classes and receivers report tokens, clicks and data messages through
 * the static on-methods, which pass them to the event handler RNLibCore holds. All state is
 * static, and afterLogin relies on MixPushCache.init and SDKCache.setContext having run.
 */
package com.netease.nimlib.mixpush;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.netease.nimlib.RNLibCore;
import com.netease.nimlib.SDKCache;
import com.netease.nimlib.mixpush.hw.HWLocalChecker;
import com.netease.nimlib.mixpush.mi.MiLocalChecker;
import com.netease.nimlib.mixpush.oppo.OppoLocalChecker;
import com.netease.nimlib.mixpush.platforms.IMixPush;
import com.netease.nimlib.mixpush.platforms.MixPushFactory;
import com.netease.nimlib.mixpush.platforms.MixPushSuggest;
import com.netease.nimlib.mixpush.vivo.VivoLocalChecker;
import com.netease.nimlib.sdk.RNLibEventHandler;

import java.util.Map;

/**
 * Registers the push platform of this device after login and hands what the platforms deliver
 * to the app's handler.
 */
public class MixPushCore {
    /** Xiaomi, Huawei, vivo, OPPO, and the makers whose devices use them. */
    private static final int[] PUSH_TYPES = {5, 6, 9, 10};
    /**
     * Must stay in the same order as PUSH_TYPES, because index i pairs a type with its maker.
     */
    private static final String[] MAKERS = {MiLocalChecker.MAKER, HWLocalChecker.MAKER, VivoLocalChecker.MAKER,
            OppoLocalChecker.MAKER};

    /**
     * The platform registered at login, or null when none was chosen or after logout.
     */
    private static IMixPush registered;

    public static void afterLogin(MixPushState state) {
        Context context = SDKCache.getContext();
        // The first index whose maker matches wins, so at most one platform is registered. The &&
        // skips suggestPush for other makers, and a device from an unlisted maker registers
        // nothing.
        for (int i = 0; i < PUSH_TYPES.length; i++) {
            // MixPushSuggest keeps its first answer, so it is asked about the device's own platform
            if (MAKERS[i].equalsIgnoreCase(Build.MANUFACTURER) && MixPushSuggest.suggestPush(context, PUSH_TYPES[i])) {
                registered = MixPushFactory.create(PUSH_TYPES[i]);
                // Registration uses the cached config as is; a platform whose keys are null
                // receives them null.
                registered.register(context, MixPushCache.getConfig());
                return;
            }
        }
    }

    public static void onLogout() {
        // Logging out when nothing is registered, or logging out twice, does nothing.
        if (registered != null) {
            registered.unregister(SDKCache.getContext());
            registered = null;
        }
    }

    public static void clearNotification() {
        NotificationManager manager = (NotificationManager) SDKCache.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, not only those from push.
        manager.cancelAll();
    }

    public static void onToken(int pushType, String token) {
        // Each forwarder checks for a handler, so events that arrive while no handler is set are
        // dropped.
        RNLibEventHandler handler = RNLibCore.getInstance().getEventHandler();
        if (handler != null) {
            handler.onPushToken(pushType, token);
        }
    }

    public static void onNotificationClicked(int pushType, Map<String, String> payload) {
        RNLibEventHandler handler = RNLibCore.getInstance().getEventHandler();
        if (handler != null) {
            handler.onNotificationClicked(pushType, payload);
        }
    }

    public static void onDataMessage(int pushType, String content) {
        RNLibEventHandler handler = RNLibCore.getInstance().getEventHandler();
        if (handler != null) {
            handler.onDataMessage(pushType, content);
        }
    }
}
