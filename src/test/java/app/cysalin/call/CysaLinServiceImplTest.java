/*
 * Drives the service (answering) side of a VR call through the library's service object, with user
 * 02 logged in through the library and user 01 as a separate RTM peer that sends invitations.
 * Invitations come in either by pushMessage or as an RTM peer message and reach the registered
 * CallEventListener. showVR or refuse then answers them, and the reply goes back to the inviter
 * over RTM. One shared list collects call-listener entries, the inviter's decoded replies, session
 * states from SessionEvents and RTC channel events, so each assertion checks their combined order.
 */
package app.cysalin.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.rtm.AgoraRtmManager;
import app.vr.ErrorInfo;
import app.vr.TokenManager;
import app.vr.VrTestSupport;
import app.vr.session.SessionManager;
import app.vr.signal.engine.vr.VrSignallingEngine;

import com.bralanor.core.ResultCallback;
import com.bralanor.core.cysalin.service.CallEventListener;
import com.bralanor.core.cysalin.service.CallInfo;
import com.bralanor.core.cysalin.service.ZQVRShowService;
import com.bralanor.core.rtm.RTMEventListener;
import com.bralanor.core.view.service.ServiceCysaLinViewJSBridge;
import com.bralanor.vrshowlibrary.ZQVRShowManager;

