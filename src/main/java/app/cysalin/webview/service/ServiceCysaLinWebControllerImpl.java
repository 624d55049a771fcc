/*
 * Capturing-side page controller, built like the client one: a WebBridge JavaScript interface over
 * the actions is registered once the view is ready and removed on release, and each notice is a
 * zqAPI.takeLook javascript: URL sent through loadUrl. Scene data and the RTM token are escaped
 * before going into single-quoted arguments. Only the RTC link failure, cancel response and
 * hang-up notices pass a callback, so only their outcomes reach the caller.
 */
package app.cysalin.webview.service;

import app.vr.log.Logger;

import app.cysalin.webview.BaseCysaLinWebController;
import app.cysalin.webview.LoadCallback;

import android.webkit.WebView;

import com.bralanor.core.view.service.ServiceCysaLinViewJSBridge;

/**
 * 看货WebView的实现类
 *
 */
public class ServiceCysaLinWebControllerImpl extends BaseCysaLinWebController implements ServiceCysaLinWebController {
    public static final String SERVICE_TAG = "service vr show view";
    public static final String JS_BRIDGE_NAME = "WebBridge";
    /**
     * Read when onWebViewReady runs, so set it before attachWebView; the bridge keeps the
     * reference it got then.
     */
    public ServiceCysaLinActions actions;

    @Override
    public void notifyRtcLinkSucceed() {
        Logger.log("VS_L", "notice vr show rtc link succeed");
        loadUrl("javascript:zqAPI.takeLook.RTCLinkSuccess('')", null);
    }

    @Override
    public void notifyRtcLinkFailed(LoadCallback callback) {
        Logger.log("VS_L", "notice vr show rtc link failed");
        loadUrl("javascript:zqAPI.takeLook.noticeH5RTCLinkFail('')", callback);
    }

    @Override
    public void setActions(ServiceCysaLinActions actions) {
        this.actions = actions;
    }

    @Override
    public void setSceneData(String sceneData) {
        Logger.log("VS_L", "set scene data to vr show view");
        loadUrl("javascript:zqAPI.takeLook.setSceneData('" + escapeJsString(sceneData) + "')", null);
    }

    @Override
    public void notifyCancelRespond(LoadCallback callback) {
        Logger.log("VS_H", "notice vr show cancel respond");
        loadUrl("javascript:zqAPI.takeLook.cancelRespond('')", callback);
    }

    @Override
    public void onWebViewReady(WebView webView) {
        webView.addJavascriptInterface(new ServiceCysaLinViewJSBridge(actions), JS_BRIDGE_NAME);
    }

    @Override
    public void updateRtmToken(String token) {
        Logger.debug(SERVICE_TAG, "set h5 rtm token");
        loadUrl("javascript:zqAPI.takeLook.setH5RtmToken('" + escapeJsString(token) + "')", null);
    }

    @Override
    public void hangUp(LoadCallback callback) {
        Logger.debug("VS_H", "hangUp");
        loadUrl("javascript:zqAPI.takeLook.hangUp('')", callback);
    }

    @Override
    public ServiceCysaLinActions getActions() {
        return actions;
    }

    @Override
    public void releaseWebView() {
        // Removed while the view is still held; after super runs, getWebView returns null.
        if (getWebView() != null) {
            getWebView().removeJavascriptInterface(JS_BRIDGE_NAME);
        }
        super.releaseWebView();
    }

}
