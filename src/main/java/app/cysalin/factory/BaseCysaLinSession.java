/*
 * Drives one viewing session over an RTM messaging manager and an RTC media manager. start
 * registers an RTM listener and an RTC listener, each only when its manager is set, then calls the
 * subclass's connect and marks the session started. Manager events become state changes through
 * changeState, which updates state at once and tells the listener later on the main thread.
 * Connection and token failures also post releaseCysaLin, so it runs after those notices. Member,
 * stream, channel-leave and peer-message events go to abstract hooks, calls from the page go to
 * the listener, and hangUp tells the page to hang up before endCall.
 */
package app.cysalin.factory;

import app.vr.ErrorInfo;
import app.vr.InitInfoManager;
import app.vr.log.Logger;
import app.vr.signal.engine.SignallingEngine;

import app.cysalin.webview.CysaLinWebController;
import app.cysalin.webview.NoOpLoadCallback;

import com.bralanor.core.CysaLinStatusCode.CysaLinState;
import com.bralanor.core.CysaLinStatusCode.CysaLinStateChangeChangeReason;
import com.bralanor.core.ResultCallback;
import com.bralanor.core.rtc.RTCEventListener;
import com.bralanor.core.rtc.RTCManager;
import com.bralanor.core.rtm.RTMEventListener;
import com.bralanor.core.rtm.RTMManager;
import com.bralanor.core.cysalin.CysaLinCommon;
import com.bralanor.core.cysalin.CysaLinEventListener;

/**
 * 远程看货请求的基类
 *
 */

public abstract class BaseCysaLinSession implements CysaLinCommon {

    /**
     * started turns true only after start's call to connect returns; channelLeft is true after an
     * RTC leave and false again after the next join.
     */
    public boolean started, channelLeft;

    /**
     * Receives state changes and page actions; each use checks for null, so once releaseCysaLin
     * clears it those calls are silently dropped.
     */
    public CysaLinEventListener listener;

    /**
     * Either manager may be null, and start then registers no listener for it. sendPeerMessage
     * uses rtmManager without that check, so it needs one.
     */
    public RTMManager rtmManager;
    public RTCManager rtcManager;

    public SignallingEngine signallingEngine;

    /**
     * Must be set before hangUp, onHangUp or releaseCysaLin run, as they call it directly.
     */
    public CysaLinWebController webController;


    /**
     * This is the initial state. releaseCysaLin puts it back without notifying the listener.
     */
    public int state = CysaLinState.CYSALIN_STATE_DEFAULT;

    /**
     * Called by start after both listeners are registered, so events raised while connecting
     * already reach the handlers below.
     */
    public abstract void connect();

    /**
     * Maps RTC events onto state changes and the abstract hooks; init and account events are
     * received but ignored.
     */
    private void registerRtcListener() {
        if (rtcManager == null) {
            return;
        }
        rtcManager.registerEventListener(new RTCEventListener() {
            @Override
            public void onInitSucceed() {

            }

            @Override
            public void onInitFailed() {

            }

            @Override
            public void onJoinChannelSucceed() {
                Logger.info("rtc join channel succeed");
                channelLeft = false;
                // Only reconnecting returns to connected on a join. A join in any other state
                // leaves the state unchanged.
                if (state == CysaLinState.CYSALIN_STATE_RECONNECTING) {
                    changeState(CysaLinState.CYSALIN_STATE_CONNECTED,
                            CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_CONNECT_SUCCESS);
                }
            }

            @Override
            public void onLeaveChannel() {
                Logger.info("leave rtc channel succeed");
                channelLeft = true;
                onChannelLeft();
            }

            @Override
            public void onReconnecting() {
                Logger.warn("rtc reconnecting");
                // A reconnect moves only from connected to reconnecting; the RTM reconnect handler
                // does the same.
                if (state == CysaLinState.CYSALIN_STATE_CONNECTED) {
                    changeState(CysaLinState.CYSALIN_STATE_RECONNECTING,
                            CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_INTERRUPTED);
                }
            }

            @Override
            public void onDisconnected() {
                // Acts only above the default state, so a disconnect in the default state neither
                // notifies nor releases.
                if (state > CysaLinState.CYSALIN_STATE_DEFAULT) {
                    Logger.error("rtc join channel failed");
                    changeState(CysaLinState.CYSALIN_STATE_CONNECT_FAILED,
                            CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_AUDIO_CONNECT_FAILED);
                    releaseCysaLinLater();
                }
            }

            @Override
            public void onMemberJoin(int uid) {
                Logger.debug("VS_L", "rtc member join, uid:" + uid);
                onMemberJoined(uid);
            }

            @Override
            public void onMemberLeave(int uid) {
                Logger.info("rtc member leave, uid:" + uid);
                onMemberLeft(uid);
            }

            @Override
            public void onStreamAdded(int uid) {
                Logger.debug("VS_L", "rtc stream added, uid:" + uid);
                // Qualified with the outer class because an unqualified call would resolve to this
                // listener's own onStreamAdded and call itself.
                BaseCysaLinSession.this.onStreamAdded(uid);
            }

            @Override
            public void onStreamRemove(int uid) {
                Logger.info("rtc stream remove, uid:" + uid);
                onStreamRemoved(uid);
            }

            @Override
            public void onGetAccountInfoFailed() {

            }

            @Override
            public void onGetRTCTokenFailed() {
                Logger.error("get rtc token failed");
                // Same path as a disconnect: report the audio connect failure, then release on the
                // main thread.
                if (state > CysaLinState.CYSALIN_STATE_DEFAULT) {
                    changeState(CysaLinState.CYSALIN_STATE_CONNECT_FAILED,
                            CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_AUDIO_CONNECT_FAILED);
                    releaseCysaLinLater();
                }
            }

            @Override
            public void onZQTokenError() {
                Logger.error("zq token error");
                // The RTC token error releases the session. The RTM token error below only moves
                // to reconnecting.
                if (state != CysaLinState.CYSALIN_STATE_DEFAULT) {
                    changeState(CysaLinState.CYSALIN_STATE_CONNECT_FAILED,
                            CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_AUDIO_CONNECT_FAILED);
                    releaseCysaLinLater();
                }
            }
        });
    }

