/*
 * Lets page script in a WebView call into native code: each method logs the call and forwards it,
 * without checks or parsing, to the ServiceCysaLinActions given at construction. pushLog is the
 * one call that only logs.
 */
package com.bralanor.core.view.service;

import app.vr.log.Logger;
import app.cysalin.webview.service.ServiceCysaLinActions;

import android.webkit.JavascriptInterface;

public class ServiceCysaLinViewJSBridge {

    /**
     * General log tag; connection and hang-up calls log under VS_L and VS_H instead.
     */
    public static final String TAG = "service vr show view js";
    /**
     * Must be non-null: every bridge method but pushLog dereferences it unchecked.
     */
    public ServiceCysaLinActions serviceCysaLinViewEventListener;

    public ServiceCysaLinViewJSBridge(ServiceCysaLinActions serviceCysaLinViewEventListener) {
        this.serviceCysaLinViewEventListener = serviceCysaLinViewEventListener;
    }

    /**
     * Page script sees only JavascriptInterface methods, under their exact Java names, and the
     * WebView runs them on a background thread rather than the main thread.
     */
    @JavascriptInterface
    public void mute() {
        Logger.d(TAG, "mute");
        serviceCysaLinViewEventListener.mute();
    }

    @JavascriptInterface
    public void unMute() {
        Logger.d(TAG, "unMute");
        serviceCysaLinViewEventListener.unMute();
    }

    @JavascriptInterface
    public void canReceiveSceneData() {
        Logger.d("VS_L", "request scene data");
        serviceCysaLinViewEventListener.onCanReceiveSceneData();
    }

    @JavascriptInterface
    public void hangUp() {
        Logger.d("VS_H", "hangUp");
        serviceCysaLinViewEventListener.onHangUp();
    }

    @JavascriptInterface
    public void createAndJoinRTCChannel() {
        Logger.d("VS_L", "createAndJoinRTCChannel");
        serviceCysaLinViewEventListener.createAndJoinRtcChannel();
    }

    @JavascriptInterface
    public void jumpBuyGoodsDetailsPage(String json) {
        Logger.d(TAG, "jumpBuyGoodsDetailsPage:" + json);
        serviceCysaLinViewEventListener.onClickGoods(json);
    }

    @JavascriptInterface
    public void noticeConnectedSuccess() {
        Logger.d("VS_L", "h5 vr show connect succeed");
        serviceCysaLinViewEventListener.onRtcConnected();
    }

    @JavascriptInterface
    public void noticeConnectedFail(String json) {
        Logger.d("VS_L", "h5 vr show connect failed");
        serviceCysaLinViewEventListener.onConnectFailed(json);
    }

    @JavascriptInterface
    public void pushLog(String json) {
        // Not forwarded; the JSON only reaches the log.
        Logger.d(TAG, "vr show view log:" + json);
    }

    @JavascriptInterface
    public void informRtmTokenExpire() {
        Logger.i(TAG, "informRtmTokenExpire");
        serviceCysaLinViewEventListener.onRtmTokenExpired();
    }

    @JavascriptInterface
    public void onCallbackCysaLinAllEvent(String json) {
        // Raw JSON is logged in full and passed on unparsed.
        Logger.d(TAG, "onCallbackCysaLinAllEvent:" + json);
        serviceCysaLinViewEventListener.onCysaLinEvent(json);
    }
}
