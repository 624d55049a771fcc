package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for vivo's notification message: its custom parameters.
 */
public class UPSNotificationMessage {
    private Map<String, String> params = new HashMap<>();

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
