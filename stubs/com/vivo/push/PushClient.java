package com.vivo.push;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for vivo's push client, a push service these machines lack: turning push on after
 * initialize issues a token (the registration id), turning it off drops it.
 */
public class PushClient {
    private static final PushClient instance = new PushClient();
    private boolean initialized;
    private String regId;

    public static PushClient getInstance(Context context) {
        return instance;
    }

    public synchronized void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        synchronized (this) {
            if (initialized && regId == null) {
                regId = "vivo-" + UUID.randomUUID();
            }
        }
        listener.onStateChanged(initialized ? 0 : 1);
    }

    public void turnOffPush(IPushActionListener listener) {
        synchronized (this) {
            regId = null;
        }
        listener.onStateChanged(0);
    }

    public synchronized String getRegId() {
        return regId;
    }
}
