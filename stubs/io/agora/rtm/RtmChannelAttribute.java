package io.agora.rtm;

/**
 * Stand-in for the Agora RTM SDK's RtmChannelAttribute: a type in callbacks that the project leaves empty.
 */
public class RtmChannelAttribute {
}
