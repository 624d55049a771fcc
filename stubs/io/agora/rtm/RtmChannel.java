/*
 * Calls listeners and callbacks synchronously on the caller's thread, whereas the SDK uses its own
 * thread, and never calls onMemberCountUpdated, which the SDK fires when the member count changes.
 */
package io.agora.rtm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Agora RTM SDK's channel: join, leave and messages reach the other members'
 * channel listeners, inside the process.
 */
public class RtmChannel {
    private static final List<RtmChannel> joined = new ArrayList<>();

    private final RtmClient client;
    private final String channelId;
    private final RtmChannelListener listener;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    private RtmChannelMember member() {
        return new RtmChannelMember(client.userId);
    }

    private static synchronized List<RtmChannel> others(RtmChannel channel) {
        List<RtmChannel> others = new ArrayList<>();
        for (RtmChannel other : joined) {
            if (other != channel && other.channelId.equals(channel.channelId)) {
                others.add(other);
            }
        }
        return others;
    }

    static void leaveAll(RtmClient client) {
        List<RtmChannel> channels = new ArrayList<>();
        synchronized (RtmChannel.class) {
            for (RtmChannel channel : joined) {
                if (channel.client == client) {
                    channels.add(channel);
                }
            }
        }
        for (RtmChannel channel : channels) {
            channel.leave(null);
        }
    }

    public void join(ResultCallback<Void> callback) {
        if (!client.isOnline()) {
            callback.onFailure(new ErrorInfo(RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_NOT_LOGGED_IN,
                    "not logged in"));
            return;
        }
        synchronized (RtmChannel.class) {
            if (!joined.contains(this)) {
                joined.add(this);
            }
        }
        for (RtmChannel other : others(this)) {
            other.listener.onMemberJoined(member());
        }
        callback.onSuccess(null);
    }

    public void leave(ResultCallback<Void> callback) {
        boolean removed;
        synchronized (RtmChannel.class) {
            removed = joined.remove(this);
        }
        if (removed) {
            for (RtmChannel other : others(this)) {
                other.listener.onMemberLeft(member());
            }
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void sendMessage(RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        synchronized (RtmChannel.class) {
            if (!joined.contains(this)) {
                callback.onFailure(new ErrorInfo(
                        RtmStatusCode.ChannelMessageError.CHANNEL_MESSAGE_ERR_NOT_IN_CHANNEL, "not in channel"));
                return;
            }
        }
        for (RtmChannel other : others(this)) {
            other.listener.onMessageReceived(message, member());
        }
        callback.onSuccess(null);
    }
}
