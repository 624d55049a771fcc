/*
 * Runs AccountManager against a local OpenApiServer under Robolectric. The tests cover loading
 * account info and then RTC and RTM tokens, retrying and reporting expired or unknown user tokens,
 * failures while sending, non-2xx replies, and the dev-host switch. Every callback outcome goes
 * into one shared queue, which next() reads with a timeout, so outcomes are asserted in the order
 * they complete. TokenManager and the dev flag are static, so setUp and tearDown reset them around
 * each test.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.rtc.token.response.AgoraAccountResponse;
import app.rtc.token.response.AgoraRtmTokenResponse;
import app.vr.TokenManager;
import app.vr.session.SessionManager;

import com.bralanor.core.ConfigManager;
import com.bralanor.core.login.ConnectionEventListener;
import com.bralanor.core.network.JSONResponseHandler;
import com.bralanor.core.network.NetworkUtils;
import com.bralanor.core.network.exception.HttpResponseException;

import example.tourhost.OpenApiServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    private OpenApiServer server;
    private final AccountManager accounts = new AccountManager();
    /**
     * Capacity 10: if more than ten outcomes pile up unread, add throws IllegalStateException.
     */
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(10);

    /** Records each outcome: the data, "failure" or "token error". */
    private <T> Callback<T> record() {
        return new Callback<T>() {
            @Override
            public void onSuccess(T data) {
                // A null payload is recorded as "success", so load methods that deliver nothing
                // compare equal to that string.
                results.add(data == null ? "success" : data);
            }

            @Override
            public void onFailure() {
                results.add("failure");
            }

            @Override
            public void onZQTokenError() {
                results.add("token error");
            }
        };
    }

    private Object next() throws InterruptedException {
        // Waits up to ten seconds. A null result means no callback came, and the assertion fails.
        Object result = results.poll(10, TimeUnit.SECONDS);
        assertTrue("no callback", result != null);
        return result;
    }

    @Before
    public void setUp() throws Exception {
        server = OpenApiServer.start();
        // The server accepts this token. TokenManager sends it, starting from state 0, the same
        // state a successful request leaves at the end of the expiry test.
        server.addToken("user-token");
        TokenManager.setToken("user-token");
        TokenManager.updateTokenState(0);
    }

    @After
    public void tearDown() {
        // Both values are static, so they are reset here for the next test.
        ConfigManager.getConfig().setUseDevEnvironment(false);
        TokenManager.zqToken.setTokenState(0);
    }

    @Test
    public void loadsAccountsThenRtcAndRtmTokens() throws Exception {
        accounts.loadAccountInfo("01", record());
        assertEquals("success", next());
        AgoraAccountResponse info = accounts.getAccountInfo();
        String rtcAccount = info.getContainerRtcAccount().getAccountId();
        // The RTC account id must parse as an int; otherwise parseInt throws and the test fails.
        Integer.parseInt(rtcAccount);
        // For id "01", the RTM account ids are client_01_container and client_01_h5.
        assertEquals("client_01_container", info.getContainerRtmAccount().getAccountId());
        assertEquals("client_01_h5", info.getH5RtmAccount().getAccountId());
        assertEquals(OpenApiServer.APP_ID, info.getContainerRtcAccount().getAppId());

        accounts.loadRtcToken("channel-1", record());
        assertEquals("success", next());
        // The RTC token belongs to the container account loaded above and to the requested
        // channel.
        assertEquals(rtcAccount, accounts.getRtcTokenInfo().getContainerRtcToken().getAccount());
        assertEquals("channel-1", accounts.getRtcTokenInfo().getContainerRtcToken().getChannel());
        assertEquals("RTC", accounts.getRtcTokenInfo().getContainerRtcToken().getTokenType());

        accounts.loadRtmToken(record());
        // Unlike the account and RTC loads, loadRtmToken hands the response itself to onSuccess.
        AgoraRtmTokenResponse rtm = (AgoraRtmTokenResponse) next();
        assertEquals("client_01_container", rtm.getContainerRtmToken().getAccount());
        assertEquals("client_01_h5", rtm.getH5RtmToken().getAccount());
        assertEquals("RTM", rtm.getH5RtmToken().getTokenType());
        accounts.loadRtmToken(record());
        // A second load returns a different h5 token, so each load issues a new one.
        assertNotEquals(rtm.getH5RtmToken().getToken(),
                ((AgoraRtmTokenResponse) next()).getH5RtmToken().getToken());

        AccountManager other = new AccountManager();
        other.loadAccountInfo("02", record());
        assertEquals("success", next());
        // A separate manager loading id "02" gets a different RTC account.
        assertNotEquals(rtcAccount, other.getAccountInfo().getContainerRtcAccount().getAccountId());
    }

    @Test
    public void expiredTokenIsRetriedThenReportedAndUnknownTokenFailsAtOnce() throws Exception {
        BlockingQueue<String> connection = new ArrayBlockingQueue<>(10);
        // Records the name of the thread that reports expiry, so the test can check it was the
        // main thread.
        SessionManager.connectionListener = new ConnectionEventListener() {
            @Override
            public void onConnectionStateChanged(int state, int reason) {
            }

            @Override
            public void onTokenExpired() {
                connection.add("expired on " + Thread.currentThread().getName());
            }
        };
        TokenManager.setExpiredListener(SessionManager.tokenExpiredListener);
        // From now on the server answers this token as expired.
        server.expireToken("user-token");
        int before = server.requests().size();

        accounts.requestAccountInfo("01", record());
        assertEquals("token error", next());
        // An expired token is sent four times in all before token error is reported; state 2
        // follows.
        assertEquals(4, server.requests().size() - before);
        assertEquals(2, TokenManager.getZqToken().getTokenState());
        // Running the main looper delivers the queued expiry notice. It must come once, on the
        // main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("expired on " + Looper.getMainLooper().getThread().getName(), connection.poll());
        assertEquals(null, connection.poll());

        TokenManager.setToken("unknown-token");
        accounts.requestAccountInfo("01", record());
        assertEquals("token error", next());
        // An unknown token fails after a single request, bringing the total to five.
        assertEquals(5, server.requests().size() - before);
        // the state follows right after the callback
        for (int i = 0; i < 100 && TokenManager.getZqToken().getTokenState() != 1; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, TokenManager.getZqToken().getTokenState());
        accounts.requestAccountInfo("01", record());
        assertEquals("token error", next());
        // In state 1 the request is refused without reaching the server, so the count stays at
        // five.
        assertEquals(5, server.requests().size() - before);

        // expired, then unknown on the retry: one token error
        TokenManager.updateTokenState(0);
        TokenManager.setToken("user-token");
        accounts.requestAccountInfo("01", record());
        // Waits up to five seconds for the first expired attempt to reach the server, making six
        // requests in all. The token is then switched, so a retry sends the unknown one.
        for (int i = 0; i < 500 && server.requests().size() - before < 6; i++) {
            Thread.sleep(10);
        }
        TokenManager.setToken("unknown-token");
        assertEquals("token error", next());
        // Only one token error comes from the retry chain; no second callback arrives within two
        // seconds.
        assertEquals(null, results.poll(2, TimeUnit.SECONDS));

        SessionManager.connectionListener = null;
        TokenManager.updateTokenState(0);
        TokenManager.setToken("user-token");
        // Adding the token again makes the server accept it after the earlier expiry, so the
        // request succeeds and state returns to 0.
        server.addToken("user-token");
        accounts.requestAccountInfo("01", record());
        assertTrue(next() instanceof AgoraAccountResponse);
        assertEquals(0, TokenManager.getZqToken().getTokenState());
    }

    @Test
    public void tokenRequestsThatThrowReportFailure() throws Exception {
        accounts.loadAccountInfo("01", record());
        assertEquals("success", next());
        // a header value may not end in a line break, so sending throws
        TokenManager.setToken("user-token\n");
        accounts.loadRtcToken("channel-1", record());
        // The exception thrown while sending becomes onFailure, not token error, for both the RTC
        // and the RTM load.
        assertEquals("failure", next());
        accounts.loadRtmToken(record());
        assertEquals("failure", next());
    }

    @Test
    public void replyThatIsNot2xxIsAnHttpResponseException() throws Exception {
        try {
            // The server answers this unknown path with status 400, which the handler turns into
            // HttpResponseException.
            NetworkUtils.httpRequestWithPost("https://open.tourhost.example" + OpenApiServer.PATH + "unknown/",
                    new HashMap<>(), "UTF-8", "application/json", Map.of("Authorization", "user-token"),
                    new JSONResponseHandler());
            fail();
        } catch (HttpResponseException e) {
            assertEquals(400, e.getStatusCode());
        }
    }

    @Test
    public void devSwitchPicksTheHost() throws Exception {
        // The flag is read on each request: the account request goes to the dev host, and the
        // token request made after the reset goes to the normal host.
        ConfigManager.getConfig().setUseDevEnvironment(true);
        accounts.loadAccountInfo("01", record());
        assertEquals("success", next());
        ConfigManager.getConfig().setUseDevEnvironment(false);
        accounts.loadRtcToken("channel-2", record());
        assertEquals("success", next());

        List<String> requests = server.requests();
        // The server logs each request as host, a space, then path, and the last two entries are
        // checked in order.
        assertEquals("opendev.tourhost.example " + OpenApiServer.PATH + "accounts/",
                requests.get(requests.size() - 2));
        assertEquals("open.tourhost.example " + OpenApiServer.PATH + "tokens/",
                requests.get(requests.size() - 1));
    }
}
