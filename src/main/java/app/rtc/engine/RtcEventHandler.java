/*
 * Receives Agora engine callbacks, logs each state and reason code, and forwards some of them to
 * every registered RTCEventListener in the order the listeners were added. The CONNECTED,
 * DISCONNECTED and RECONNECTING connection states, remote audio DECODING, user join, user mute,
 * user offline and channel leave each map to one listener method. All other states are only
 * logged. Token requests and expiry warnings both go through refreshToken, which fetches a new
 * token for channelName through accountManager and hands it to rtcEngine. localAudioEncoding
 * follows the local audio stream state, and RtcManagerImpl reads it before it mutes the local
 * stream.
 */
package app.rtc.engine;

import app.account.AccountManager;
import app.account.Callback;
import app.vr.log.Logger;

import com.bralanor.core.rtc.RTCEventListener;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Engine callback handler. It turns connection, audio and token events into RTCEventListener calls
 * and renews the RTC token when the engine asks. accountManager, channelName and rtcEngine must be
 * set before a token callback arrives.
 */
public class RtcEventHandler extends IRtcEngineEventHandler {

    /**
     * RtcManagerImpl adds each listener here and also to its own separate list. Nothing removes
     * entries, and a listener added twice is called twice by every forwarding loop.
     */
    public List<RTCEventListener> listeners = new ArrayList<>();

    /**
     * RtcManagerImpl sets this once account info has loaded, before the engine is created.
     * refreshToken requests the token through it and then reads the result back from it.
     */
    public AccountManager accountManager;

    /**
     * RtcManagerImpl sets this in createChannel to the UUID it generates. joinChannel does not
     * update it, so refreshToken requests a token for that UUID.
     */
    public String channelName;

    /**
     * RtcManagerImpl passes its engine in only through createChannel. If createChannel runs before
     * the engine is created, this holds null.
     */
    public RtcEngine rtcEngine;

    /**
     * True from the ENCODING local audio state until the STOPPED state; FAILED and other states
     * leave it unchanged. RtcManagerImpl.stopPublishStream mutes only while this is true.
     */
    public boolean localAudioEncoding;


    public String getChannelName() {
        return this.channelName;
    }

