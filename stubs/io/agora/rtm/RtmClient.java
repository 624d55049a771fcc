package io.agora.rtm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Agora RTM SDK's client, a client of Agora's cloud, which can't be had here.
 * It does the cloud's work inside the process: a client that logged in is online under its user
 * id; peer messages reach that user's client listener, and fail for a user who is offline; a
 * second login of the same user id aborts the first with REMOTE_LOGIN; channels reach their
 * other members' listeners.
 */
public class RtmClient {
    static final Map<String, RtmClient> online = new HashMap<>();

    final RtmClientListener listener;
    String userId;
    private String token;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener)
            throws Exception {
        if (context == null || appId == null || appId.isEmpty() || listener == null) {
            throw new IllegalArgumentException("context, app id and listener are required");
        }
        return new RtmClient(listener);
    }

    /** The client logged in under this user id, or null: the cloud's view, for hosts and tests. */
    public static synchronized RtmClient find(String userId) {
        return online.get(userId);
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        RtmClient previous;
        synchronized (RtmClient.class) {
            this.token = token;
            this.userId = userId;
            previous = online.put(userId, this);
        }
        if (previous != null && previous != this) {
            RtmChannel.leaveAll(previous);
            previous.listener.onConnectionStateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED,
                    RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_REMOTE_LOGIN);
        }
        listener.onConnectionStateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTING,
                RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN);
        listener.onConnectionStateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED,
                RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
        callback.onSuccess(null);
    }

    public void logout(ResultCallback<Void> callback) {
        synchronized (RtmClient.class) {
            if (userId == null || online.get(userId) != this) {
                callback.onFailure(new ErrorInfo(RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_NOT_LOGGED_IN,
                        "not logged in"));
                return;
            }
            online.remove(userId);
        }
        RtmChannel.leaveAll(this);
        listener.onConnectionStateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED,
                RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGOUT);
        callback.onSuccess(null);
    }

    /** Frees the client: one that is still logged in goes offline without a report. */
    public void release() {
        synchronized (RtmClient.class) {
            online.remove(userId, this);
        }
    }

    boolean isOnline() {
        synchronized (RtmClient.class) {
            return userId != null && online.get(userId) == this;
        }
    }

    public String getToken() {
        return token;
    }

    public void renewToken(String token, ResultCallback<Void> callback) {
        this.token = token;
        callback.onSuccess(null);
    }

    /** What the cloud does when this client's token expires. */
    public void expireToken() {
        listener.onTokenExpired();
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options,
                                  ResultCallback<Void> callback) {
        RtmClient peer = find(peerId);
        if (!isOnline()) {
            callback.onFailure(new ErrorInfo(RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_NOT_LOGGED_IN,
                    "not logged in"));
        } else if (peer == null) {
            callback.onFailure(new ErrorInfo(RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_PEER_UNREACHABLE,
                    "peer " + peerId + " is offline"));
        } else {
            peer.listener.onMessageReceived(message, userId);
            callback.onSuccess(null);
        }
    }

    public void queryPeersOnlineStatus(Set<String> peerIds, ResultCallback<Map<String, Boolean>> callback) {
        Map<String, Boolean> status = new HashMap<>();
        for (String peerId : peerIds) {
            status.put(peerId, find(peerId) != null);
        }
        callback.onSuccess(status);
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        return new RtmChannel(this, channelId, channelListener);
    }
}
