/*
 * Exercises RtcManagerImpl directly. Each manager is built with its own user token and joins a
 * channel that one of them creates. Publish, mute and token renewal are checked through return
 * codes, engine state and listener events recorded as "uid event".
 */
package app.rtc.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.vr.ErrorInfo;
import app.vr.TokenManager;
import app.vr.VrTestSupport;

import com.bralanor.core.ResultCallback;
import com.bralanor.core.rtc.CreateRTCChannelResultCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RtcManagerImplTest extends VrTestSupport {
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * The token is registered with the server and set in TokenManager before the manager is made.
     * The listener is attached before init, and the call returns only after init has succeeded.
     */
    private RtcManagerImpl rtc(String uid) {
        server.addToken("token-" + uid);
        TokenManager.setToken("token-" + uid);
        RtcManagerImpl manager = new RtcManagerImpl();
        manager.registerEventListener(rtcEvents(uid, events));
        manager.init(uid);
        waitFor(manager::isInitSucceed);
        return manager;
    }

    /**
     * Records failures by code; no failure entry appears in the asserted lists.
     */
    private final ResultCallback<Void> ignore = new ResultCallback<Void>() {
        public void onFailure(ErrorInfo errorInfo) {
            events.add("failed " + errorInfo.getCode());
        }

        public void onSuccess(Void result) {
        }
    };

    /**
     * Destroys the RTC engine after each test, so no engine carries into the next one.
     */
    @After
    public void destroy() {
        io.agora.rtc.RtcEngine.destroy();
    }

    @Test
    public void channelJoinPublishSubscribeMuteAndLeave() {
        RtcManagerImpl one = rtc("01");
        RtcManagerImpl two = rtc("02");
        String[] channel = new String[2];
        one.createChannel(new CreateRTCChannelResultCallback() {
            public void onSuccess(String name, String token) {
                channel[0] = name;
                channel[1] = token;
            }

            public void onFailure(int code, int errorCode) {
            }

            public void onZQTokenError() {
            }
        });
        waitFor(() -> channel[1] != null);
        assertTrue(channel[1].startsWith("rtc-token-"));
        // The created channel's name is also stored with the account's container RTC token.
        assertEquals(channel[0], one.accountManager.getRtcTokenInfo().getContainerRtcToken().getChannel());

        one.joinChannel(channel[0], channel[1], ignore);
        two.joinChannel(channel[0], channel[1], ignore);
        int uidOne = one.getContainerRTCId();
        int uidTwo = two.getContainerRTCId();
        // The joins' events are in place as soon as joinChannel returns. 02, joining second, is
        // told of 01 as an existing member before 01 hears of 02.
        assertEquals(List.of("01 joined", "02 joined", "02 member joined " + uidOne, "01 member joined " + uidTwo),
                events);

        events.clear();
        // Publishing returns 0 and turns audio encoding on; subscribing then gives 01 a
        // stream-added event for 02.
        assertEquals(0, two.startPublishStream());
        assertTrue(two.eventHandler.isLocalAudioEncoding());
        one.subscribeMembers(List.of(uidTwo));
        assertEquals(List.of("01 stream added " + uidTwo), events);

        events.clear();
        assertEquals(0, two.stopPublishStream());
        // A second stop returns -1 once the stream is stopped. unMute brings back a stream-added
        // event at 01, and mute a stream-removed one.
        assertEquals(-1, two.stopPublishStream());
        assertEquals(0, two.unMute());
        assertEquals(0, two.mute());
        assertEquals(List.of("01 stream removed " + uidTwo, "01 stream added " + uidTwo, "01 stream removed " + uidTwo),
                events);

        events.clear();
        two.leaveChannel();
        // Leaving is reported to the leaver first, then to the remaining member.
        assertEquals(List.of("02 left", "01 member left " + uidTwo), events);
    }

    @Test
    public void requestedTokenIsRenewedForTheChannel() {
        RtcManagerImpl one = rtc("01");
        one.createChannel(new CreateRTCChannelResultCallback() {
            public void onSuccess(String name, String token) {
                // The channel is joined from the create callback, so the engine holds a token only
                // once both steps finish.
                one.joinChannel(name, token, ignore);
            }

            public void onFailure(int code, int errorCode) {
            }

            public void onZQTokenError() {
            }
        });
        waitFor(() -> one.rtcEngine.getToken() != null);
        String first = one.rtcEngine.getToken();
        // A token request from the engine makes the manager hand it a new rtc-token- value,
        // replacing the first.
        one.eventHandler.onRequestToken();
        waitFor(() -> !first.equals(one.rtcEngine.getToken()));
        assertTrue(one.rtcEngine.getToken().startsWith("rtc-token-"));
        assertNotEquals(first, one.rtcEngine.getToken());
    }
}
