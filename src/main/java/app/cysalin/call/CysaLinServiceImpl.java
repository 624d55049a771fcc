/*
 * Responder side of a VR show call. Signalling text from pushMessage or a peer message goes to the
 * VrSignallingEngine, which has this object attached as its listener and hands parsed invitations
 * to handleVrMessage. A valid invitation is stored and reported to the call listener. showVR then
 * loads its vrUrl, sends an accepting result to the inviter and moves to connecting. The page
 * drives the rest through the action callbacks: joining RTC, fetching scene data, refreshing its
 * RTM token, and reporting connection success or failure. state, listener, webController and the
 * managers live in BaseCysaLinSession.
 */
package app.cysalin.call;

import app.vr.ErrorInfo;
import app.vr.log.Logger;
import app.vr.signal.engine.vr.VrSignallingEngine;
import app.vr.signal.engine.vr.VrSignallingListener;
import app.vr.signal.engine.vr.info.InvitationInfo;

import android.text.TextUtils;
import android.webkit.WebView;

import app.cysalin.factory.BaseCysaLinSession;
import app.cysalin.webview.service.ServiceCysaLinActions;
import app.cysalin.webview.service.ServiceCysaLinWebController;
import app.cysalin.webview.service.ServiceCysaLinWebControllerImpl;

import com.bralanor.core.CysaLinStatusCode.CysaLinState;
import com.bralanor.core.CysaLinStatusCode.CysaLinStateChangeChangeReason;
import com.bralanor.core.ResultCallback;
import com.bralanor.core.cysalin.service.CallEventListener;
import com.bralanor.core.cysalin.service.CallInfo;
import com.bralanor.core.cysalin.service.ServiceCysaLinEventListener;
import com.bralanor.core.cysalin.service.ZQVRShowService;
import com.bralanor.core.rtc.CreateRTCChannelResultCallback;
import com.bralanor.core.rtc.RTCManager;
import com.bralanor.core.rtm.RTMManager;
import com.bralanor.core.rtm.RTMTokenResultCallback;

import java.util.Collections;

/**
 * 拍摄端看货: receives invitations, answers them and runs the VR show page.
 */
