/*
 * Client controller that shows the view in a given WebView from a config, reporting to a client
 * listener.
 */
package com.bralanor.core.cysalin.client;

import android.webkit.WebView;

import com.bralanor.core.view.client.ClientCysaLinConfig;
import com.bralanor.core.cysalin.CysaLinCommon;

public interface ZQVRShowClient extends CysaLinCommon {
    void showVR(ClientCysaLinConfig config, WebView webView, ClientCysaLinEventListener clientCysaLinEventListener);
}
