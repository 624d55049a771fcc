/*
 * Capturing-side page controller: adds the bridge's actions and script notices for RTC link
 * results, scene data and cancel responses; the failure and cancel notices take a callback.
 */
package app.cysalin.webview.service;

import app.cysalin.webview.LoadCallback;
import app.cysalin.webview.CysaLinWebController;

/**
 * webView功能管理类
 *
 */
public interface ServiceCysaLinWebController extends CysaLinWebController {

    void notifyRtcLinkSucceed();

    void notifyRtcLinkFailed(LoadCallback callback);

    ServiceCysaLinActions getActions();

    void setActions(ServiceCysaLinActions actions);

    void setSceneData(String sceneData);

    void notifyCancelRespond(LoadCallback callback);
}
