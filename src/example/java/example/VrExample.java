/*
 * Plays both sides of a VR show call against a local OpenApiServer under Robolectric. First a
 * responder logs in as "02", gets an invitation pushed in directly, opens the page and drives it.
 * Then a caller logs in as "01" and drives a call to "02". One Printer serves as every listener
 * and records the latest connection state, which waitFor polls to know when login finished. Each
 * page step calls, from Java, the bridge object the library registered on the WebView as
 * "WebBridge". After hangUp, the run waits for that interface to be removed before logging out.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import app.vr.signal.engine.vr.VrSignallingEngine;

import com.bralanor.core.cysalin.client.ClientCysaLinEventListener;
import com.bralanor.core.cysalin.service.CallEventListener;
import com.bralanor.core.cysalin.service.CallInfo;
import com.bralanor.core.cysalin.service.ServiceCysaLinEventListener;
import com.bralanor.core.cysalin.service.ZQVRShowService;
import com.bralanor.core.login.ConnectionEventListener;
import com.bralanor.core.view.client.ClientCysaLinConfig;
import com.bralanor.core.view.client.ClientCysaLinViewJSBridge;
import com.bralanor.core.view.service.ServiceCysaLinViewJSBridge;
import com.bralanor.vrshowlibrary.ZQVRShowManager;

import example.tourhost.OpenApiServer;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host app's part of the VR library: login, a responder's call and a caller's call, each page
 * played by calling the bridge object its WebView holds.
 */
@RunWith(RobolectricTestRunner.class)
public class VrExample {

    static class Printer implements ConnectionEventListener, ServiceCysaLinEventListener,
            ClientCysaLinEventListener, CallEventListener {
        /**
         * Starts at 1 and is overwritten by each connection state callback; run waits for it to
         * become 3 after each login.
         */
        int state = 1;

        public void onConnectionStateChanged(int state, int reason) {
            this.state = state;
            System.out.println("connection state " + state + ", reason " + reason);
        }

        public void onTokenExpired() {
            System.out.println("token expired");
        }

        public void onCysaLinStateChanged(int state, int reason) {
            System.out.println("vr show state " + state + ", reason " + reason);
        }

        public void handleCysaLinEvent(String message) {
            System.out.println("vr show event " + message);
        }

        public void onClickGoods(String goodsJson) {
            System.out.println("goods clicked " + goodsJson);
        }

        public void onHangUp() {
            System.out.println("hung up");
        }

        public void onReceiveCall(CallInfo callInfo) {
            System.out.println("call received " + callInfo.getExtraInfo());
        }

        public void onCancelCall() {
            System.out.println("call cancelled");
        }

        public void onCallInvalid() {
            System.out.println("call invalid");
        }
    }

    /**
     * Idles the main looper and sleeps 20 ms per round until the condition holds or 15 seconds
     * pass. The body runs at least once, and a timeout returns without any error.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline);
    }

    /**
     * Builds a fresh activity per page, with the WebView as its content, so the two calls never
     * share a view.
     */
    static WebView webViewOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        return webView;
    }

    static Object page(WebView webView) throws InterruptedException {
        // Waits for both a registered bridge and a loaded URL, since the library supplies them as
        // it handles showVR.
        waitFor(() -> shadowOf(webView).getJavascriptInterface("WebBridge") != null
                && shadowOf(webView).getLastLoadedUrl() != null);
        System.out.println("page loaded " + shadowOf(webView).getLastLoadedUrl());
        return shadowOf(webView).getJavascriptInterface("WebBridge");
    }

    @Test
    public void run() throws Exception {
        OpenApiServer server = OpenApiServer.start();
        server.addToken("token-01");
        server.addToken("token-02");
        Printer printer = new Printer();
        ZQVRShowManager.init(RuntimeEnvironment.getApplication(), "app-key");

        System.out.println("-- responder 02 logs in and takes a call");
        ZQVRShowManager.login("02", "token-02", printer);
        // Waits until the connection callback has reported state 3.
        waitFor(() -> printer.state == 3);
        ZQVRShowService service = ZQVRShowManager.getService();
        // Registered before the invitation is pushed, because with no call listener the service
        // drops invitations.
        service.registerCallListener(printer);
        // The invitation is built locally and handed straight to the service. showVR below needs
        // it stored, or it only logs a warning.
        service.pushMessage(new VrSignallingEngine().buildVrUrlMessage("look-1"));
        WebView responderView = webViewOnScreen();
        service.showVR(responderView, printer);
        ServiceCysaLinViewJSBridge responderPage = (ServiceCysaLinViewJSBridge) page(responderView);
        // The result reaches the page as a newly loaded URL; the next wait looks for one
        // containing "RTCLink".
        responderPage.createAndJoinRTCChannel();
        waitFor(() -> shadowOf(responderView).getLastLoadedUrl().contains("RTCLink"));
        System.out.println("page told " + shadowOf(responderView).getLastLoadedUrl());
        responderPage.noticeConnectedSuccess();
        responderPage.hangUp();
        // The run treats removal of the bridge as the end of the call, and only then logs out.
        waitFor(() -> shadowOf(responderView).getJavascriptInterface("WebBridge") == null);
        ZQVRShowManager.logout();

        System.out.println("-- caller 01 logs in and calls 02");
        ZQVRShowManager.login("01", "token-01", printer);
        waitFor(() -> printer.state == 3);
        // The responder's uid names who is called; the user info is an empty object.
        ClientCysaLinConfig config = new ClientCysaLinConfig.Builder()
                .setBaseUrl("https://vr.example/showroom/?m=demo")
                .setResponderInfo(new JSONObject().put("uid", "02"))
                .setUserInfo(new JSONObject())
                .build();
        WebView callerView = webViewOnScreen();
        ZQVRShowManager.getClient().showVR(config, callerView, printer);
        ClientCysaLinViewJSBridge callerPage = (ClientCysaLinViewJSBridge) page(callerView);
        // Plays the page's side of the call in the order the page would report it: call out,
        // answer, connected, hang up.
        callerPage.onCallOut();
        callerPage.onAnswerCall();
        callerPage.noticeConnectedSuccess();
        callerPage.hangUp();
        waitFor(() -> shadowOf(callerView).getJavascriptInterface("WebBridge") == null);
        ZQVRShowManager.logout();
    }
}
