package io.agora.rtc.models;

/**
 * Stand-in for the Agora RTC SDK's join options: whether the local audio is published and remote
 * audio subscribed from the moment of joining.
 */
public class ChannelMediaOptions {
    public boolean publishLocalAudio = true;
    public boolean autoSubscribeAudio = true;
}
