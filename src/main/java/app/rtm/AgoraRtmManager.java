/*
 * Implements the RTMManager interface on top of the RTM SDK client through a chain of asynchronous
 * steps that init starts and then returns from. First fetchAccountInfo loads the account info for
 * init's user. On success requestRtmToken loads the RTM tokens. On success login creates the
 * client from the container account's app id and logs in with the container token and account id.
 * A failure at any step is sent to the listeners registered at that moment, and connection events
 * reach them through the shared RtmConnectionListener. logout sets a flag so a pending chain stops
 * before login, then releases the client and clears both listener lists.
 */
package app.rtm;

import android.content.Context;

import app.account.AccountManager;
import app.account.Callback;
import app.rtc.token.response.AgoraAccountResponse;
import app.rtc.token.response.AgoraRtmTokenResponse;
import app.vr.InitInfoManager;
import app.vr.KeyValueSource;
import app.vr.log.Logger;

import com.bralanor.core.ResultCallback;
import com.bralanor.core.rtm.CreateRTMChannelResultCallback;
import com.bralanor.core.rtm.QueryPeersOnlineStatusResultCallback;
import com.bralanor.core.rtm.RTMEventListener;
import com.bralanor.core.rtm.RTMManager;
import com.bralanor.core.rtm.RTMTokenResultCallback;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 声网SW-RTM管理实现类
 */
public class AgoraRtmManager implements RTMManager {
    private static final String TAG = "AgoraRTMManager";

    /**
     * These are the same listener objects that registerEventListener also passes to
     * clientListener. This list receives failures from the account, token and login chain, while
     * clientListener's copy receives connection and peer-message events.
     */
    private List<RTMEventListener> listeners = new ArrayList<>();

    private AccountManager accountManager;

    private String userId;

    private RtmClient rtmClient;

    /**
     * Created once with the manager and reused across init calls. It is handed to the SDK in
     * login, so connection state, peer messages and token expiry for the client all arrive through
     * it.
     */
    private RtmConnectionListener clientListener = new RtmConnectionListener();

    /**
     * Set by logout, so an account and token chain still running then does not log in.
     */
    private volatile boolean loggedOut;

