/*
 * Reports online status as a map from string id to online flag, or error codes.
 */
package com.bralanor.core.rtm;

import java.util.Map;

public interface QueryPeersOnlineStatusResultCallback {
    void onSuccess(Map<String, Boolean> onlineStatus);

    void onFailure(int code, int errorCode);
}