    public void setAccountManager(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    public void addListener(RTCEventListener listener) {
        this.listeners.add(listener);
    }


    public void setRtcEngine(RtcEngine rtcEngine) {
        this.rtcEngine = rtcEngine;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public boolean isLocalAudioEncoding() {
        return this.localAudioEncoding;
    }

    @Override
    public void onAudioRouteChanged(int routing) {
        Logger.debug("VS_SW", "current audio routing:" + routing);
    }

    /**
     * Two independent switches run on every call: the first acts on the new state, and the second
     * only logs the reason. Each CONNECTED report fires onJoinChannelSucceed again, so listeners
     * can receive it more than once for one join.
     */
    @Override
    public void onConnectionStateChanged(int state, int reason) {

        switch (state) {
            case Constants.CONNECTION_STATE_CONNECTING:
                Logger.info("VS_SW", "rtc connection connecting");
                break;
            case Constants.CONNECTION_STATE_CONNECTED:
                Logger.info("VS_SW", "rtc connection connected");
                for (RTCEventListener listener : listeners) {
                    listener.onJoinChannelSucceed();
                }
                break;
            case Constants.CONNECTION_STATE_DISCONNECTED:
                for (RTCEventListener listener : listeners) {
                    listener.onDisconnected();
                }
                Logger.info("VS_SW", "rtc connection disconnected");
                break;
            case Constants.CONNECTION_STATE_RECONNECTING:
                for (RTCEventListener listener : listeners) {
                    listener.onReconnecting();
                }
                Logger.info("VS_SW", "rtc connection reconnecting");
                break;
            case Constants.CONNECTION_STATE_FAILED:
                Logger.info("VS_SW", "rtc connection failed");
                break;
            default:
                break;
        }

        // Reasons are only logged and never reach a listener. A token-expired reason therefore
        // does not trigger refreshToken; only onRequestToken and onTokenPrivilegeWillExpire call
        // it.
        switch (reason) {
            case Constants.CONNECTION_CHANGED_CONNECTING:
                Logger.info("VS_SW", "reason:connecting");
                break;
            case Constants.CONNECTION_CHANGED_JOIN_SUCCESS:
                Logger.info("VS_SW", "reason:join success");
                break;
            case Constants.CONNECTION_CHANGED_INTERRUPTED:
                Logger.info("VS_SW", "reason:interrupted");
                break;
            case Constants.CONNECTION_CHANGED_BANNED_BY_SERVER:
                Logger.info("VS_SW", "reason:banned by server");
                break;
            case Constants.CONNECTION_CHANGED_JOIN_FAILED:
                Logger.info("VS_SW", "reason:join failed");
                break;
            case Constants.CONNECTION_CHANGED_LEAVE_CHANNEL:
                Logger.info("VS_SW", "reason:leave channel");
                break;
            case Constants.CONNECTION_CHANGED_INVALID_APP_ID:
                Logger.info("VS_SW", "reason:invalid app id");
                break;
            case Constants.CONNECTION_CHANGED_INVALID_CHANNEL_NAME:
                Logger.info("VS_SW", "reason:invalid channel name");
                break;
            case Constants.CONNECTION_CHANGED_INVALID_TOKEN:
                Logger.info("VS_SW", "reason:invalid token");
                break;
            case Constants.CONNECTION_CHANGED_TOKEN_EXPIRED:
                Logger.info("VS_SW", "reason:token expired");
                break;
            case Constants.CONNECTION_CHANGED_REJECTED_BY_SERVER:
                Logger.info("VS_SW", "reason:rejected by server");
                break;
            case Constants.CONNECTION_CHANGED_SETTING_PROXY_SERVER:
                Logger.info("VS_SW", "reason:setting proxy server");
                break;
            case Constants.CONNECTION_CHANGED_RENEW_TOKEN:
                Logger.info("VS_SW", "renew token");
                break;
            case Constants.CONNECTION_CHANGED_CLIENT_IP_ADDRESS_CHANGED:
                Logger.info("VS_SW", "reason:client ip address changed");
                break;
            case Constants.CONNECTION_CHANGED_KEEP_ALIVE_TIMEOUT:
                Logger.info("VS_SW", "reason:keep alive timeout");
                break;
            case 15:
                Logger.info("VS_SW", "reason:proxy server interrupted");
                break;
        }
    }

    /**
     * The RtcStats argument is ignored, and listeners get onLeaveChannel with no data.
     */
    @Override
    public void onLeaveChannel(RtcStats stats) {
        for (RTCEventListener listener : listeners) {
            listener.onLeaveChannel();
        }
    }

    /**
     * Updates localAudioEncoding from the state and logs the error code. Listeners are not told
     * about local audio changes.
     */
    @Override
    public void onLocalAudioStateChanged(int state, int error) {
        switch (state) {
            case 1:
                Logger.info("VS_SW", "local audio capturing");
                break;
            case Constants.LOCAL_AUDIO_STREAM_STATE_FAILED:
                Logger.info("VS_SW", "local audio failed");
                break;
            case Constants.LOCAL_AUDIO_STREAM_STATE_ENCODING:
                Logger.info("VS_SW", "local audio encoding");
                localAudioEncoding = true;
                break;
            case Constants.LOCAL_AUDIO_STREAM_STATE_STOPPED:
                Logger.info("VS_SW", "local audio stopped");
                localAudioEncoding = false;
                break;
        }
        switch (error) {
            case Constants.LOCAL_AUDIO_STREAM_ERROR_OK:
                Logger.info("VS_SW", "reason:ok");
                break;
            case Constants.LOCAL_AUDIO_STREAM_ERROR_FAILURE:
                Logger.info("VS_SW", "reason:failed");
                break;
            case Constants.LOCAL_AUDIO_STREAM_ERROR_DEVICE_NO_PERMISSION:
                Logger.info("VS_SW", "reason:device no permission");
                break;
            case Constants.LOCAL_AUDIO_STREAM_ERROR_DEVICE_BUSY:
                Logger.info("VS_SW", "reason:device busy");
                break;
            case 4:
                Logger.info("VS_SW", "reason:capture failure");
                break;
            case Constants.LOCAL_AUDIO_STREAM_ERROR_ENCODE_FAILURE:
                Logger.info("VS_SW", "reason:encode failure");
                break;
            case 8:
                Logger.info("VS_SW", "reason:interrupted");
                break;
        }
    }

    /**
     * Only the DECODING state reaches listeners, as onStreamAdded(uid). Each DECODING report calls
     * it again, so one uid can be announced more than once. The reason is only logged, and elapsed
     * is ignored.
     */
    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
        switch (state) {
            case Constants.REMOTE_AUDIO_STATE_STOPPED:
                Logger.info("VS_SW", "remote audio stopped,uid:" + uid);
                break;
            case Constants.REMOTE_AUDIO_STATE_STARTING:
                Logger.info("VS_SW", "remote audio starting,uid:" + uid);
                break;
            case Constants.REMOTE_AUDIO_STATE_DECODING:
                Logger.info("VS_SW", "remote audio decoding,uid:" + uid);

                for (RTCEventListener listener : listeners) {
                    listener.onStreamAdded(uid);
                }
                break;
            case Constants.REMOTE_AUDIO_STATE_FAILED:
                Logger.info("VS_SW", "remote audio failed,uid:" + uid);
                break;
            case Constants.REMOTE_AUDIO_STATE_FROZEN:
                Logger.info("VS_SW", "remote audio frozen,uid:" + uid);
                break;
        }

        switch (reason) {
            case Constants.REMOTE_AUDIO_REASON_INTERNAL:
                Logger.info("VS_SW", "reason:internal");
                break;
            case Constants.REMOTE_AUDIO_REASON_NETWORK_CONGESTION:
                Logger.info("VS_SW", "reason:network congestion");
                break;
            case Constants.REMOTE_AUDIO_REASON_NETWORK_RECOVERY:
                Logger.info("VS_SW", "reason:network recovery");
                break;
            case Constants.REMOTE_AUDIO_REASON_LOCAL_MUTED:
                Logger.info("VS_SW", "reason:local muted");
                break;
            case Constants.REMOTE_AUDIO_REASON_LOCAL_UNMUTED:
                Logger.info("VS_SW", "reason:local un muted");
                break;
            case Constants.REMOTE_AUDIO_REASON_REMOTE_MUTED:
                Logger.info("VS_SW", "reason:remote muted");
                break;
            case Constants.REMOTE_AUDIO_REASON_REMOTE_UNMUTED:
                Logger.info("VS_SW", "reason:remote un muted");
                break;
            case Constants.REMOTE_AUDIO_REASON_REMOTE_OFFLINE:
                Logger.info("VS_SW", "reason:remote offline");
                break;

        }
    }

    /**
     * The token fetch is asynchronous, so this returns before renewToken runs.
     */
    @Override
    public void onRequestToken() {
        Logger.debug("VS_SW", "on request token");
        refreshToken();
    }

    /**
     * The token argument is ignored. A fresh token is fetched the same way as in onRequestToken.
     */
    @Override
    public void onTokenPrivilegeWillExpire(String token) {
        Logger.debug("VS_SW", "rtc token privilege will expire");
        refreshToken();
    }

    /**
     * elapsed is ignored; each listener gets onMemberJoin with the remote uid.
     */
    @Override
    public void onUserJoined(int uid, int elapsed) {

        for (RTCEventListener listener : listeners) {
            listener.onMemberJoin(uid);
        }
    }

    /**
     * Only muting is forwarded, as onStreamRemove. Unmuting sends nothing; onStreamAdded comes
     * only from onRemoteAudioStateChanged reaching DECODING.
     */
    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        Logger.info("VS_SW", "on user mute audio,uid:" + uid + ",muted:" + muted);
        if (muted) {
            for (RTCEventListener listener : listeners) {
                listener.onStreamRemove(uid);
            }
        }
    }

    /**
     * The offline reason is ignored, so a user leaving and a user dropping out look the same to
     * listeners.
     */
    @Override
    public void onUserOffline(int uid, int reason) {
        for (RTCEventListener listener : listeners) {
            listener.onMemberLeave(uid);
        }
    }

    /**
     * Asks accountManager to load a token for channelName. On success it reads the token back from
     * accountManager's stored RTC token info, because the callback carries no value, and passes it
     * to renewToken. On failure listeners get onGetRTCTokenFailed or onZQTokenError, and nothing
     * is passed to the engine.
     */
    private void refreshToken() {

        accountManager.loadRtcToken(channelName, new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                rtcEngine.renewToken(accountManager.getRtcTokenInfo().getContainerRtcToken().getToken());
            }

            @Override
            public void onFailure() {
                for (RTCEventListener listener : listeners) {
                    listener.onGetRTCTokenFailed();
                }
            }

            @Override
            public void onZQTokenError() {
                for (RTCEventListener listener : listeners) {
                    listener.onZQTokenError();
                }
            }
        });
    }
}
