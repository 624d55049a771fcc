/*
 * Wraps one SDK channel as an RTMRoom. createRoom constructs it with the client and room id,
 * creates the channel with this room's channelListener, and hands it back through setChannel.
 * joinRoom, leaveRoom and sendRoomMessage act on that channel and map SDK results to the app's
 * ResultCallback, keeping the SDK error code on failure. Text messages, member joins and member
 * leaves on the channel go to the one registered RTMRoomEventListener, and every other channel
 * event is ignored.
 */
package app.rtm;

import com.bralanor.core.ResultCallback;
import com.bralanor.core.rtc.RTMRoomEventListener;
import com.bralanor.core.rtm.RTMRoom;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.util.List;

public class AgoraRtmRoom implements RTMRoom {

    /**
     * Used only to create message objects; sending goes through the channel.
     */
    private RtmClient rtmClient;

    private RtmChannel channel;

    private String roomId;

    /**
     * A single listener that the channel callbacks call directly, so it should be registered
     * before the room joins.
     */
    private RTMRoomEventListener roomListener;

    public AgoraRtmRoom(RtmClient rtmClient, String roomId) {
        this.rtmClient = rtmClient;
        this.roomId = roomId;
    }

    /**
     * Field initializers run before the constructor body, so the listener already exists when
     * createRoom asks for it right after construction.
     */
    private RtmChannelListener channelListener = new RtmChannelListener() {
        @Override
        public void onMemberCountUpdated(int i) {

        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {
        }

        @Override
        public void onMessageReceived(RtmMessage rtmMessage, RtmChannelMember rtmChannelMember) {
            // The room's own id is attached, so the listener can tell which room a text came from.
            roomListener.onReceiveRoomMessage(roomId, rtmMessage.getText());
        }

        @Override
        public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {
        }

        @Override
        public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {
        }

        @Override
        public void onMemberJoined(RtmChannelMember rtmChannelMember) {
            // Only the member's user id is passed on, for both joins and leaves.
            roomListener.onMemberJoined(rtmChannelMember.getUserId());
        }

        @Override
        public void onMemberLeft(RtmChannelMember rtmChannelMember) {
            roomListener.onMemberLeft(rtmChannelMember.getUserId());
        }
    };

    public RtmChannelListener getChannelListener() {
        return channelListener;
    }

    public void setChannel(RtmChannel channel){
        this.channel = channel;
    }

    @Override
    public void joinRoom(Object context, String roomId, ResultCallback<Void> callback) {
        // Joins the channel given to setChannel and reports the SDK result through the callback.
        channel.join(new io.agora.rtm.ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                callback.onFailure(new app.vr.ErrorInfo(errorInfo.getErrorCode()));
            }
        });
    }

    @Override
    public void leaveRoom(Object context, ResultCallback<Void> callback) {
        channel.leave(new io.agora.rtm.ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                callback.onFailure(new app.vr.ErrorInfo(errorInfo.getErrorCode()));
            }
        });
    }

    @Override
    public void registerRoomEventListener(RTMRoomEventListener listener) {
        // A later registration replaces the earlier listener.
        this.roomListener = listener;
    }

    @Override
    public void sendRoomMessage(Object context, String content, ResultCallback<Void> callback) {
        RtmMessage message = rtmClient.createMessage(content);
        SendMessageOptions options = new SendMessageOptions();
        // As with peer messages, offline messaging is turned off for room messages.
        options.enableOfflineMessaging = false;
        channel.sendMessage(message, options, new io.agora.rtm.ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                callback.onFailure(new app.vr.ErrorInfo(errorInfo.getErrorCode()));
            }
        });
    }
}