public class CysaLinServiceImpl extends BaseCysaLinSession
        implements ZQVRShowService, ServiceCysaLinActions, VrSignallingListener {

    /**
     * Set by registerCallListener and cleared by unRegisterCallListener; while it is null,
     * handleVrMessage ignores every invitation.
     */
    public CallEventListener callListener;

    /**
     * The invitation waiting for an answer, or being answered.
     */
    public InvitationInfo invitation;

    /**
     * Kept with its service-specific type for notify calls, and also assigned to the base class's
     * webController, so both fields refer to one controller.
     */
    public ServiceCysaLinWebController serviceWebController = new ServiceCysaLinWebControllerImpl();

    public CysaLinServiceImpl(RTMManager rtmManager, RTCManager rtcManager) {
        this.rtmManager = rtmManager;
        this.rtcManager = rtcManager;
        // Actions, controller and engine are all wired before start() is called.
        serviceWebController.setActions(this);
        webController = serviceWebController;
        signallingEngine = new VrSignallingEngine();
        signallingEngine.attachChannel(this);
        start();
    }

    @Override
    public void connect() {
        Logger.debug("VS_L", "vr show service waits for invitations");
    }

    @Override
    public void registerCallListener(CallEventListener callEventListener) {
        callListener = callEventListener;
    }

    @Override
    public void unRegisterCallListener() {
        callListener = null;
    }

    @Override
    public void pushMessage(String message) {
        signallingEngine.dispatchMessage(message);
    }

    @Override
    public void onPeerMessage(String userId, String message) {
        signallingEngine.dispatchMessage(message);
    }

    @Override
    public void handleVrMessage(InvitationInfo info) {
        if (callListener == null) {
            return;
        }
        // An invitation with an empty vrUrl, or one arriving when the state is not default (for
        // example while connecting), is reported invalid and not stored. In that case the current
        // invitation stays in place.
        if (TextUtils.isEmpty(info.vrUrl) || state != CysaLinState.CYSALIN_STATE_DEFAULT) {
            callListener.onCallInvalid();
            return;
        }
        invitation = info;
        // The listener receives the invitation's content as text.
        callListener.onReceiveCall(new CallInfo(info.content.toString()));
    }

    @Override
    public void showVR(WebView webView, ServiceCysaLinEventListener serviceCysaLinEventListener) {
        // Without a stored invitation there is nothing to load or answer, so the call only logs.
        if (invitation == null) {
            Logger.warn("no invitation to answer");
            return;
        }
        listener = serviceCysaLinEventListener;
        webController.attachWebView(webView);
        webController.loadUrl(invitation.vrUrl, null);
        // The page is loaded first, then the accept is sent, and the state moves to connecting
        // last.
        answer(true);
        changeState(CysaLinState.CYSALIN_STATE_CONNECTING,
                CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_ANSWER);
    }

    @Override
    public void refuse() {
        // Does nothing when no invitation is pending. Otherwise it sends a rejecting result and
        // drops the invitation, so a later showVR cannot answer it.
        if (invitation != null) {
            answer(false);
            invitation = null;
        }
    }

    /**
     * Sends the invitation's result to the inviter.
     */
    private void answer(boolean accepted) {
        // Requires a non-null invitation. The result carries getTakeLookUuid and goes to the
        // inviter's mpRtmId. A failed send is only logged, so callers such as showVR carry on
        // regardless.
        String message = ((VrSignallingEngine) signallingEngine).buildResultMessage(invitation.getTakeLookUuid(), accepted);
        sendPeerMessage(invitation.mpRtmId, message, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Logger.error("VS_L", "send invitation result failed," + errorInfo);
            }
        });
    }

    @Override
    public void endCall() {
        // Leaves the RTC channel, returns to the default state and then schedules the release.
        rtcManager.leaveChannel();
        changeState(CysaLinState.CYSALIN_STATE_DEFAULT, CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_FINISH);
        releaseCysaLinLater();
    }

    @Override
    public void onRelease() {
        // Clearing the invitation keeps showVR from answering a finished one.
        invitation = null;
    }

    @Override
    public void onMemberJoined(int uid) {
        // Subscribes to each member that joins, one uid at a time; members leaving need no action
        // here.
        rtcManager.subscribeMembers(Collections.singletonList(uid));
    }

    @Override
    public void onStreamAdded(int uid) {
        rtcManager.subscribeMembers(Collections.singletonList(uid));
    }

    @Override
    public void onMemberLeft(int uid) {
    }

    @Override
    public void onStreamRemoved(int uid) {
    }

    @Override
    public void onChannelLeft() {
    }

    /**
     * createAndJoinRTCChannel: creates an RTC channel, joins it and publishes the local audio.
     */
    @Override
    public void createAndJoinRtcChannel() {
        // Three steps, each inside the previous one's success: create a channel, join it with the
        // returned name and token, then start publishing. Every failure, including a publish
        // result other than 0, tells the page the RTC link failed, with no detail.
        rtcManager.createChannel(new CreateRTCChannelResultCallback() {
            @Override
            public void onSuccess(String channelName, String token) {
                rtcManager.joinChannel(channelName, token, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        if (rtcManager.startPublishStream() == 0) {
                            serviceWebController.notifyRtcLinkSucceed();
                        } else {
                            serviceWebController.notifyRtcLinkFailed(null);
                        }
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        serviceWebController.notifyRtcLinkFailed(null);
                    }
                });
            }

            @Override
            public void onFailure(int code, int errorCode) {
                serviceWebController.notifyRtcLinkFailed(null);
            }

            @Override
            public void onZQTokenError() {
                serviceWebController.notifyRtcLinkFailed(null);
            }
        });
    }

    /**
     * canReceiveSceneData: the page gets the invitation's content.
     */
    @Override
    public void onCanReceiveSceneData() {
        // Sends nothing when there is no invitation or it has no content.
        if (invitation != null && invitation.content != null) {
            serviceWebController.setSceneData(invitation.content.toString());
        }
    }

    /**
     * informRtmTokenExpire: a new H5 RTM token for the page.
     */
    @Override
    public void onRtmTokenExpired() {
        // A new token goes to the page through webController. A failure is only logged, and the
        // page is not told.
        rtmManager.updateH5RTMToken(new RTMTokenResultCallback() {
            @Override
            public void onSuccess(String rtmToken) {
                webController.updateRtmToken(rtmToken);
            }

            @Override
            public void onFailure() {
                Logger.error("VS_L", "update h5 rtm token failed");
            }
        });
    }

    /**
     * noticeConnectedSuccess.
     */
    @Override
    public void onRtcConnected() {
        changeState(CysaLinState.CYSALIN_STATE_CONNECTED,
                CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_CONNECT_SUCCESS);
    }

    /**
     * noticeConnectedFail.
     */
    @Override
    public void onConnectFailed(String json) {
        // Unlike onRtcConnected, a failure also schedules the session's release.
        changeState(CysaLinState.CYSALIN_STATE_CONNECT_FAILED,
                CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_INTERRUPTED);
        releaseCysaLinLater();
    }

    @Override
    public void mute() {
        rtcManager.mute();
    }

    @Override
    public void unMute() {
        rtcManager.unMute();
    }
}
