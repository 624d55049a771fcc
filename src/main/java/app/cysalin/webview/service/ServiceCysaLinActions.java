package app.cysalin.webview.service;

/**
 * webView 可调用的客户端动作(拍摄端)
 *
 */
public interface ServiceCysaLinActions {
    /**
     * Reached from page script through the JavaScript bridge on the recording side.
     */
    void onCancelRespond();

    void onRtmTokenUpdated(String rtmToken);

    void onClickGoods(String goodsId);

    void onSceneDataSet(String sceneData);

    void mute();

    void unMute();

    void onRtcConnected();

    void onCallEnded();

    void onHangUp();

    void onRtcFailed();
}
