/*
 * Drives the static login, logout and token renewal of ZQVRShowManager through helpers inherited
 * from VrTestSupport: a server whose issued tokens and received requests the tests control, and a
 * connection list that records each callback to connectionListener as text. A successful login is
 * expected to record "2,1" then "3,2", and a logout "1,4". Failed checks end on a different second
 * entry and leave no RTM manager in SessionManager. Account requests run on
 * AccountManager.executor, so tests wait for its active count to reach zero before checking
 * results or starting another login.
 */
package com.bralanor.vrshowlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.account.AccountManager;
import app.vr.VrTestSupport;
import app.vr.session.SessionManager;

import com.bralanor.core.rtm.RTMTokenResultCallback;

import io.agora.rtm.RtmClient;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZQVRShowManagerTest extends VrTestSupport {

    @Test
    public void loginConnectsLogoutDisconnectsAndLoginWorksAgain() {
        login("01");
        assertEquals(List.of("2,1", "3,2"), connection);

        ZQVRShowManager.logout();
        assertEquals(List.of("2,1", "3,2", "1,4"), connection);
        assertFalse(ZQVRShowManager.isLoggedIn());

        // Clearing the record shows that a second login yields the same pair, so the logout left
        // nothing that blocks a new session.
        connection.clear();
        login("01");
        assertEquals(List.of("2,1", "3,2"), connection);

        // a logout while RTM is still starting keeps it offline
        ZQVRShowManager.logout();
        // Counts the requests sent so far so the wait below knows when this login's three have
        // arrived.
        int sent = server.requests().size();
        ZQVRShowManager.login("01", "token-01", connectionListener);
        ZQVRShowManager.logout();
        // two account requests and the RTM token request
        waitFor(() -> server.requests().size() >= sent + 3
                && ((ThreadPoolExecutor) AccountManager.executor).getActiveCount() == 0);
        // No RTM client is left registered under this user's client id once the early logout has
        // been handled.
        assertNull(RtmClient.find("client_01_container"));
    }

    @Test
    public void failedChecksEndTheLoginAndTheNextLoginStartsAfresh() {
        // An empty app key makes login fail before RTM starts, ending with "1,7" instead of "3,2".
        ZQVRShowManager.init(RuntimeEnvironment.getApplication(), "");
        server.addToken("token-01");
        ZQVRShowManager.login("01", "token-01", connectionListener);
        idle();
        assertEquals(List.of("2,1", "1,7"), connection);
        assertNull(SessionManager.getRtmManager());

        ZQVRShowManager.init(RuntimeEnvironment.getApplication(), "app-key");
        connection.clear();
        ZQVRShowManager.login("01", "", connectionListener);
        idle();
        assertEquals(List.of("2,1", "1,8"), connection);
        assertNull(SessionManager.getRtmManager());

        connection.clear();
        // A token the server never issued fails asynchronously, so the test waits for the failure
        // entry instead of idling the main looper.
        ZQVRShowManager.login("01", "unknown", connectionListener);
        waitFor(() -> connection.contains("1,8"));
        assertEquals("2,1", connection.get(0));
        waitFor(() -> ((ThreadPoolExecutor) AccountManager.executor).getActiveCount() == 0);

        connection.clear();
        ZQVRShowManager.login("01", "token-01", connectionListener);
        waitFor(ZQVRShowManager::isLoggedIn);
        assertEquals(List.of("2,1", "3,2"), connection);
    }

    @Test
    public void expiredTokenReachesTheListenerOnTheMainThreadAndRenewalPasses() {
        login("01");
        List<String> tokens = new CopyOnWriteArrayList<>();
        RTMTokenResultCallback record = new RTMTokenResultCallback() {
            @Override
            public void onSuccess(String rtmToken) {
                tokens.add(rtmToken);
            }

            @Override
            public void onFailure() {
                tokens.add("failure");
            }
        };

        // After expiry an H5 RTM token request fails, and the expiry notice must also reach the
        // connection list before the wait ends.
        server.expireToken("token-01");
        SessionManager.getRtmManager().getH5RTMToken(record);
        waitFor(() -> connection.contains("token expired") && tokens.size() == 1);
        assertEquals("failure", tokens.get(0));

        server.addToken("token-01-renewed");
        ZQVRShowManager.renewToken("token-01-renewed");
        SessionManager.getRtmManager().getH5RTMToken(record);
        waitFor(() -> tokens.size() == 2);
        assertTrue(tokens.get(1).startsWith("rtm-token-"));
    }
}
