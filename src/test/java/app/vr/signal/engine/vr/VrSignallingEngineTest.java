/*
 * Exercises VrSignallingEngine as a round trip: messages the engine builds are fed back into
 * dispatchMessage, and a listener attached before each test collects every InvitationInfo it
 * parses. An invitation is expected to arrive with its fixed URL, ids and platform plus the uuid
 * passed in. A result message is JSON with type, take_look_uuid and a content.result flag. Other
 * message types and text that is not JSON reach the listener not at all.
 */
package app.vr.signal.engine.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.vr.signal.engine.vr.builder.VrResultBuilder;
import app.vr.signal.engine.vr.info.InvitationInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VrSignallingEngineTest {
    private final List<InvitationInfo> received = new ArrayList<>();
    private final VrSignallingEngine engine = new VrSignallingEngine();

    @Before
    public void attach() {
        // The cast selects the VrSignallingListener interface for the method reference, so each
        // parsed invitation is appended to received.
        engine.attachChannel((VrSignallingListener) received::add);
    }

    @Test
    public void invitationReachesTheListenerWithItsContent() {
        engine.dispatchMessage(engine.buildVrUrlMessage("look-1"));

        assertEquals(1, received.size());
        InvitationInfo info = received.get(0);
        assertEquals("https://vr.example/showroom/?m=demo", info.vrUrl);
        assertEquals("02", info.zqUserId);
        assertEquals("client_01_container", info.mpH5RtmId);
        assertEquals("client_01_container", info.mpRtmId);
        assertEquals("look-1", info.getTakeLookUuid());
        assertEquals("Android", info.platform);
    }

    @Test
    public void resultMessageCarriesTypeUuidAndResult() throws Exception {
        JSONObject yes = new JSONObject(engine.buildResultMessage("look-2", true));
        assertEquals(VrResultBuilder.TYPE, yes.getString("type"));
        assertEquals("look-2", yes.getString("take_look_uuid"));
        assertTrue(yes.getJSONObject("content").getBoolean("result"));
        JSONObject no = new JSONObject(engine.buildResultMessage("look-2", false));
        assertEquals(false, no.getJSONObject("content").getBoolean("result"));
    }

    @Test
    public void otherTypesAndNonJsonReachNoListener() {
        engine.dispatchMessage(engine.buildResultMessage("look-3", true));
        engine.dispatchMessage("not json");
        assertEquals(0, received.size());

        // A message holding only the invitation type still counts as an invitation, and its absent
        // fields come out null rather than failing the dispatch.
        engine.dispatchMessage("{\"type\":\"" + InvitationInfo.TYPE + "\"}");
        assertEquals(1, received.size());
        assertEquals(null, received.get(0).vrUrl);
    }
}
