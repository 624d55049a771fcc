/*
 * Client actions handed to the page's JavaScript bridge: call progress, mute changes, logs,
 * events, goods clicks, connection failures and hang-up.
 */
package app.cysalin.webview.client;

/**
 * webview 调用客户端动作的接口
 *
 */
public interface ClientCysaLinActions {
    void onCallStarted();

    void onCallAccepted();

    void onCallRejected();

    void onCallOut();

    void onNotLoggedIn();

    void onCancelCall();

    void mute();

    void unMute();

    void onPushLog(String log);

    void onCysaLinEvent(String event);

    void onClickGoods(String goodsId);

    void onConnectFailed(String reason);

    void onHangUp();
}
