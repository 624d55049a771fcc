/*
 * Callback with a single hook, onTokenExpired, for an expired token.
 */
package com.bralanor.core.network.token;

public interface TokenExpiredListener {
    /**
     * token 过期监听器
     */
    void onTokenExpired();
}
