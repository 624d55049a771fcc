/*
 * Client page controller: adds the bridge's actions and script notices for mute, unmute and
 * hang-up success.
 */
package app.cysalin.webview.client;

import app.cysalin.webview.CysaLinWebController;

/**
 * 客户端webView功能管理类；
 *
 */
public interface ClientCysaLinWebController extends CysaLinWebController {


    void setActions(ClientCysaLinActions actions);

    ClientCysaLinActions getActions();

    void notifyMuteSuccess();

    void notifyUnMuteSuccess();

    void notifyHangUpSuccess();

}
