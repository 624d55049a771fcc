/*
 * Outcomes loadUrl reports: a delayed success, script handed over, or no WebView.
 */
package app.cysalin.webview;

public interface LoadCallback {

    void onSuccess();

    void onLoaded();

    void onFailure();
}
