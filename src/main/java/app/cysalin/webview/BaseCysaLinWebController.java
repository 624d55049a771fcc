/*
 * Holds the WebView shared by the client and service page controllers and turns their JavaScript
 * calls into loadUrl requests. attachWebView stores the view and posts onWebViewReady to its
 * thread, where subclasses register their bridge. loadUrl posts each URL to the view's thread and
 * reports the outcome through a LoadCallback, plus a success signal two seconds later from a pool
 * shared by all instances. releaseWebView only drops the reference, so any later loadUrl reports
 * failure. escapeJsString lets subclasses embed values inside single-quoted script arguments.
 */
package app.cysalin.webview;

import android.webkit.WebView;

import app.vr.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 远程看货的抽象管理类
 *
 */

public abstract class BaseCysaLinWebController implements CysaLinWebController {
    public static final String TAG = "vr show view";

    /**
     * Shared by every controller instance. Only the delayed onSuccess tasks from loadUrl run
     * here.
     */
    public static final ExecutorService callbackExecutor = Executors.newFixedThreadPool(10);

    public WebView webView;

    /**
     * Static accessor that the posted tasks use to read the current field rather than a value
     * captured when they were posted.
     */
    public static WebView webViewOf(BaseCysaLinWebController controller) {
        return controller.webView;
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    protected static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    private void dispatchWebViewReady() {
        // Posted to the view's thread; the view is read when the task runs, so it is whatever
        // attachWebView or releaseWebView left by then.
        webView.post(new Runnable() {
            @Override
            public void run() {
                onWebViewReady(webViewOf(BaseCysaLinWebController.this));
            }
        });
    }

    public abstract void onWebViewReady(WebView webView);

    @Override
    public void attachWebView(WebView webView) {
        // Replaces any earlier view; the ready hook follows asynchronously.
        this.webView = webView;
        dispatchWebViewReady();
    }

    @Override
    public void loadUrl(final String url, final LoadCallback callback) {
        Logger.debug(TAG, "load url:" + url);
        if (callback != null) {
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        callback.onSuccess();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because releaseWebView can clear the field between the post
                    // and this run; that case reports onFailure.
                    if (webViewOf(BaseCysaLinWebController.this) != null) {
                        webViewOf(BaseCysaLinWebController.this).loadUrl(url);
                        if (callback != null) {
                            callback.onLoaded();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void releaseWebView() {
        Logger.debug(TAG, "release vr show view");
        // Only the reference is dropped; subclasses remove their bridge before calling this.
        webView = null;
    }
}
