/*
 * Calls each handler synchronously on the caller's thread while holding the class lock, whereas
 * the SDK delivers its callbacks from its own thread.
 */
package io.agora.rtc;

import android.content.Context;

import io.agora.rtc.models.ChannelMediaOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Agora RTC SDK's engine. The real one is a device and a media server client,
 * which can't be had here, and carries no audio: this one keeps who is in which channel inside
 * the process and reports to each engine's handler what Agora would: joins and leaves, the local
 * audio state, remote mutes, and remote audio DECODING for a published stream it subscribes to.
 */
public class RtcEngine {
    private static final List<RtcEngine> engines = new ArrayList<>();

    private final IRtcEngineEventHandler handler;
    private String token;
    private String channel;
    private int uid;
    private boolean publishing;
    private boolean autoSubscribe = true;
    private boolean allRemoteMuted;
    private final Map<Integer, Boolean> remoteMuted = new HashMap<>();
    private final Set<Integer> decoding = new HashSet<>();

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (context == null || appId == null || appId.isEmpty() || handler == null) {
            throw new IllegalArgumentException("context, app id and handler are required");
        }
        RtcEngine engine = new RtcEngine(handler);
        engines.add(engine);
        return engine;
    }

    /** Drops the engines this SDK created; those in a channel leave it. */
    public static synchronized void destroy() {
        for (RtcEngine engine : new ArrayList<>(engines)) {
            engine.leaveChannel();
        }
        engines.clear();
    }

    /**
     * Ignores the profile and returns 0; the SDK applies it.
     */
    public int setChannelProfile(int profile) {
        return 0;
    }

    /**
     * Ignores the role, so an audience member can still publish here, which the SDK does not
     * allow.
     */
    public int setClientRole(int role) {
        return 0;
    }

    public String getToken() {
        return token;
    }

    public int renewToken(String token) {
        this.token = token;
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid,
                           ChannelMediaOptions options) {
        synchronized (RtcEngine.class) {
            if (channel != null) {
                return -17;
            }
            // Any token is accepted here; the SDK rejects an invalid one.
            this.token = token;
            this.channel = channelName;
            this.uid = uid;
            this.publishing = options.publishLocalAudio;
            this.autoSubscribe = options.autoSubscribeAudio;
            this.allRemoteMuted = false;
            remoteMuted.clear();
            decoding.clear();
            // Joining succeeds at once with only a connection-state change; onJoinChannelSuccess,
            // which the SDK reports, is never called here.
            handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED,
                    Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
            for (RtcEngine other : othersInChannel()) {
                handler.onUserJoined(other.uid, 0);
                other.handler.onUserJoined(uid, 0);
                other.reportIfReceiving(this);
                reportIfReceiving(other);
            }
            return 0;
        }
    }

    public int leaveChannel() {
        synchronized (RtcEngine.class) {
            if (channel == null) {
                return 0;
            }
            List<RtcEngine> others = othersInChannel();
            channel = null;
            publishing = false;
            handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
            for (RtcEngine other : others) {
                other.decoding.remove(uid);
                other.handler.onUserOffline(uid, Constants.USER_OFFLINE_QUIT);
            }
            return 0;
        }
    }

    public int muteLocalAudioStream(boolean muted) {
        synchronized (RtcEngine.class) {
            publishing = !muted;
            handler.onLocalAudioStateChanged(muted ? Constants.LOCAL_AUDIO_STREAM_STATE_STOPPED
                    : Constants.LOCAL_AUDIO_STREAM_STATE_ENCODING, Constants.LOCAL_AUDIO_STREAM_ERROR_OK);
            if (channel != null) {
                for (RtcEngine other : othersInChannel()) {
                    other.handler.onUserMuteAudio(uid, muted);
                    other.reportIfReceiving(this);
                }
            }
            return 0;
        }
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        synchronized (RtcEngine.class) {
            remoteMuted.put(uid, muted);
            for (RtcEngine other : othersInChannel()) {
                if (other.uid == uid) {
                    reportIfReceiving(other);
                }
            }
            return 0;
        }
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        synchronized (RtcEngine.class) {
            allRemoteMuted = muted;
            autoSubscribe = true;
            remoteMuted.clear();
            for (RtcEngine other : othersInChannel()) {
                reportIfReceiving(other);
            }
            return 0;
        }
    }

    private boolean subscribes(int remoteUid) {
        Boolean muted = remoteMuted.get(remoteUid);
        if (muted != null) {
            return !muted;
        }
        return autoSubscribe && !allRemoteMuted;
    }

    /** Reports remote audio DECODING when this engine starts receiving the sender's stream. */
    private void reportIfReceiving(RtcEngine sender) {
        if (!sender.publishing || !subscribes(sender.uid)) {
            decoding.remove(sender.uid);
        } else if (decoding.add(sender.uid)) {
            handler.onRemoteAudioStateChanged(sender.uid, Constants.REMOTE_AUDIO_STATE_DECODING,
                    Constants.REMOTE_AUDIO_REASON_REMOTE_UNMUTED, 0);
        }
    }

    private List<RtcEngine> othersInChannel() {
        List<RtcEngine> others = new ArrayList<>();
        if (channel != null) {
            for (RtcEngine engine : engines) {
                if (engine != this && channel.equals(engine.channel)) {
                    others.add(engine);
                }
            }
        }
        return others;
    }
}
