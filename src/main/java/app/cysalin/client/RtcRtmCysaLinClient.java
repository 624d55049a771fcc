/*
 * Caller side of a VR show call. When logged in, showVR attaches the WebView and gathers the
 * container RTM id, the user id, the responder's uid, an H5 RTM token and H5 account info. It then
 * has the config build the page URL and loads that URL. Any failed step ends in the connect-failed
 * state with a config-error reason. Once the page is up, its action callbacks move the shared
 * state through calling, connecting, connected and back to default. endCall, mute and unMute act
 * on RTC and then confirm to the page.
 */
package app.cysalin.client;

import app.vr.ErrorInfo;
import app.vr.KeyValueSource;
import app.vr.log.Logger;
import app.vr.session.SessionManager;

import android.webkit.WebView;

import app.cysalin.factory.BaseCysaLinSession;
import app.cysalin.webview.client.ClientCysaLinActions;
import app.cysalin.webview.client.ClientCysaLinWebController;
import app.cysalin.webview.client.ClientCysaLinWebControllerImpl;

import com.bralanor.core.CysaLinStatusCode.CysaLinState;
import com.bralanor.core.CysaLinStatusCode.CysaLinStateChangeChangeReason;
import com.bralanor.core.ResultCallback;
import com.bralanor.core.cysalin.client.ClientCysaLinEventListener;
import com.bralanor.core.cysalin.client.ZQVRShowClient;
import com.bralanor.core.rtc.RTCManager;
import com.bralanor.core.rtm.RTMManager;
import com.bralanor.core.rtm.RTMTokenResultCallback;
import com.bralanor.core.view.client.ClientCysaLinConfig;

/**
 * 客户端看货: opens the VR show page for a call to a responder and follows its events.
 */
public class RtcRtmCysaLinClient extends BaseCysaLinSession implements ZQVRShowClient, ClientCysaLinActions {

    /**
     * Typed as the client controller for the notify calls, and also installed as the base class's
     * webController, so one object serves both.
     */
    public ClientCysaLinWebController clientWebController = new ClientCysaLinWebControllerImpl();

    public RtcRtmCysaLinClient(RTMManager rtmManager, RTCManager rtcManager) {
        this.rtmManager = rtmManager;
        this.rtcManager = rtcManager;
        clientWebController.setActions(this);
        webController = clientWebController;
        start();
    }

    @Override
    public void connect() {
        Logger.debug("VS_L", "vr show client ready");
    }

    @Override
    public void showVR(final ClientCysaLinConfig config, WebView webView, ClientCysaLinEventListener clientCysaLinEventListener) {
        listener = clientCysaLinEventListener;
        webController.attachWebView(webView);
        // Shared by the logged-in and not-logged-in paths: a built URL is loaded, and a failure
        // sets the config-error state.
        final ResultCallback<String> loadPage = new ResultCallback<String>() {
            @Override
            public void onSuccess(String url) {
                webController.loadUrl(url, null);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                configFailed();
            }
        };
        // When not logged in, the page is still built from the config alone, the listener hears
        // onNotLoggedIn, and the RTM steps are skipped.
        if (!SessionManager.isConnected()) {
            config.configWithoutLogin(loadPage);
            onNotLoggedIn();
            return;
        }
        try {
            // Read once here and captured by the callbacks, so they hold the values as of this
            // showVR call.
            final String mpRtmUid = rtmManager.getContainerRTMId();
            final String userId = SessionManager.getUserId();
            final String responderId = config.getResponderCysaLinUid();
            // A config without a responder uid fails at once, before any token is requested.
            if (responderId == null) {
                configFailed();
                return;
            }
            // The account request runs inside the token request's success, so config.config runs
            // only once both values are in hand.
            rtmManager.getH5RTMToken(new RTMTokenResultCallback() {
                @Override
                public void onSuccess(final String rtmToken) {
                    rtmManager.getH5RTMRTCAccountInfo(userId, new ResultCallback<KeyValueSource>() {
                        @Override
                        public void onSuccess(KeyValueSource account) {
                            config.config(mpRtmUid, userId, responderId, rtmToken, account, loadPage);
                        }

                        @Override
                        public void onFailure(ErrorInfo errorInfo) {
                            configFailed();
                        }
                    });
                }

                @Override
                public void onFailure() {
                    configFailed();
                }
            });
        } catch (Exception e) {
            // An exception thrown while this block runs is logged and mapped to the same
            // config-error state.
            Logger.error("VS_L", "vr show config failed," + e.getMessage());
            configFailed();
        }
    }

    private void configFailed() {
        changeState(CysaLinState.CYSALIN_STATE_CONNECT_FAILED,
                CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_CONFIG_ERROR);
    }

    @Override
    public void onPeerMessage(String userId, String message) {
        // Peer messages go to the base class's onCysaLinEvent as raw text.
        onCysaLinEvent(message);
    }

    @Override
    public void endCall() {
        rtcManager.leaveChannel();
        // The page gets its hang-up confirmation before the state returns to default and the
        // release is scheduled.
        clientWebController.notifyHangUpSuccess();
        changeState(CysaLinState.CYSALIN_STATE_DEFAULT, CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_FINISH);
        releaseCysaLinLater();
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onMemberJoined(int uid) {
    }

    @Override
    public void onMemberLeft(int uid) {
    }

    @Override
    public void onStreamAdded(int uid) {
    }

    @Override
    public void onStreamRemoved(int uid) {
    }

    @Override
    public void onChannelLeft() {
    }

    /**
     * onCallOut.
     */
    @Override
    public void onCallOut() {
        changeState(CysaLinState.CYSALIN_STATE_CALLING, CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_CALL);
    }

    /**
     * onAnswerCall.
     */
    @Override
    public void onCallAccepted() {
        changeState(CysaLinState.CYSALIN_STATE_CONNECTING, CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_ANSWER);
    }

    /**
     * onRefuseCall.
     */
    @Override
    public void onCallRejected() {
        changeState(CysaLinState.CYSALIN_STATE_DEFAULT, CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_REFUSE);
    }

    @Override
    public void onCancelCall() {
        changeState(CysaLinState.CYSALIN_STATE_DEFAULT, CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_CANCEL);
    }

    /**
     * noticeConnectedSuccess.
     */
    @Override
    public void onCallStarted() {
        changeState(CysaLinState.CYSALIN_STATE_CONNECTED, CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_CONNECT_SUCCESS);
    }

    /**
     * noticeConnectedFail.
     */
    @Override
    public void onConnectFailed(String reason) {
        Logger.error("VS_L", "vr show connect failed," + reason);
        // Unlike the service side, a connect failure here does not schedule a release.
        changeState(CysaLinState.CYSALIN_STATE_CONNECT_FAILED, CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_INTERRUPTED);
    }

    /**
     * takelookSDKNoLogin: the listener is told the SDK is not logged in.
     */
    @Override
    public void onNotLoggedIn() {
        // Passes the current state back in and changes only the reason, so the listener hears
        // not-logged-in with no state transition.
        changeState(state, CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_NOT_LOGGED_IN);
    }

    @Override
    public void mute() {
        // The page is told of success right after the RTC call; the call's outcome is not checked.
        rtcManager.mute();
        clientWebController.notifyMuteSuccess();
    }

    @Override
    public void unMute() {
        rtcManager.unMute();
        clientWebController.notifyUnMuteSuccess();
    }

    /**
     * pushLog.
     */
    @Override
    public void onPushLog(String log) {
        Logger.info("client vr show view log:" + log);
    }
}
