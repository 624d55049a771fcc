/*
 * Capturing-side actions handed to the page's bridge: token expiry, events, goods clicks,
 * failures, mute, RTC channel steps, hang-up and scene data readiness.
 */
package app.cysalin.webview.service;

/**
 * webView 可调用的客户端动作(拍摄端)
 *
 */
public interface ServiceCysaLinActions {
    void onRtmTokenExpired();

    void onCysaLinEvent(String event);

    void onClickGoods(String goodsId);

    void onConnectFailed(String json);

    void mute();

    void unMute();

    void onRtcConnected();

    void createAndJoinRtcChannel();

    void onHangUp();

    void onCanReceiveSceneData();
}
