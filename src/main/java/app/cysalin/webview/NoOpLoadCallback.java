/*
 * Empty LoadCallback, so callers override only the outcomes they care about.
 */
package app.cysalin.webview;

public class NoOpLoadCallback implements LoadCallback {
    @Override
    public void onSuccess() {

    }

    @Override
    public void onLoaded() {

    }

    @Override
    public void onFailure() {

    }
}
