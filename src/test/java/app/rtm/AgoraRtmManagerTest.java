/*
 * Runs AgoraRtmManager against RTM clients in the same process: peer messages, online status,
 * token and account lookups, remote login and rooms. Results go into one list: "name ok value" or
 * "name failed code" through record, token results through recordToken, and received messages and
 * remote-login notices through listen.
 */
package app.rtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.vr.ErrorInfo;
import app.vr.KeyValueSource;
import app.vr.VrTestSupport;

import com.bralanor.core.ResultCallback;
import com.bralanor.core.rtc.RTMRoomEventListener;
import com.bralanor.core.rtm.CreateRTMChannelResultCallback;
import com.bralanor.core.rtm.QueryPeersOnlineStatusResultCallback;
import com.bralanor.core.rtm.RTMEventListener;
import com.bralanor.core.rtm.RTMRoom;
import com.bralanor.core.rtm.RTMTokenResultCallback;

import io.agora.rtm.RtmClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgoraRtmManagerTest extends VrTestSupport {
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Logs a callback result; a KeyValueSource result is logged by its value, so account lookups
     * show the id alone, e.g. "container ok client_03_container".
     */
    private <T> ResultCallback<T> record(String name) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                events.add(name + " ok " + (result instanceof KeyValueSource
                        ? ((KeyValueSource) result).getValue() : result));
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                events.add(name + " failed " + errorInfo.getCode());
            }
        };
    }

    private RTMTokenResultCallback recordToken(String name) {
        return new RTMTokenResultCallback() {
            @Override
            public void onSuccess(String rtmToken) {
                events.add(name + " " + rtmToken);
            }

            @Override
            public void onFailure() {
                events.add(name + " failed");
            }
        };
    }

    private void listen(AgoraRtmManager manager, String name) {
        manager.registerEventListener(new RTMEventListener() {
            public void onGetRTMTokenFailed() {
            }

            public void onReconnecting() {
            }

            public void onGetAccountInfoFailed() {
            }

            public void onLoginOnOtherDevice() {
                events.add(name + " remote login");
            }

            public void disConnected() {
            }

            public void onConnected() {
            }

            public void onReceivePeerMessage(String peerId, String text) {
                events.add(name + " got " + text + " from " + peerId);
            }

            public void onZQTokenError() {
            }
        });
    }

    /**
     * Lets each asynchronous step finish before the next starts, keeping the list in call order.
     */
    private void waitForEvents(int count) {
        waitFor(() -> events.size() >= count);
    }

    @Test
    public void peerMessagesAndOnlineStatus() {
        AgoraRtmManager one = peer("01");
        AgoraRtmManager two = peer("02");
        listen(two, "two");
        // Container ids follow client_<uid>_container.
        assertEquals("client_02_container", two.getContainerRTMId());

        one.sendPeerMessage("client_02_container", "hello", record("send"));
        one.sendPeerMessage("client_09_container", "hello", record("offline"));
        // Delivery is synchronous: the receiver's entry comes before the sender's ok, and a peer
        // that never logged in gives failure code 3.
        assertEquals(List.of("two got hello from client_01_container", "send ok null", "offline failed 3"), events);

        events.clear();
        QueryPeersOnlineStatusResultCallback status = new QueryPeersOnlineStatusResultCallback() {
            public void onSuccess(Map<String, Boolean> onlineStatus) {
                events.add("online " + onlineStatus);
            }

            public void onFailure(int code, int errorCode) {
                events.add("offline " + code);
            }
        };
        one.queryPeersOnlineStatusOfficial("client_02_container", status);
        two.logout();
        // Once 02 logs out, the same query fails with code 1 instead of reporting 02 offline.
        one.queryPeersOnlineStatusOfficial("client_02_container", status);
        assertEquals(List.of("online {client_02_container=true}", "offline 1"), events);
    }

    @Test
    public void tokensAndAccounts() {
        AgoraRtmManager one = peer("01");
        // Each lookup waits for its own entry before the next starts, so indexes 0 to 4 follow
        // call order.
        one.getH5RTMToken(recordToken("h5"));
        waitForEvents(1);
        one.updateH5RTMToken(recordToken("updated"));
        waitForEvents(2);
        one.getRTMToken("01", record("rtm"));
        waitForEvents(3);
        one.getContainerRTMAccountInfo("03", record("container"));
        waitForEvents(4);
        one.getH5RTMRTCAccountInfo("03", record("h5 account"));
        waitForEvents(5);

        assertTrue(events.get(0).startsWith("h5 rtm-token-"));
        assertTrue(events.get(1).startsWith("updated rtm-token-"));
        // substring drops "h5 " and "updated " so the raw tokens are compared: the update returns
        // a different token.
        assertNotEquals(events.get(0).substring(3), events.get(1).substring(8));
        assertTrue(events.get(2).startsWith("rtm ok rtm-token-"));
        assertEquals("container ok client_03_container", events.get(3));
        assertEquals("h5 account ok client_03_h5", events.get(4));
        assertEquals("client_01_h5", one.getH5RTMId());
        assertEquals(example.tourhost.OpenApiServer.APP_ID, one.getH5AppId());
    }

    @Test
    public void expiredRtmTokenIsRenewedThroughTheAccountServer() {
        peer("01");
        RtmClient client = RtmClient.find("client_01_container");
        String before = client.getToken();
        // Expiring the token on the client that peer() logged in makes the manager get a new one,
        // which the wait detects by the changed token.
        client.expireToken();
        waitFor(() -> !before.equals(client.getToken()));
        assertTrue(client.getToken().startsWith("rtm-token-"));
    }

    @Test
    public void secondLoginOfTheSameUserAbortsTheFirst() {
        AgoraRtmManager first = peer("01");
        listen(first, "first");
        // Logging 01 in again notifies the first manager of a login elsewhere; listening starts
        // before that second login.
        peer("01");
        assertEquals(List.of("first remote login"), events);
    }

    @Test
    public void roomFromCreateRoomCarriesMembersAndMessages() {
        AgoraRtmManager one = peer("01");
        peer("02");
        RTMRoom[] rooms = new RTMRoom[2];
        String[] roomId = new String[1];
        one.createRoom(new CreateRTMChannelResultCallback() {
            public void onSuccess(RTMRoom room, Object member, String channelId) {
                rooms[0] = room;
                roomId[0] = channelId;
                // The creator's container id comes back as member, and the channel id is 36
                // characters long.
                events.add("created by " + member + " " + (channelId.length() == 36));
            }

            public void onFailure(int code, int errorCode) {
                events.add("create failed");
            }
        });
        // A manager that was never initialised has no client, so createRoom fails with code 1.
        new AgoraRtmManager().createRoom(new CreateRTMChannelResultCallback() {
            public void onSuccess(RTMRoom room, Object member, String channelId) {
                events.add("created without login");
            }

            public void onFailure(int code, int errorCode) {
                events.add("no client " + code);
            }
        });
        assertEquals(List.of("created by client_01_container true", "no client 1"), events);

        RtmClient clientTwo = RtmClient.find("client_02_container");
        // The second room is built directly around user 02's client; the channel gets the room's
        // own listener before it is set on the room.
        AgoraRtmRoom two = new AgoraRtmRoom(clientTwo, roomId[0]);
        two.setChannel(clientTwo.createChannel(roomId[0], two.getChannelListener()));
        rooms[1] = two;
        for (int i = 0; i < 2; i++) {
            String name = i == 0 ? "one" : "two";
            rooms[i].registerRoomEventListener(new RTMRoomEventListener() {
                public void onMemberJoined(Object peerId) {
                    events.add(name + ": " + peerId + " joined");
                }

                public void onMemberLeft(Object peerId) {
                    events.add(name + ": " + peerId + " left");
                }

                public void onError(int code, int errorCode) {
                }

                public void onReceiveRoomMessage(Object member, String text) {
                    // The member argument of a room message equals the room id, recorded as "in
                    // true".
                    events.add(name + ": " + text + " in " + member.equals(roomId[0]));
                }
            });
        }
        events.clear();
        rooms[0].joinRoom(null, roomId[0], record("join one"));
        rooms[1].joinRoom(null, roomId[0], record("join two"));
        rooms[1].sendRoomMessage(null, "hi", record("send"));
        rooms[1].leaveRoom(null, record("leave two"));
        rooms[1].sendRoomMessage(null, "late", record("send late"));
        // Each join, send and leave reaches the other room before its own ok. 02 does not receive
        // its own message, and sending after leaving fails with code 5.
        assertEquals(List.of("join one ok null", "one: client_02_container joined", "join two ok null",
                "one: hi in true", "send ok null", "one: client_02_container left", "leave two ok null",
                "send late failed 5"), events);
    }
}
