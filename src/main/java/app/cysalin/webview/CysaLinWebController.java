/*
 * Contract for a page controller: attach a WebView, pass it scripts and an RTM token, hang up, and
 * release it.
 */
package app.cysalin.webview;

import android.webkit.WebView;

/**
 * 远程看货的webView封装
 **/
public interface CysaLinWebController {

    void attachWebView(WebView webView);

    void updateRtmToken(String rtmToken);

    void hangUp(LoadCallback callback);

    void loadUrl(String url, LoadCallback loadCallback);

    WebView getWebView();

    void releaseWebView();
}
