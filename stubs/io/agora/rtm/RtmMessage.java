package io.agora.rtm;

/**
 * Stand-in for the Agora RTM SDK's text message.
 */
public class RtmMessage {
    private final String text;

    RtmMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
