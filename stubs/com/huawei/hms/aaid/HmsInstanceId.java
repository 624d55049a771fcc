package com.huawei.hms.aaid;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Huawei's push instance id, a push service these machines lack: issues a token per
 * app id and scope, until deleted.
 */
public class HmsInstanceId {
    private static final HmsInstanceId instance = new HmsInstanceId();
    private final Map<String, String> tokens = new HashMap<>();

    public static HmsInstanceId getInstance(Context context) {
        return instance;
    }

    public synchronized String getToken(String appId, String scope) {
        String key = appId + "/" + scope;
        if (!tokens.containsKey(key)) {
            tokens.put(key, "hw-" + UUID.randomUUID());
        }
        return tokens.get(key);
    }

    public synchronized void deleteToken(String appId, String scope) {
        tokens.remove(appId + "/" + scope);
    }
}