    public abstract void onMemberJoined(int uid);

    public abstract void onMemberLeft(int uid);

    public abstract void onStreamAdded(int uid);

    public abstract void onStreamRemoved(int uid);

    public abstract void onChannelLeft();

    /**
     * Of the RTM events only reconnecting, peer messages and the token error act; the rest are
     * ignored.
     */
    private void registerRtmListener() {
        if (rtmManager == null) {
            return;
        }
        rtmManager.registerEventListener(new RTMEventListener() {

            @Override
            public void onConnected() {

            }

            @Override
            public void disConnected() {

            }

            @Override
            public void onReconnecting() {
                Logger.warn("rtm reconnecting");
                if (state == CysaLinState.CYSALIN_STATE_CONNECTED) {
                    changeState(CysaLinState.CYSALIN_STATE_RECONNECTING,
                            CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_INTERRUPTED);
                }
            }

            @Override
            public void onReceivePeerMessage(String from, String message) {
                Logger.info("receive peer message:" + message + ",from:" + from);
                // Passed on with the sender first, matching onPeerMessage's userId, message order.
                onPeerMessage(from, message);
            }

            @Override
            public void onGetAccountInfoFailed() {

            }

            @Override
            public void onGetRTMTokenFailed() {

            }

            @Override
            public void onZQTokenError() {
                // This never releases; from any state but the default it moves to reconnecting.
                if (state != CysaLinState.CYSALIN_STATE_DEFAULT) {
                    changeState(CysaLinState.CYSALIN_STATE_RECONNECTING,
                            CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_INTERRUPTED);
                }
            }

            @Override
            public void onLoginOnOtherDevice() {

            }
        });
    }

    public abstract void onPeerMessage(String userId, String message);

    /**
     * Relays the RTM result to callback on whatever thread rtmManager reports it; success is
     * always passed as null since the type is Void. Both rtmManager and callback must be non-null.
     */
    public void sendPeerMessage(String userId, String message, final ResultCallback<Void> callback) {
        Logger.info("send peer message:" + message + ",to:" + userId);
        rtmManager.sendPeerMessage(userId, message, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(ErrorInfo error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Listeners are registered before connect so no early event is missed; started is set last,
     * after connect returns.
     */
    public void start() {
        registerRtmListener();
        registerRtcListener();
        connect();
        started = true;
    }


    /**
     * Writes the field under this object's lock at once, but the listener hears on the main
     * thread, and listener is read only when the task runs. Example: in CONNECTED,
     * changeState(CONNECTED, CONNECT_SUCCESS) does nothing, while changeState(CONNECTED,
     * NOT_LOGGED_IN) notifies again. The parameter state shadows the field, hence this.state.
     */
    public synchronized void changeState(final int state
            , final int reason) {
        // Repeating the current state is ignored unless the reason is not logged in.
        if (reason == CysaLinStateChangeChangeReason.CYSALIN_STATE_CHANGE_REASON_NOT_LOGGED_IN
                || this.state != state) {
            Logger.debug("VS_L", "vr show state:" + state);
            this.state = state;
            InitInfoManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCysaLinStateChanged(state, reason);
                    }
                }
            });
        }
    }

    /**
     * Runs first in releaseCysaLin, while the listener and the page are still in place.
     */
    public abstract void onRelease();

    /**
     * Tells the page to hang up, then ends the call once the page has loaded that, or at once
     * when there is no page.
     */
    @Override
    public void hangUp() {
        // endCall runs once, through whichever of onLoaded or onFailure loadUrl reports: onLoaded
        // on the WebView's thread once the script is handed over, onFailure when there is no
        // WebView. The delayed onSuccess is left to the empty default.
        webController.hangUp(new NoOpLoadCallback() {
            @Override
            public void onLoaded() {
                endCall();
            }

            @Override
            public void onFailure() {
                endCall();
            }
        });
    }

    /**
     * Ends the call after the page has been told to hang up; supplied by the subclass.
     */
    public abstract void endCall();

    /**
     * The page's hangUp.
     */
    public void onHangUp() {
        if (listener != null) {
            listener.onHangUp();
        }
        // The listener hears first, then hangUp tells the page and ends the call.
        hangUp();
    }

    /**
     * The page's jumpBuyGoodsDetailsPage.
     */
    public void onClickGoods(String goodsId) {
        if (listener != null) {
            listener.onClickGoods(goodsId);
        }
    }

    /**
     * The page's onCallbackCysaLinAllEvent, which both bridges hand on under this name.
     */
    public void onCysaLinEvent(String event) {
        if (listener != null) {
            listener.handleCysaLinEvent(event);
        }
    }

    /**
     * Releases on the main thread once the state changes posted before it have reached the
     * listener, which releaseCysaLin clears.
     */
    public void releaseCysaLinLater() {
        InitInfoManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                releaseCysaLin();
            }
        });
    }

    @Override
    public void releaseCysaLin() {
        // onRelease runs before the listener is cleared so subclass cleanup can still reach it;
        // the web controller then drops its WebView, and state is reset last.
        Logger.debug("VS_H", "release vr show");
        onRelease();
        listener = null;
        webController.releaseWebView();
        state = CysaLinState.CYSALIN_STATE_DEFAULT;
    }

}
