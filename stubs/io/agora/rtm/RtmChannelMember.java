package io.agora.rtm;

/**
 * Stand-in for the Agora RTM SDK's channel member.
 */
public class RtmChannelMember {
    private final String userId;

    RtmChannelMember(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