import app.rtc.engine.RtcManagerImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CysaLinServiceImplTest extends VrTestSupport {
    private static final String INVITATION = new VrSignallingEngine().buildVrUrlMessage("look-1");
    /**
     * A thread-safe list, since RTM, RTC and session callbacks append to it while the test thread
     * reads and clears it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private ZQVRShowService service;
    private AgoraRtmManager inviter;

    /**
     * Writes into the same list, so session states land between call and inviter entries in
     * arrival order.
     */
    private final SessionEvents listener = new SessionEvents(events);

    /**
     * The inviter logs in first through peer(), which sets TokenManager to token-01. login("02")
     * comes after it, and the service object is fetched only once user 02 is logged in.
     */
    @Before
    public void loginAndListen() {
        inviter = peer("01");
        inviter.registerEventListener(new RTMEventListener() {
            public void onGetRTMTokenFailed() {
            }

            public void onReconnecting() {
            }

            public void onGetAccountInfoFailed() {
            }

            public void onLoginOnOtherDevice() {
            }

            public void disConnected() {
            }

            public void onConnected() {
            }

            public void onReceivePeerMessage(String peerId, String text) {
                // A reply is recorded as type, content.result and sender, e.g. "inviter got
                // vr_result true from client_02_container"; text that isn't such JSON is recorded
                // raw.
                try {
                    JSONObject result = new JSONObject(text);
                    events.add("inviter got " + result.getString("type") + " "
                            + result.getJSONObject("content").getBoolean("result") + " from " + peerId);
                } catch (Exception e) {
                    events.add("inviter got " + text);
                }
            }

            public void onZQTokenError() {
            }
        });
        login("02");
        service = ZQVRShowManager.getService();
        // Records each incoming call by the vrUrl in its extra info; extra info that isn't JSON or
        // has no vrUrl gives "call without content", which no assertion expects.
        service.registerCallListener(new CallEventListener() {
            public void onReceiveCall(CallInfo callInfo) {
                try {
                    events.add("call " + new JSONObject(callInfo.getExtraInfo()).getString("vrUrl"));
                } catch (Exception e) {
                    events.add("call without content");
                }
            }

            public void onCancelCall() {
                events.add("cancel");
            }

            public void onCallInvalid() {
                events.add("invalid");
            }
        });
    }

    /**
     * Discards the outcome of sends and joins whose result these tests don't check.
     */
    private final ResultCallback<Void> ignore = new ResultCallback<Void>() {
        public void onFailure(ErrorInfo errorInfo) {
        }

        public void onSuccess(Void result) {
        }
    };

    /**
     * Answers the pending invitation: pushes it, opens the page with showVR and waits until the
     * WebBridge object is attached and the first address has loaded. It then clears the list, so
     * callers see only what follows answering.
     */
    private PageWebView answer() {
        service.pushMessage(INVITATION);
        PageWebView webView = webViewOnScreen();
        service.showVR(webView, listener);
        waitFor(() -> webView.bridge() != null && !webView.loaded.isEmpty());
        events.clear();
        return webView;
    }

    @Test
    public void invitationsReachTheCallListener() {
        service.pushMessage(INVITATION);
        // The same invitation sent over RTM to user 02's container id yields a second "call"
        // entry, so peer messages take the same path as pushMessage.
        inviter.sendPeerMessage("client_02_container", INVITATION, ignore);
        // Of the result message, the unparsable text and the vr_url message without a vrUrl, the
        // assertion allows exactly one "invalid" and no further "call" entry.
        service.pushMessage(new VrSignallingEngine().buildResultMessage("look-1", true));
        service.pushMessage("not json");
        service.pushMessage("{\"type\":\"vr_url\",\"content\":{\"zq_user_id\":\"02\"}}");
        assertEquals(List.of("call https://vr.example/showroom/?m=demo", "call https://vr.example/showroom/?m=demo",
                "invalid"), events);

        // Once a call is answered, another invitation is reported through onCallInvalid instead of
        // onReceiveCall.
        PageWebView webView = answer();
        service.pushMessage(INVITATION);
        assertEquals(List.of("invalid"), events);

        // After unregistering and logout the page's bridge is gone, and a later invitation records
        // nothing at all.
        service.unRegisterCallListener();
        ZQVRShowManager.logout();
        assertNull(webView.bridge());
        events.clear();
        service.pushMessage(INVITATION);
        assertEquals(List.of(), events);
    }

    @Test
    public void showVrAnswersTheWaitingInvitation() {
        service.pushMessage(INVITATION);
        PageWebView webView = webViewOnScreen();
        service.showVR(webView, listener);
        // showVR loads the waiting invitation's vrUrl and answers it with vr_result true. Waiting
        // for three entries covers the RTM reply and the state change, which need not be in place
        // when showVR returns.
        waitFor(() -> webView.bridge() != null && !webView.loaded.isEmpty() && events.size() >= 3);
        assertEquals(List.of("https://vr.example/showroom/?m=demo"), webView.loaded);
        assertEquals(List.of("call https://vr.example/showroom/?m=demo",
                "inviter got vr_result true from client_02_container", "state 2,1"), events);
    }

    @Test
    public void refuseAnswersFalseAndDropsTheInvitation() {
        service.pushMessage(INVITATION);
        // refuse replies vr_result false and drops the invitation, so the later showVR has nothing
        // to load and records no state.
        service.refuse();
        PageWebView webView = webViewOnScreen();
        service.showVR(webView, listener);
        // Only the main looper is drained; no condition is awaited, since the expected outcome is
        // that nothing loads.
        idle();
        assertEquals(List.of("call https://vr.example/showroom/?m=demo",
                "inviter got vr_result false from client_02_container"), events);
        assertEquals(List.of(), webView.loaded);
    }

    @Test
    public void pageRunsTheCallThroughTheBridge() throws Exception {
        PageWebView webView = answer();
        ServiceCysaLinViewJSBridge page = (ServiceCysaLinViewJSBridge) webView.bridge();
        // The RTC manager is fetched from SessionManager after answering and gets a listener that
        // tags its channel events "service".
        RtcManagerImpl rtc = (RtcManagerImpl) SessionManager.getRtcManager();
        rtc.registerEventListener(rtcEvents("service", events));

        // Creating and joining the channel through the bridge ends with the page told
        // RTCLinkSuccess and local audio encoding switched on.
        page.createAndJoinRTCChannel();
        waitFor(() -> webView.loaded.contains("javascript:zqAPI.takeLook.RTCLinkSuccess('')"));
        assertTrue(rtc.eventHandler.isLocalAudioEncoding());

        // another member joins the channel and publishes: the session subscribes to it
        server.addToken("token-03");
        // TokenManager holds token-03 while the member initialises and joins, and is set back to
        // token-02 afterwards so user 02's session goes on with its own token.
        TokenManager.setToken("token-03");
        RtcManagerImpl member = new RtcManagerImpl();
        member.init("03");
        waitFor(member::isInitSucceed);
        member.joinChannel(rtc.eventHandler.getChannelName(), "token", ignore);
        member.startPublishStream();
        // The member's container RTC id is the uid the session reports in its member-joined and
        // stream-added events.
        int uid = member.getContainerRTCId();
        assertEquals(List.of("service joined", "service member joined " + uid, "service stream added " + uid), events);
        events.clear();
        TokenManager.setToken("token-02");

        // These calls run in order, but their results land asynchronously; the wait expects two
        // more page loads (setSceneData at index 2, setH5RtmToken at index 3) and three entries.
        page.canReceiveSceneData();
        page.informRtmTokenExpire();
        page.noticeConnectedSuccess();
        page.mute();
        // Read between mute and unMute, since unMute turns encoding back on.
        boolean mutedEncoding = rtc.eventHandler.isLocalAudioEncoding();
        page.unMute();
        page.jumpBuyGoodsDetailsPage("{\"id\":7}");
        page.onCallbackCysaLinAllEvent("{\"e\":1}");
        waitFor(() -> webView.loaded.size() >= 4 && events.size() >= 3);
        assertEquals(false, mutedEncoding);
        assertTrue(rtc.eventHandler.isLocalAudioEncoding());
        assertTrue(webView.loaded.get(2).startsWith("javascript:zqAPI.takeLook.setSceneData('{"));
        // The scene data holds the inviter's container id client_01_container.
        assertTrue(webView.loaded.get(2).contains("client_01_container"));
        assertTrue(webView.loaded.get(3).startsWith("javascript:zqAPI.takeLook.setH5RtmToken('rtm-token-"));
        // goods and event precede state 3,2 even though noticeConnectedSuccess was called first,
        // so its state change reaches the listener later than the two direct callbacks.
        assertEquals(List.of("goods {\"id\":7}",
                "event {\"e\":1}", "state 3,2"), events);

        events.clear();
        // hangUp loads the page's hangUp function at index 4, leaves the channel, reports state
        // 1,8 and removes the bridge.
        page.hangUp();
        waitFor(() -> webView.bridge() == null);
        assertEquals("javascript:zqAPI.takeLook.hangUp('')", webView.loaded.get(4));
        assertEquals(List.of("hang up", "service left", "state 1,8"), events);
        member.leaveChannel();
    }

    @Test
    public void rtcTokenErrorIsReportedThenEndsTheSession() {
        PageWebView webView = answer();
        // With an unknown token, renewal after onRequestToken fails, and the session then ends
        // with state 5,4 and removes the bridge.
        TokenManager.setToken("unknown");
        ((RtcManagerImpl) SessionManager.getRtcManager()).eventHandler.onRequestToken();
        waitFor(() -> webView.bridge() == null);
        assertEquals(List.of("state 5,4"), events);
    }

    @Test
    public void failedConnectionAndFailedRtcLinkAreReported() {
        PageWebView webView = answer();
        ServiceCysaLinViewJSBridge page = (ServiceCysaLinViewJSBridge) webView.bridge();
        // The unknown token makes channel creation fail, which the page learns through
        // noticeH5RTCLinkFail and which adds no state entry; only the page's noticeConnectedFail
        // ends the session with state 5,3.
        TokenManager.setToken("unknown");
        page.createAndJoinRTCChannel();
        waitFor(() -> webView.loaded.contains("javascript:zqAPI.takeLook.noticeH5RTCLinkFail('')"));

        page.noticeConnectedFail("{}");
        waitFor(() -> webView.bridge() == null);
        assertEquals(List.of("state 5,3"), events);
    }
}
