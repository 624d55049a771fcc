/*
 * Tracks one login session in static fields: the user id, the RTC and RTM managers, the caller's
 * connection listener and a connection state. login checks the app key and token, stores both
 * managers, registers listeners on them and starts their init. Their callbacks post state changes
 * through the main-thread handler, where setConnectionState applies each real change and tells the
 * listener. Connected is reached only after RTC init and RTM connect have both succeeded. logout
 * tears both managers down, reports disconnected, resets the token state and clears the listener
 * and user id.
 */
package app.vr.session;

import app.vr.InitInfoManager;
import app.vr.TokenManager;
import app.vr.log.Logger;

import com.bralanor.core.CysaLinStatusCode.ConnectionChangeReason;
import com.bralanor.core.CysaLinStatusCode.ConnectionState;
import com.bralanor.core.login.ConnectionEventListener;
import com.bralanor.core.network.token.TokenConstants.TokenStatus;
import com.bralanor.core.network.token.TokenExpiredListener;
import com.bralanor.core.rtc.RTCEventListener;
import com.bralanor.core.rtc.RTCManager;
import com.bralanor.core.rtm.RTMEventListener;
import com.bralanor.core.rtm.RTMManager;

/**
 * 角色 数据 监听 持有
 */
public class SessionManager {
    /**
     * Set by login only after the key and token checks pass, and cleared by logout, so it is null
     * outside a started session.
     */
    public static RTMManager rtmManager;
    public static RTCManager rtcManager;
    /**
     * Also gates state changes: while it is null, postConnectionState posts nothing and
     * setConnectionState applies nothing.
     */
    public static ConnectionEventListener connectionListener;

    // 连接状态：1 未连接，2 连接中，3 已连接，4 重连中
    public static int state = ConnectionState.CONNECTION_STATE_DISCONNECTED;

    /**
     * Written on every login call and cleared by logout. isLoggedIn tests only this field for
     * null.
     */
    public static String userId;


