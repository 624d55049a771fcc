package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

/**
 * Stand-in for OPPO's push manager, a push service these machines lack: a registration after init
 * issues a token (the register id) through the callback; unRegister drops it.
 */
public class HeytapPushManager {
    private static boolean initialized;
    private static String registerId;
    private static ICallBackResultService callback;

    public static synchronized void init(Context context, boolean debug) {
        initialized = true;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService service) {
        synchronized (HeytapPushManager.class) {
            callback = service;
            if (initialized && appKey != null && appSecret != null && registerId == null) {
                registerId = "oppo-" + UUID.randomUUID();
            }
        }
        service.onRegister(registerId != null ? 0 : -1, registerId);
    }

    public static void unRegister() {
        ICallBackResultService service;
        synchronized (HeytapPushManager.class) {
            registerId = null;
            service = callback;
        }
        if (service != null) {
            service.onUnRegister(0);
        }
    }
}
