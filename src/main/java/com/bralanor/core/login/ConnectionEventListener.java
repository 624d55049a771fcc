package com.bralanor.core.login;

/**
 * 连接回调监听器
 */
public interface ConnectionEventListener {

    /**
     * 连接回调监听
     *
     * @param connectionState 当前的连接状态 见{@link com.bralanor.core.CysaLinStatusCode.ConnectionState}
     * @param reason          见{@link com.bralanor.core.CysaLinStatusCode.ConnectionChangeReason}
     */
    void onConnectionStateChanged(int connectionState, int reason);

    /**
     * Token过期
     */
    void onTokenExpired();
}