    /**
     * Installed as the token manager's expiry listener during login. It re-posts to the main
     * thread and reads the listener there, so an expiry that arrives after logout reaches no one.
     */
    public static TokenExpiredListener tokenExpiredListener = new TokenExpiredListener() {
        @Override
        public void onTokenExpired() {
            Logger.warn("on token expired");
            InitInfoManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() { // 相当于主线程了
                    if (getConnectionListener() != null) {
                        getConnectionListener().onTokenExpired();
                    }
                }
            });
        }
    };

    public static int getState() {
        return state;
    }

    /**
     * Same as setConnectionState. It is the entry point used by the runnable that
     * postConnectionState queues.
     */
    public static void updateConnectionState(int state, int reason) {
        setConnectionState(state, reason);
    }

    /**
     * Only the disconnected state starts a session. Connected only logs, and connecting and
     * reconnecting do nothing beyond overwriting userId.
     */
    public static void login(String userId, ConnectionEventListener connectionListener, RTCManager rtcManager, RTMManager rtmManager) {
        // Stored before any check, so a login refused for a bad key or token still leaves this id
        // set.
        SessionManager.userId = userId;

        switch (state) {
            case ConnectionState.CONNECTION_STATE_DISCONNECTED:
                // Must be set before the first post, because postConnectionState drops every
                // change while the listener is null.
                SessionManager.connectionListener = connectionListener;
                // Example: starting from disconnected, this posts connecting, and a key failure
                // then posts disconnected. The main thread applies both in order, so the listener
                // sees connecting and then disconnected with the app id reason.
                postConnectionState(ConnectionState.CONNECTION_STATE_CONNECTING,
                        ConnectionChangeReason.CONNECTION_CHANGE_REASON_INIT);
                // Registered before the checks, so an expiry report still reaches the session
                // listener even if this login fails.
                TokenManager.setExpiredListener(tokenExpiredListener);
                if (InitInfoManager.getAppKey() == null ||
                        InitInfoManager.getAppKey().isEmpty()) {
                    postConnectionState(ConnectionState.CONNECTION_STATE_DISCONNECTED,
                            ConnectionChangeReason.CONNECTION_CHANGE_REASON_APPID_ERROR);
                    return;
                }
                // Only checks that a token is present; the token's state is not checked here.
                if (TokenManager.getZqToken().getToken() == null ||
                        TokenManager.getZqToken().getToken().isEmpty()) {
                    postConnectionState(ConnectionState.CONNECTION_STATE_DISCONNECTED,
                            ConnectionChangeReason.CONNECTION_CHANGE_REASON_TOKEN_ERROR);
                    return;
                }

                // Stored before registering, because the register methods read these static fields
                // and not the parameters.
                SessionManager.rtcManager = rtcManager;
                SessionManager.rtmManager = rtmManager;
                registerRtmListeners();
                registerRtcListeners();
                // Init starts only after both listeners are registered.
                rtmManager.init(userId);
                rtcManager.init(userId);
                break;
            // A second login while connected keeps the existing managers and listener, and the
            // ones passed in are not used.
            case ConnectionState.CONNECTION_STATE_CONNECTED:
                Logger.warn("already login");
                break;
        }

    }


    /**
     * post 到主线程...
     */
    public static synchronized void postConnectionState(final int state, final int reason) {
        // The change is applied later on the main thread, where setConnectionState drops a
        // repeat of the state it has reached by then. Without a listener nothing is posted.
        if (connectionListener != null) {
            // Handler.post queues in order, so posts made from one thread reach setConnectionState
            // in the order they were made.
            InitInfoManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    updateConnectionState(state, reason);
                }
            });
        }

    }

    public static RTCManager getRtcManager() {
        return rtcManager;
    }

    public static RTMManager getRtmManager() {
        return rtmManager;
    }

    /**
     * 内部使用 RTC 和 RTM  监听回调去设置状态
     */
    public static void setConnectionState(int state, int reason) {
        // Example: when connected, a second posted connected (from whichever init callback also
        // saw both sides ready) changes nothing and fires no callback.
        if (connectionListener != null
                && SessionManager.state != state) {
            SessionManager.state = state;
            if (connectionListener != null) {
                connectionListener.onConnectionStateChanged(state, reason);
            }
        }
    }

    public static ConnectionEventListener getConnectionListener() {
        return connectionListener;
    }

    public static int getCurrentState() {
        return state;
    }

    /**
     * Return the same fields as getRtcManager and getRtmManager, which are null before a login
     * that passed its checks and after logout.
     */
    public static RTCManager getActiveRtcManager() {
        return rtcManager;
    }

    public static RTMManager getActiveRtmManager() {
        return rtmManager;
    }

    public static String getUserId() {
        return userId;
    }

    public static boolean isLoggedIn() {
        return userId != null;
    }

    public static boolean isConnected() {
        return state == ConnectionState.CONNECTION_STATE_CONNECTED;
    }

    public static void logout() {
        // RTM logs out and RTC is destroyed whenever they are present, also while they are still
        // starting.
        if (rtmManager != null){
            rtmManager.logout();
        }
        if (rtcManager != null) {
            rtcManager.destroy();
        }
        // Nulled before the state change below, so getRtcManager already returns null when the
        // listener hears disconnected.
        rtcManager = null;
        rtmManager = null;

        // This runs while the listener is still set, so it receives the destroy reason and state
        // returns to disconnected.
        setConnectionState(ConnectionState.CONNECTION_STATE_DISCONNECTED,
                ConnectionChangeReason.CONNECTION_CHANGE_REASON_DESTROY);
        // Resetting to valid makes a later expired update count as a new expiry.
        TokenManager.updateTokenState(TokenStatus.VALID);
        // Cleared after the final report, so posts still queued after this point find no listener
        // and are dropped.
        connectionListener = null;
        userId = null;
    }


    /**
     * Requires rtcManager to be set, which login does just before this call. Each callback only
     * posts, so state is applied on the main thread whatever thread RTC calls it from.
     */
    public static void registerRtcListeners() {
        rtcManager.registerEventListener(new RTCEventListener() {

            @Override
            public void onInitSucceed() {
                Logger.info("rtc init succeed");
                // Connected needs both sides ready. Whichever of RTC init and RTM connect
                // finishes second posts it.
                if (getRtmManager().isInitSucceed()) {
                    postConnectionState(ConnectionState.CONNECTION_STATE_CONNECTED,
                            ConnectionChangeReason.CONNECTION_CHANGE_REASON_INIT_SUCCESS);
                }
            }

            @Override
            public void onInitFailed() {
                Logger.error("rtc init failed");
                // An init failure reports disconnected but does not tear down the managers; they
                // stay set until logout.
                postConnectionState(ConnectionState.CONNECTION_STATE_DISCONNECTED,
                        ConnectionChangeReason.CONNECTION_CHANGE_REASON_INIT_FAILURE);
            }

            // These RTC events are left empty and never change the connection state; reconnecting
            // is reported only from the RTM side.
            @Override
            public void onReconnecting() {

            }

            @Override
            public void onJoinChannelSucceed() {

            }

            @Override
            public void onMemberJoin(int id) {

            }

            @Override
            public void onMemberLeave(int id) {

            }

            @Override
            public void onLeaveChannel() {

            }

            @Override
            public void onStreamAdded(int id) {

            }

            @Override
            public void onStreamRemove(int id) {

            }

            @Override
            public void onDisconnected() {

            }

            @Override
            public void onGetRTCTokenFailed() {

            }

            @Override
            public void onGetAccountInfoFailed() {
                Logger.error("get rtc account info failed");
                // Treated the same as an RTC init failure.
                postConnectionState(ConnectionState.CONNECTION_STATE_DISCONNECTED,
                        ConnectionChangeReason.CONNECTION_CHANGE_REASON_INIT_FAILURE);
            }

            @Override
            public void onZQTokenError() {
                Logger.error("zq token error");
                // Token errors from either side use the token reason, as login does when no token
                // is present.
                postConnectionState(ConnectionState.CONNECTION_STATE_DISCONNECTED,
                        ConnectionChangeReason.CONNECTION_CHANGE_REASON_TOKEN_ERROR);
            }
        });
    }

    /**
     * Requires rtmManager to be set, like registerRtcListeners.
     */
    public static void registerRtmListeners() {
        rtmManager.registerEventListener(new RTMEventListener(){
            @Override
            public void onLoginOnOtherDevice() {
                Logger.warn("rtm remote login");
                // Example: when connected, a login elsewhere posts disconnected with the
                // remote-login reason, while both managers stay set until logout.
                postConnectionState(ConnectionState.CONNECTION_STATE_DISCONNECTED,
                        ConnectionChangeReason.CONNECTION_CHANGE_REASON_REMOTE_LOGIN);
            }

            @Override
            public void onReceivePeerMessage(String from, String msg) {

            }

            @Override
            public void onReconnecting() {
                Logger.warn("rtm reconnecting");
                // Reconnecting is reported only from a connected session, so a drop during the
                // first connect does not show reconnecting.
                if (getState() == ConnectionState.CONNECTION_STATE_CONNECTED){
                    postConnectionState(ConnectionState.CONNECTION_STATE_RECONNECTING,
                            ConnectionChangeReason.CONNECTION_CHANGE_REASON_INTERRUPTED);
                }
            }

            @Override
            public void onConnected() {
                Logger.info("rtm connected");
                if (getRtcManager().isInitSucceed()) {
                    postConnectionState(ConnectionState.CONNECTION_STATE_CONNECTED,
                            ConnectionChangeReason.CONNECTION_CHANGE_REASON_INIT_SUCCESS);
                }
            }

            @Override
            public void disConnected() {
                // Init failure if the drop comes while still connecting, otherwise interrupted.
                postConnectionState(ConnectionState.CONNECTION_STATE_DISCONNECTED,
                        getState() == ConnectionState.CONNECTION_STATE_CONNECTING
                                ? ConnectionChangeReason.CONNECTION_CHANGE_REASON_INIT_FAILURE
                                : ConnectionChangeReason.CONNECTION_CHANGE_REASON_INTERRUPTED);
            }



            @Override
            public void onGetRTMTokenFailed() {
                Logger.error("get rtm token failed");
                // Chooses the reason the same way as disConnected. getState is read when the
                // callback runs, not when the post is applied.
                postConnectionState(ConnectionState.CONNECTION_STATE_DISCONNECTED,
                        getState() == ConnectionState.CONNECTION_STATE_CONNECTING
                                ? ConnectionChangeReason.CONNECTION_CHANGE_REASON_INIT_FAILURE
                                : ConnectionChangeReason.CONNECTION_CHANGE_REASON_INTERRUPTED);
            }

            @Override
            public void onGetAccountInfoFailed() {
                Logger.error("get rtm account info failed");
                postConnectionState(ConnectionState.CONNECTION_STATE_DISCONNECTED,
                        ConnectionChangeReason.CONNECTION_CHANGE_REASON_INIT_FAILURE);
            }

            @Override
            public void onZQTokenError() {
                Logger.error("token error");
                postConnectionState(ConnectionState.CONNECTION_STATE_DISCONNECTED,
                        ConnectionChangeReason.CONNECTION_CHANGE_REASON_TOKEN_ERROR);
            }
        });
    }

}
