/*
 * Receives calls from the web page's JavaScript and forwards each one, after a debug or info log,
 * to a ClientCysaLinActions listener. Methods marked @JavascriptInterface are callable from script
 * once the object is added to a WebView, and they run on the WebView's bridge thread rather than
 * the main thread, so listener code that touches views must switch threads.
 */
package com.bralanor.core.view.client;

import app.vr.log.Logger;
import app.cysalin.webview.client.ClientCysaLinActions;

import android.webkit.JavascriptInterface;

public class ClientCysaLinViewJSBridge {
    public static final String TAG = "client vr show view js";
    public ClientCysaLinActions clientCysaLinViewEventListener;

    /**
     * The listener is used without a null check, so it must be non-null before any script call
     * arrives.
     */
    public ClientCysaLinViewJSBridge(ClientCysaLinActions clientCysaLinViewEventListener) {
        this.clientCysaLinViewEventListener = clientCysaLinViewEventListener;
    }

    @JavascriptInterface
    public void onAnswerCall() {
        Logger.debug("VS_L", "answer");
        clientCysaLinViewEventListener.onCallAccepted();
    }

    @JavascriptInterface
    public void onRefuseCall() {
        Logger.debug("VS_L", "answer");
        clientCysaLinViewEventListener.onCallRejected();
    }

    @JavascriptInterface
    public void onCancelCall() {
        Logger.debug("VS_L", "answer");
        clientCysaLinViewEventListener.onCancelCall();
    }

    @JavascriptInterface
    public void onCallOut() {
        Logger.debug("VS_L", "call out");
        clientCysaLinViewEventListener.onCallOut();
    }

    /**
     * A successful connection is reported to the listener as the start of the call.
     */
    @JavascriptInterface
    public void noticeConnectedSuccess() {
        Logger.debug("VS_L", "vr show view connect succeed");
        clientCysaLinViewEventListener.onCallStarted();
    }

    @JavascriptInterface
    public void noticeConnectedFail(String reason) {
        Logger.debug("VS_L", "vr show view connect failed");
        clientCysaLinViewEventListener.onConnectFailed(reason);
    }

    @JavascriptInterface
    public void mute() {
        Logger.debug(TAG, "request mute");
        clientCysaLinViewEventListener.mute();
    }

    @JavascriptInterface
    public void unMute() {
        Logger.debug(TAG, "request un mute");
        clientCysaLinViewEventListener.unMute();
    }

    @JavascriptInterface
    public void hangUp() {
        Logger.debug("VS_H", "vr show view request hang up");
        clientCysaLinViewEventListener.onHangUp();
    }

    /**
     * Forwards the page's not-logged-in notice as onNotLoggedIn.
     */
    @JavascriptInterface
    public void takelookSDKNoLogin() {
        Logger.debug(TAG, "takelookSDKNoLogin");
        clientCysaLinViewEventListener.onNotLoggedIn();
    }

    /**
     * 点击货架商品
     *
     * @param goodsInfo 货架的详情数据
     */
    @JavascriptInterface
    public void jumpBuyGoodsDetailsPage(String goodsInfo) {
        // goodsInfo and eventData are passed on as raw strings; nothing here parses them.
        Logger.debug(TAG, "jumpBuyGoodsDetailsPage:" + goodsInfo);
        clientCysaLinViewEventListener.onClickGoods(goodsInfo);
    }

    /**
     * 回调带看的所有事件
     */
    @JavascriptInterface
    public void onCallbackCysaLinAllEvent(String eventData) {
        Logger.debug(TAG, "onCallbackCysaLinAllEvent:" + eventData);
        clientCysaLinViewEventListener.onCysaLinEvent(eventData);
    }

    @JavascriptInterface
    public void pushLog(String log) {
        // Page log lines are written to the app log at info level and also handed to the listener.
        Logger.info("client vr show view log:" + log);
        clientCysaLinViewEventListener.onPushLog(log);
    }
}