    /**
     * {@inheritDoc}
     */
    @Override
    public void init(String userId) {
        this.userId = userId;
        // Reset so that a manager logged out earlier can be initialized again and reach login.
        loggedOut = false;

        // Each init creates a new AccountManager. The account getters below and login read the
        // info and tokens cached in this instance.
        accountManager = new AccountManager();

        fetchAccountInfo();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getContainerRTMId() {
        // Reads the container account from the info stored by the loadAccountInfo call in
        // fetchAccountInfo; it does not send a new request.
        return accountManager.getAccountInfo().getContainerRtmAccount().getAccountId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getH5RTMId() {
        return accountManager.getAccountInfo().getH5RtmAccount().getAccountId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getH5AppId() {
        return accountManager.getAccountInfo().getH5RtmAccount().getAppId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getContainerRTMAccountInfo(String userId, ResultCallback<KeyValueSource> callback) {
        // Requests account info for the given userId, which can differ from init's user, and
        // passes only the container account on. A plain failure is reported with code 2, and a
        // token error is reported with code 1 after it is logged.
        accountManager.requestAccountInfo(userId, new Callback<AgoraAccountResponse>() {
            @Override
            public void onSuccess(AgoraAccountResponse data) {
                callback.onSuccess(data.getContainerRtmAccount());
            }

            @Override
            public void onFailure() {
                callback.onFailure(new app.vr.ErrorInfo(2));
            }

            @Override
            public void onZQTokenError() {
                Logger.error("VS_I", "transform vr show id 2 rtm uid failed,token error");
                callback.onFailure(new app.vr.ErrorInfo(1));
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getH5RTMRTCAccountInfo(String userId, ResultCallback<KeyValueSource> callback) {
        // Works like getContainerRTMAccountInfo but passes on the H5 account, and both failure
        // paths report code 1.
        accountManager.requestAccountInfo(userId, new Callback<AgoraAccountResponse>() {
            @Override
            public void onSuccess(AgoraAccountResponse data) {
                callback.onSuccess(data.getH5RtmAccount());
            }

            @Override
            public void onFailure() {
                callback.onFailure(new app.vr.ErrorInfo(1));
            }

            @Override
            public void onZQTokenError() {
                Logger.error("VS_I", "transform vr show id 2 rtm uid failed,token error");
                callback.onFailure(new app.vr.ErrorInfo(1));
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getRTMToken(String userId, ResultCallback<String> callback) {
        // Loads the tokens through the account manager and returns the H5 token taken from the
        // response object.
        accountManager.loadRtmToken(new Callback<AgoraRtmTokenResponse>() {
            @Override
            public void onSuccess(AgoraRtmTokenResponse data) {
                callback.onSuccess(data.getH5RtmToken().getToken());
            }

            @Override
            public void onFailure() {
                callback.onFailure(new app.vr.ErrorInfo(1));
            }

            @Override
            public void onZQTokenError() {
                Logger.error("VS_I", "get rtm token failed,token error");
                callback.onFailure(new app.vr.ErrorInfo(1));
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getH5RTMToken(RTMTokenResultCallback callback) {
        accountManager.loadRtmToken(new Callback<AgoraRtmTokenResponse>() {
            @Override
            public void onSuccess(AgoraRtmTokenResponse data) {
                // Reads the H5 token back from the account manager's stored token info rather than
                // from data. Both failure kinds collapse into the argument-free onFailure.
                callback.onSuccess(accountManager.getRtmTokenInfo().getH5RtmToken().getToken());
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }

            @Override
            public void onZQTokenError() {
                callback.onFailure();
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateH5RTMToken(RTMTokenResultCallback callback) {
        // Runs the same loadRtmToken request and returns the same stored H5 token as
        // getH5RTMToken.
        accountManager.loadRtmToken(new Callback<AgoraRtmTokenResponse>() {
            @Override
            public void onSuccess(AgoraRtmTokenResponse data) {
                callback.onSuccess(accountManager.getRtmTokenInfo().getH5RtmToken().getToken());
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }

            @Override
            public void onZQTokenError() {
                callback.onFailure();
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isInitSucceed() {
        // Delegates to the connection listener's flag, which is true only from a CONNECTED state
        // change until the next state change.
        return clientListener != null ? clientListener.isLoggedIn() : false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerEventListener(RTMEventListener listener) {
        listeners.add(listener);
        // Registering in both places lets one listener hear chain failures from this class and
        // connection events from clientListener.
        clientListener.addListener(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendPeerMessage(String toPeerId, String content, ResultCallback<Void> callback) {
        // rtmClient is set only from login to logout, so sending needs the account and token chain
        // to have reached login.
        RtmMessage message = rtmClient.createMessage(content);
        SendMessageOptions options = new SendMessageOptions();
        // Offline messaging is turned off for each peer message.
        options.enableOfflineMessaging = false;
        rtmClient.sendMessageToPeer(toPeerId, message, options, new io.agora.rtm.ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Logger.warn("send peer message,error:" + errorInfo.getErrorDescription() + ",code:" + errorInfo.getErrorCode() + ", to:" + toPeerId);
                // The SDK's error code is passed through unchanged inside the app's ErrorInfo.
                callback.onFailure(new app.vr.ErrorInfo(errorInfo.getErrorCode()));
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void queryPeersOnlineStatusOfficial(String toPeerId, QueryPeersOnlineStatusResultCallback callback) {
        HashSet<String> peersSet = new HashSet<>();
        // The SDK queries a set of peers, so the single peer is wrapped in a one-element set.
        peersSet.add(toPeerId);
        rtmClient.queryPeersOnlineStatus(peersSet, new io.agora.rtm.ResultCallback<Map<String, Boolean>>() {
            @Override
            public void onSuccess(Map<String, Boolean> peerOnlineStatus) {
                // The peer's status is read from the map by its own id. An online peer yields
                // onSuccess with the whole map, and an offline peer yields onFailure(1, 1).
                boolean isOnline = peerOnlineStatus.get(toPeerId);
                if (isOnline) {
                    callback.onSuccess(peerOnlineStatus);
                } else {
                    callback.onFailure(1, 1);
                }

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                // The SDK failure path passes the SDK error code with the same second argument 1
                // as the offline case.
                callback.onFailure(errorInfo.getErrorCode(), 1);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createRoom(CreateRTMChannelResultCallback callback) {
        // A client exists only between login and logout, so outside that window the room is
        // refused with onFailure(1, 1).
        if (rtmClient == null) {
            callback.onFailure(1, 1);
            return;
        }
        // A random UUID is used both as the room id and as the channel name. The callback then
        // receives the room, this side's container RTM id and that UUID.
        String roomId = UUID.randomUUID().toString();
        AgoraRtmRoom room = new AgoraRtmRoom(rtmClient, roomId);
        // The channel is created with the room's own listener so its events reach the room.
        // setChannel must run before the room can join, leave or send.
        room.setChannel(rtmClient.createChannel(roomId, room.getChannelListener()));
        callback.onSuccess(room, getContainerRTMId(), roomId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logout() {
        // Set before anything else so that a login callback still pending in the chain sees it and
        // returns.
        loggedOut = true;
        // The logout result is ignored and the lists are cleared right away, without waiting for
        // the callback. Before login there is no client yet; after logout there is none again.
        if (rtmClient != null) {
            rtmClient.logout(new io.agora.rtm.ResultCallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
            // Releasing the client and clearing the field makes createRoom refuse new rooms, and a
            // second logout skips this block.
            rtmClient.release();
            rtmClient = null;
        }
        listeners.clear();
        clientListener.removeListeners();
    }

    /**
     * 获取会话账号
     */
    private void fetchAccountInfo() {
        accountManager.loadAccountInfo(userId, new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The account manager is handed over before the token request so that renewToken
                // in the listener has it once a client exists.
                clientListener.setAccountManager(accountManager);
                requestRtmToken();
            }

            @Override
            public void onFailure() {
                // Only listeners registered when the response arrives are notified. A listener
                // added after the failure hears nothing.
                for (RTMEventListener listener : listeners) {
                    listener.onGetAccountInfoFailed();
                }
            }

            @Override
            public void onZQTokenError() {
                for (RTMEventListener listener : listeners) {
                    listener.onZQTokenError();
                }
            }
        });
    }

    /**
     * 获取登录token
     */
    private void requestRtmToken() {
        accountManager.loadRtmToken(new Callback<AgoraRtmTokenResponse>() {
            @Override
            public void onSuccess(AgoraRtmTokenResponse data) {
                // The context comes from InitInfoManager, and login uses its application context
                // to create the client.
                login(InitInfoManager.getContext());
            }

            @Override
            public void onFailure() {
                for (RTMEventListener listener : listeners) {
                    listener.onGetRTMTokenFailed();
                }
            }

            @Override
            public void onZQTokenError() {
                for (RTMEventListener listener : listeners) {
                    listener.onZQTokenError();
                }
            }
        });
    }

    /**
     * 登录
     */
    private void login(Context context) {
        // Stops the chain if logout ran while the account or token request was in flight.
        if (loggedOut) {
            return;
        }
        try {
            // The client's app id comes from the container account, and clientListener is
            // registered as its event listener.
            rtmClient = RtmClient.createInstance(context.getApplicationContext(),
                    accountManager.getAccountInfo().getContainerRtmAccount().getAppId(),
                    clientListener);
            // Passed before login so that a token expiry can be renewed on this client.
            clientListener.setRtmClient(rtmClient);

            // Logs in with the container token and container account id. Success here is only
            // logged, and listeners learn of the connection through clientListener's CONNECTED
            // event.
            rtmClient.login(accountManager.getRtmTokenInfo().getContainerRtmToken().getToken(),
                    accountManager.getAccountInfo().getContainerRtmAccount().getAccountId(), new io.agora.rtm.ResultCallback<Void>() {

                        @Override
                        public void onSuccess(Void data) {
                            Logger.d("VS_I", "container sw rtm " + accountManager.getAccountInfo().getContainerRtmAccount().getAccountId()
                                    + " login succeed");
                        }

                        @Override
                        public void onFailure(ErrorInfo errorInfo) {
                            Logger.error("VS_I", "sw rtm login failed,error info:" + errorInfo.getErrorDescription()
                                    + ",error code:" + errorInfo.getErrorCode());
                            for (RTMEventListener listener : listeners) {
                                // A rejected login is reported to the listeners as a
                                // disconnection.
                                listener.disConnected();
                            }
                        }
                    });
        } catch (Exception e) {
            // An exception from creating the client or starting login is also reported as a
            // disconnection and then logged.
            for (RTMEventListener listener : listeners) {
                listener.disConnected();
            }
            Logger.error("VS_I", "sw rtm login failed,error info:" + e.toString());
        }
    }

}
