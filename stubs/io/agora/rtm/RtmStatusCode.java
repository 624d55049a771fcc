/*
 * Holds only some of the SDK's codes; its PeerMessageError, for one, also has a code for success.
 */
package io.agora.rtm;

/**
 * Stand-in for the Agora RTM SDK's status codes, with Agora's published values.
 */
public interface RtmStatusCode {
    interface ConnectionState {
        int CONNECTION_STATE_DISCONNECTED = 1;
        int CONNECTION_STATE_CONNECTING = 2;
        int CONNECTION_STATE_CONNECTED = 3;
        int CONNECTION_STATE_RECONNECTING = 4;
        int CONNECTION_STATE_ABORTED = 5;
    }

    interface ConnectionChangeReason {
        int CONNECTION_CHANGE_REASON_LOGIN = 1;
        int CONNECTION_CHANGE_REASON_LOGIN_SUCCESS = 2;
        int CONNECTION_CHANGE_REASON_LOGIN_FAILURE = 3;
        int CONNECTION_CHANGE_REASON_LOGIN_TIMEOUT = 4;
        int CONNECTION_CHANGE_REASON_INTERRUPTED = 5;
        int CONNECTION_CHANGE_REASON_LOGOUT = 6;
        int CONNECTION_CHANGE_REASON_BANNED_BY_SERVER = 7;
        int CONNECTION_CHANGE_REASON_REMOTE_LOGIN = 8;
    }

    interface PeerMessageError {
        int PEER_MESSAGE_ERR_PEER_UNREACHABLE = 3;
        int PEER_MESSAGE_ERR_NOT_LOGGED_IN = 102;
    }

    interface ChannelMessageError {
        int CHANNEL_MESSAGE_ERR_NOT_IN_CHANNEL = 5;
    }
}
