package io.agora.rtm;

/**
 * Stand-in for the Agora RTM SDK's send options.
 */
public class SendMessageOptions {
    public boolean enableOfflineMessaging;
}
