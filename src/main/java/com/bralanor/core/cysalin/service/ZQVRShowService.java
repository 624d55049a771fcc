/*
 * Service controller that registers and unregisters a call listener, pushes messages, shows the
 * view in a WebView with a service listener, and can refuse.
 */
package com.bralanor.core.cysalin.service;

import android.webkit.WebView;

import com.bralanor.core.cysalin.CysaLinCommon;

/**
 * Service-side controller. Logout calls releaseCysaLin before unRegisterCallListener.
 */
public interface ZQVRShowService extends CysaLinCommon {
    void registerCallListener(CallEventListener callEventListener);

    void unRegisterCallListener();

    void pushMessage(String message);

    void showVR(WebView webView, ServiceCysaLinEventListener serviceCysaLinEventListener);

    void refuse();
}
