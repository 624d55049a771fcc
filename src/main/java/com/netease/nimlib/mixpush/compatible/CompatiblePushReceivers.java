/*
 * Finds, once per push type, a receiver in the app's own manifest that handles a fixed broadcast
 * action, and caches it in a static map. searchMiReceiver and searchVivoReceiver each call
 * searchInner and then read the cached value. searchInner returns early if the type already has an
 * entry. Otherwise it hands the action and expected class to MixPushReceiverSearcher, which
 * creates the first matching receiver.
 */
package com.netease.nimlib.mixpush.compatible;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * 兼容以前的mipush和vivopush，可以不必要做混合推送厂商测配置，便可以接收推送事件
 */
public class CompatiblePushReceivers {

    /**
     * The receiver each push type's search found, null if none. Each type is searched once.
     */
    private static final Map<Integer, BroadcastReceiver> pushReceivers = new HashMap<>();

    public static MiPushMessageReceiver searchMiReceiver(Context context) {
        searchInner(context, 5, MiPushMessageReceiver.class);
        // The cast holds because type 5 is only searched with MiPushMessageReceiver as the
        // required superclass.
        return (MiPushMessageReceiver) pushReceivers.get(5);
    }

    public static VivoPushMessageReceiver searchVivoReceiver(Context context) {
        searchInner(context, 9, VivoPushMessageReceiver.class);
        return (VivoPushMessageReceiver) pushReceivers.get(9);
    }

    private static <T extends BroadcastReceiver> void searchInner(Context context,
                                                                  int pushType,
                                                                  Class<T> clazz) {
        if (pushReceivers.containsKey(pushType)) {
            return;
        }
        // The entry is marked before searching, so a search that finds nothing is not retried and
        // later calls return the cached null.
        pushReceivers.put(pushType, null);
        String action = null;
        switch (pushType) {
            case 5:
                action = "com.xiaomi.mipush.RECEIVE_MESSAGE";
                break;
            case 6:
                action = "com.huawei.android.push.intent.REGISTRATION";
                break;
            case 9:
                action = "com.vivo.pushclient.custom.action.RECEIVE";
                break;
            default:
                break;
        }
        // Push types other than 5, 6 and 9 keep null.
        if (!TextUtils.isEmpty(action)) {
            // A new searcher is needed per type because a searcher keeps its first result list and
            // ignores later actions.
            pushReceivers.put(pushType, new MixPushReceiverSearcher<T>().getPushMessageReceiver(context, action, clazz));
        }

    }
}
