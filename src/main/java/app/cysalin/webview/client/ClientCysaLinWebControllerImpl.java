/*
 * Client page controller that exposes actions to the page through a JavaScript bridge named
 * WebBridge and sends it zqAPI.takeLook calls as javascript: URLs. The bridge is registered in
 * onWebViewReady, after attachWebView, and removed in releaseWebView before the base drops the
 * view. Every notice goes through loadUrl; only hangUp passes a callback, so only its outcome
 * reaches the caller.
 */
package app.cysalin.webview.client;

import app.vr.log.Logger;

import app.cysalin.webview.BaseCysaLinWebController;
import app.cysalin.webview.LoadCallback;

import android.webkit.WebView;

import com.bralanor.core.view.client.ClientCysaLinViewJSBridge;

/**
 * 看货WebView的实现类
 *
 */
public class ClientCysaLinWebControllerImpl extends BaseCysaLinWebController implements ClientCysaLinWebController {
    public static final String CLIENT_TAG = "client vr show view";
    public static final String JS_BRIDGE_NAME = "WebBridge";

    /**
     * Read when onWebViewReady runs, so set it before attachWebView; the bridge keeps the
     * reference it was given, and a later setActions does not reach it.
     */
    public ClientCysaLinActions actions;

    @Override
    public void setActions(ClientCysaLinActions actions) {
        this.actions = actions;
    }

    @Override
    public ClientCysaLinActions getActions() {
        return actions;
    }

    @Override
    public void onWebViewReady(WebView webView) {
        webView.addJavascriptInterface(new ClientCysaLinViewJSBridge(actions), JS_BRIDGE_NAME);
    }

    @Override
    public void updateRtmToken(String token) {
        Logger.debug(CLIENT_TAG, "update vr show view rtm token");
        // The token is escaped because it is placed inside a single-quoted script argument.
        loadUrl("javascript:zqAPI.takeLook.setH5RtmToken('" + escapeJsString(token) + "')", null);
    }

    @Override
    public void notifyMuteSuccess() {
        Logger.debug(CLIENT_TAG, "notice client vr show mute succeed");
        loadUrl("javascript:zqAPI.takeLook.muteSuccess('')", null);
    }

    @Override
    public void hangUp(LoadCallback loadCallback) {
        Logger.debug("VS_H", "notice client vr show view hangUp");
        loadUrl("javascript:zqAPI.takeLook.hangUp('')", loadCallback);
    }

    @Override
    public void notifyUnMuteSuccess() {
        Logger.debug(CLIENT_TAG, "notice client vr show un mute succeed");
        loadUrl("javascript:zqAPI.takeLook.unMuteSuccess('')", null);
    }

    @Override
    public void releaseWebView() {
        // Removed while the view is still held; after super runs, getWebView returns null.
        if (getWebView() != null) {
            getWebView().removeJavascriptInterface(JS_BRIDGE_NAME);
        }
        super.releaseWebView();
    }

    @Override
    public void notifyHangUpSuccess() {
        Logger.debug("VS_H", "notice client vr show hang up succeed");
        loadUrl("javascript:zqAPI.takeLook.hangUpSuccess('')", null);
    }

}
