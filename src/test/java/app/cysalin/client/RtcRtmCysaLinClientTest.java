/*
 * Drives the caller side: the client's showVR builds the page address from a ClientCysaLinConfig,
 * the logged-in user and its RTM details, then attaches a WebView bridge. The bridge's calls turn
 * into session states, goods and event callbacks and JavaScript loads. All callbacks go through
 * SessionEvents into one list. PageWebView.loaded keeps each address the WebView loads, with index
 * 0 being the page itself.
 */
package app.cysalin.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import app.rtm.AgoraRtmManager;
import app.vr.ErrorInfo;
import app.vr.TokenManager;
import app.vr.VrTestSupport;

import com.bralanor.core.ResultCallback;
import com.bralanor.core.view.client.ClientCysaLinConfig;
import com.bralanor.core.view.client.ClientCysaLinViewJSBridge;
import com.bralanor.vrshowlibrary.ZQVRShowManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RtcRtmCysaLinClientTest extends VrTestSupport {
    private final List<String> events = new CopyOnWriteArrayList<>();

    private final SessionEvents listener = new SessionEvents(events);

    /**
     * Responder uid 02 and caller name "caller"; the page address carries the name as identity,
     * the uid as responder_info.id and the logged-in user as user_info.id.
     */
    private static ClientCysaLinConfig config() throws Exception {
        return new ClientCysaLinConfig.Builder()
                .setBaseUrl("https://vr.example/showroom/?m=demo")
                .setResponderInfo(new JSONObject().put("uid", "02"))
                .setUserInfo(new JSONObject().put("name", "caller"))
                .setAutoStartCysaLin(true)
                .build();
    }

    /**
     * Opens the page and waits until the bridge is attached and the first address is loaded.
     */
    private PageWebView showVR() throws Exception {
        PageWebView webView = webViewOnScreen();
        ZQVRShowManager.getClient().showVR(config(), webView, listener);
        waitFor(() -> webView.bridge() != null && !webView.loaded.isEmpty());
        return webView;
    }

    @Test
    public void showVrLoadsTheConfiguredPage() throws Exception {
        login("01");
        // Index 0 is the page address; its query parameters carry the configured values plus the
        // app id, the login token and the RTM ids.
        Uri page = Uri.parse(showVR().loaded.get(0));
        assertEquals("caller", page.getQueryParameter("identity"));
        assertEquals("on", page.getQueryParameter("show_takelook"));
        assertEquals("on", page.getQueryParameter("takelook"));
        assertEquals("agora", page.getQueryParameter("sdk_support"));
        assertEquals("android", page.getQueryParameter("platform"));
        assertEquals(example.tourhost.OpenApiServer.APP_ID, page.getQueryParameter("appid"));
        // The responder lookup token is the token user 01 logged in with.
        assertEquals("token-01", page.getQueryParameter("get_responder_info_token"));
        assertEquals("02", new JSONObject(page.getQueryParameter("responder_info")).getString("id"));
        assertEquals("01", new JSONObject(page.getQueryParameter("user_info")).getString("id"));
        JSONObject rtm = new JSONObject(page.getQueryParameter("rtm_info"));
        assertEquals("client_01_container", rtm.getString("mp_rtm_uid"));
        assertEquals("client_01_h5", rtm.getString("vr_rtm_uid"));
        assertTrue(rtm.getString("vr_rtm_token").startsWith("rtm-token-"));
    }

    @Test
    public void failedLookupGivesConfigErrorAndNoPage() throws Exception {
        login("01");
        // Responder info without a uid, which the call reports as a config error.
        ClientCysaLinConfig noResponderUid = new ClientCysaLinConfig.Builder()
                .setBaseUrl("https://vr.example/showroom/?m=demo")
                .setResponderInfo(new JSONObject())
                .build();
        assertConfigErrorAndNoPage(noResponderUid);

        // Logout, clearing and a fresh login keep the second case apart; after login, TokenManager
        // is set to an unknown token so the lookup fails.
        ZQVRShowManager.logout();
        events.clear();
        login("01");
        TokenManager.setToken("unknown");
        assertConfigErrorAndNoPage(config());
    }

    /**
     * Both failures report state 5,7 and load no page; only the first entry is awaited.
     */
    private void assertConfigErrorAndNoPage(ClientCysaLinConfig config) {
        PageWebView webView = webViewOnScreen();
        ZQVRShowManager.getClient().showVR(config, webView, listener);
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("state 5,7"), events);
        assertEquals(List.of(), webView.loaded);
    }

    @Test
    public void showVrBeforeLoginLoadsThePageWithoutLogin() throws Exception {
        // Without login the page still loads, with sdk_login=false, and state 1,11 is reported.
        PageWebView webView = showVR();
        waitFor(() -> !events.isEmpty());
        assertEquals("false", Uri.parse(webView.loaded.get(0)).getQueryParameter("sdk_login"));
        assertEquals(List.of("state 1,11"), events);
    }

    @Test
    public void pageDrivesTheCallThroughTheBridge() throws Exception {
        login("01");
        PageWebView webView = showVR();
        ClientCysaLinViewJSBridge page = (ClientCysaLinViewJSBridge) webView.bridge();
        // Each bridge call maps to a state: onCallOut 6,9, onAnswerCall 2,1,
        // noticeConnectedSuccess 3,2, onRefuseCall 1,10, onCancelCall 1,5, noticeConnectedFail
        // 5,3, takelookSDKNoLogin 5,11; pushLog adds no entry.
        page.onCallOut();
        page.onAnswerCall();
        page.noticeConnectedSuccess();
        page.onRefuseCall();
        page.onCallOut();
        page.onCancelCall();
        page.onCallOut();
        page.noticeConnectedFail("lost");
        page.takelookSDKNoLogin();
        page.jumpBuyGoodsDetailsPage("{\"id\":7}");
        page.onCallbackCysaLinAllEvent("{\"e\":1}");
        page.pushLog("page log");
        page.mute();
        page.unMute();
        // Eleven entries are awaited: nine states plus the goods and event entries, which arrive
        // ahead of all states though called later. mute and unMute each load a success function,
        // at indexes 1 and 2.
        waitFor(() -> events.size() >= 11 && webView.loaded.size() >= 3);
        assertEquals(List.of("goods {\"id\":7}", "event {\"e\":1}", "state 6,9", "state 2,1", "state 3,2",
                "state 1,10", "state 6,9", "state 1,5", "state 6,9", "state 5,3", "state 5,11"), events);
        assertEquals(List.of("javascript:zqAPI.takeLook.muteSuccess('')",
                "javascript:zqAPI.takeLook.unMuteSuccess('')"), webView.loaded.subList(1, 3));
    }

    @Test
    public void peerMessagesReachTheListenerAndHangUpEndsTheCall() throws Exception {
        login("01");
        PageWebView webView = showVR();
        // A raw peer message to the caller's container id is passed on unchanged through
        // handleCysaLinEvent.
        AgoraRtmManager responder = peer("02");
        responder.sendPeerMessage("client_01_container", "{\"type\":\"vr_result\"}", new ResultCallback<Void>() {
            public void onFailure(ErrorInfo errorInfo) {
            }

            public void onSuccess(Void result) {
            }
        });
        ((ClientCysaLinViewJSBridge) webView.bridge()).onCallOut();
        waitFor(() -> events.size() >= 2);
        assertEquals(List.of("event {\"type\":\"vr_result\"}", "state 6,9"), events);
        events.clear();

        ((ClientCysaLinViewJSBridge) webView.bridge()).hangUp();
        // hangUp loads hangUp and then hangUpSuccess, reports hang up and state 1,8, and removes
        // the bridge.
        waitFor(() -> webView.bridge() == null);
        assertEquals(List.of("javascript:zqAPI.takeLook.hangUp('')", "javascript:zqAPI.takeLook.hangUpSuccess('')"),
                webView.loaded.subList(1, 3));
        assertEquals(List.of("hang up", "state 1,8"), events);
    }
}
