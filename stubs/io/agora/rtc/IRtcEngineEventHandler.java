package io.agora.rtc;

/**
 * Stand-in for the Agora RTC SDK's event handler: the callbacks the project overrides, all empty
 * here.
 */
public abstract class IRtcEngineEventHandler {

    public static class RtcStats {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onLocalAudioStateChanged(int state, int error) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRequestToken() {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onUserOffline(int uid, int reason) {
    }
}
