package app.vr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import app.account.AccountManager;
import app.rtm.AgoraRtmManager;

import com.bralanor.core.cysalin.client.ClientCysaLinEventListener;
import com.bralanor.core.cysalin.service.ServiceCysaLinEventListener;
import com.bralanor.core.login.ConnectionEventListener;
import com.bralanor.core.rtc.RTCEventListener;
import com.bralanor.vrshowlibrary.ZQVRShowManager;

import example.tourhost.OpenApiServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host app's part for the VR library's tests: the account server stand-in with the users'
 * tokens, init, login and logout, and a WebView on screen.
 */
public abstract class VrTestSupport {
    protected OpenApiServer server;
    /** Connection states as "state,reason", and "token expired". */
    protected final List<String> connection = new CopyOnWriteArrayList<>();
    protected final ConnectionEventListener connectionListener = new ConnectionEventListener() {
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            connection.add(state + "," + reason);
        }

        @Override
        public void onTokenExpired() {
            connection.add("token expired");
        }
    };
    private final List<AgoraRtmManager> peers = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = OpenApiServer.start();
        ZQVRShowManager.init(RuntimeEnvironment.getApplication(), "app-key");
    }

    @After
    public void logoutAll() {
        ZQVRShowManager.logout();
        for (AgoraRtmManager peer : peers) {
            peer.logout();
        }
        // requests still running may move the token state after logout has reset it
        waitFor(() -> ((ThreadPoolExecutor) AccountManager.executor).getActiveCount() == 0);
        TokenManager.updateTokenState(0);
    }

    /** Logs uid in through ZQVRShowManager and waits until it is connected. */
    protected void login(String uid) {
        server.addToken("token-" + uid);
        ZQVRShowManager.login(uid, "token-" + uid, connectionListener);
        waitFor(ZQVRShowManager::isLoggedIn);
    }

    /** Another user's RTM, logged in as the library does it. */
    protected AgoraRtmManager peer(String uid) {
        server.addToken("token-" + uid);
        TokenManager.setToken("token-" + uid);
        AgoraRtmManager peer = new AgoraRtmManager();
        peer.init(uid);
        peers.add(peer);
        waitFor(peer::isInitSucceed);
        return peer;
    }

    /** Keeps a session's events: "state s,r", "event ...", "goods ...", "hang up". */
    public static class SessionEvents implements ServiceCysaLinEventListener, ClientCysaLinEventListener {
        public final List<String> events;

        public SessionEvents(List<String> events) {
            this.events = events;
        }

        public void handleCysaLinEvent(String message) {
            events.add("event " + message);
        }

        public void onClickGoods(String goodsJson) {
            events.add("goods " + goodsJson);
        }

        public void onHangUp() {
            events.add("hang up");
        }

        public void onCysaLinStateChanged(int state, int reason) {
            events.add("state " + state + "," + reason);
        }
    }

    /** Keeps an RTC manager's channel events as "name event" or "name event uid". */
    protected static RTCEventListener rtcEvents(String name, List<String> events) {
        return new RTCEventListener() {
            public void onGetAccountInfoFailed() {
            }

            public void onGetRTCTokenFailed() {
            }

            public void onInitFailed() {
            }

            public void onReconnecting() {
            }

            public void onInitSucceed() {
            }

            public void onJoinChannelSucceed() {
                events.add(name + " joined");
            }

            public void onLeaveChannel() {
                events.add(name + " left");
            }

            public void onDisconnected() {
            }

            public void onMemberJoin(int uid) {
                events.add(name + " member joined " + uid);
            }

            public void onMemberLeave(int uid) {
                events.add(name + " member left " + uid);
            }

            public void onStreamAdded(int uid) {
                events.add(name + " stream added " + uid);
            }

            public void onStreamRemove(int uid) {
                events.add(name + " stream removed " + uid);
            }

            public void onZQTokenError() {
            }
        };
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread's tasks until the condition holds, 15 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A WebView in an activity on screen, as in a host app, keeping each address it loads. */
    protected static PageWebView webViewOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageWebView webView = new PageWebView(activity);
        activity.setContentView(webView);
        return webView;
    }

    public static class PageWebView extends WebView {
        public final List<String> loaded = new CopyOnWriteArrayList<>();

        public PageWebView(Context context) {
            super(context);
        }

        @Override
        public void loadUrl(String url) {
            loaded.add(url);
            super.loadUrl(url);
        }

        /** The bridge object the page calls, or null. */
        public Object bridge() {
            return shadowOf(this).getJavascriptInterface("WebBridge");
        }
    }
}
