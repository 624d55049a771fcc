/*
 * Receives the SDK client's callbacks for the manager's client and passes them to the same
 * RTMEventListener objects the manager registers. It keeps a loggedIn flag that every connection
 * state change clears and that only CONNECTED sets, and isInitSucceed reads this flag. Incoming
 * peer texts are forwarded with the sender's id. On token expiry renewToken loads new tokens
 * through the AccountManager and renews the client, so setAccountManager and setRtmClient must
 * both have run before expiry. Image, file, media progress and peer status events are ignored.
 */
package app.rtm;

import app.account.AccountManager;
import app.account.Callback;
import app.rtc.token.response.AgoraRtmTokenResponse;
import app.vr.log.Logger;

import com.bralanor.core.rtm.RTMEventListener;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmStatusCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 声网基础服务连接监听
 */
public class RtmConnectionListener implements RtmClientListener {
    /**
     * Filled by the manager's registerEventListener and emptied by removeListeners during logout.
     */
    private List<RTMEventListener> listeners = new ArrayList<>();

    private AccountManager accountManager;

    private boolean loggedIn;

    private RtmClient rtmClient;

    /**
     * Set once account info has loaded. renewToken depends on it.
     */
    public void setAccountManager(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    public void addListener(RTMEventListener listener) {
        listeners.add(listener);
    }

    public void removeListeners() {
        listeners.clear();
    }

    /**
     * Set in login right after the client is created. renewToken renews on this client.
     */
    public void setRtmClient(RtmClient rtmClient) {
        this.rtmClient = rtmClient;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {

        // Cleared first so that every state other than CONNECTED reports not logged in. For
        // example, RECONNECTING after CONNECTED turns the flag back to false.
        loggedIn = false;

        switch (state) {
            case RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTING:
                Logger.d("VS_SW", "sw rtm  connecting");
                break;
            case RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED:

                Logger.d("VS_SW", "sw rtm  connected");
                for (RTMEventListener listener : listeners) {
                    listener.onConnected();
                }
                // Set only after the listeners are notified, so a listener calling isInitSucceed
                // inside onConnected still sees false.
                loggedIn = true;
                break;
            case RtmStatusCode.ConnectionState.CONNECTION_STATE_RECONNECTING:
                for (RTMEventListener listener : listeners) {
                    listener.onReconnecting();
                }
                Logger.d("VS_SW", "sw rtm  reconnecting");
                break;
            case RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED:
                for (RTMEventListener listener : listeners) {
                    listener.disConnected();
                }
                Logger.d("VS_SW", "sw rtm  disconnected");
                break;
            case RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED:
                // 账号在其他设备登录
                if (reason == RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_REMOTE_LOGIN) {
                    for (RTMEventListener listener : listeners) {
                        listener.onLoginOnOtherDevice();
                    }
                }
                Logger.d("VS_SW", "sw rtm  aborted");
                break;
        }

        // This second switch only logs the reason, and reasons not listed here are ignored.
        switch (reason) {
            case RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN:
                Logger.d("VS_SW", "reason ：login");
                break;
            case RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_SUCCESS:
                Logger.d("VS_SW", "reason ：login success");
                break;
            case RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_FAILURE:
                Logger.d("VS_SW", "reason ：login failure");
                break;
            case RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_TIMEOUT:
                Logger.d("VS_SW", "reason ：login timeout");
                break;
            case RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_INTERRUPTED:
                Logger.d("VS_SW", "reason ：interrupted");
                break;
            case RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGOUT:
                Logger.d("VS_SW", "reason ：logout");
                break;
            case RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_BANNED_BY_SERVER:
                Logger.d("VS_SW", "reason ：banned by server");
                break;
            case RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_REMOTE_LOGIN:
                Logger.d("VS_SW", "reason ：remote login");
                break;
        }
    }

    @Override
    public void onMessageReceived(RtmMessage rtmMessage, String peerId) {
        for (RTMEventListener listener : listeners) {
            // Only the text of the message is forwarded, together with the sending peer's id.
            listener.onReceivePeerMessage(peerId, rtmMessage.getText());
        }
    }

    @Override
    public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String s) {

    }

    @Override
    public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String s) {

    }

    @Override
    public void onMediaUploadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

    }

    @Override
    public void onMediaDownloadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

    }

    @Override
    public void onPeersOnlineStatusChanged(Map<String, Integer> map) {
    }

    @Override
    public void onTokenExpired() {
        Logger.warn("VS_SW", "sw rtm token expired");
        // Renewal is asynchronous and its outcome reaches listeners only on failure.
        renewToken();
    }

    /**
     * token过期，重新获取新的token并设置
     */

    private void renewToken() {
        // Loads a new token pair through the account manager, then renews the client with the
        // container token, the same kind of token login used.
        accountManager.loadRtmToken(new Callback<AgoraRtmTokenResponse>() {
            @Override
            public void onSuccess(AgoraRtmTokenResponse data) {
                rtmClient.renewToken(accountManager.getRtmTokenInfo().getContainerRtmToken().getToken(),
                        new io.agora.rtm.ResultCallback<Void>() {
                            @Override
                            public void onSuccess(Void data) {

                            }

                            @Override
                            public void onFailure(ErrorInfo errorInfo) {
                                // A failed SDK renewal is reported as onGetRTMTokenFailed.
                                for (RTMEventListener listener : listeners) {
                                    listener.onGetRTMTokenFailed();
                                }
                                Logger.error("VS_I", "renew sw rtm token failed");
                            }
                        });
            }

            @Override
            public void onFailure() {
                // A failure to load the tokens is reported as onZQTokenError, the same as an
                // actual token error below.
                for (RTMEventListener listener : listeners) {
                    listener.onZQTokenError();
                }
                Logger.error("VS_I", "renew sw rtm token failed");
            }

            @Override
            public void onZQTokenError() {
                for (RTMEventListener listener : listeners) {
                    listener.onZQTokenError();
                }
            }

        });
    }

}
