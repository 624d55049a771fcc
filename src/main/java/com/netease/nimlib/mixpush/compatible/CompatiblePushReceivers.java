package com.netease.nimlib.mixpush.compatible;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver;

/**
 * 兼容以前的mipush和vivopush，可以不必要做混合推送厂商测配置，便可以接收推送事件
 */
public class CompatiblePushReceivers {

    /**
     * Shared by both searches, so whichever runs first fixes the result every later call returns.
     */
    private static boolean already = false;
    private static BroadcastReceiver pushReceiver = null;

    public static MiPushMessageReceiver searchMiReceiver(Context context) {
        searchInner(context, 5, MiPushMessageReceiver.class);
        return (MiPushMessageReceiver) pushReceiver;
    }

    public static VivoPushMessageReceiver searchVivoReceiver(Context context) {
        searchInner(context, 9, VivoPushMessageReceiver.class);
        return (VivoPushMessageReceiver) pushReceiver;
    }

    private static <T extends BroadcastReceiver> void searchInner(Context context,
                                                                  int pushType,
                                                                  Class<T> clazz) {
        if (already) {
            return;
        }
        // Set before searching, so an empty or failed search is never retried.
        already = true;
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
        // Push types other than 5, 6 and 9 leave the cached receiver as it was, null if never set.
        if (!TextUtils.isEmpty(action)) {
            pushReceiver = new MixPushReceiverSearcher<T>().getPushMessageReceiver(context, action, clazz);
        }

    }
}
