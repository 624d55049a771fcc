package app.cysalin.webview.client;

/**
 * webview 调用客户端动作的接口
 *
 */
public interface ClientCysaLinActions {
    /**
     * Invoked from page script through the JavaScript bridge. The bridge holds the instance passed
     * when the WebView became ready.
     */
    void onCallStarted();

    void onCallAccepted();

    void onCallRejected();

    void onCallEnded();

    void onCallFailed();

    void onCancelCall();

    void mute();

    void unMute();

    void onSceneDataSet(String sceneData);

    void onRtmTokenUpdated(String token);

    void onClickGoods(String goodsId);

    void onGoodsSelected(String goodsId);

    void onHangUp();
}
