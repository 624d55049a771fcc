/*
 * Checks that the level on the Logger singleton drops messages below it. With the level at INFO,
 * both debug forms reach no output. The info, warn and error calls reach Robolectric's ShadowLog
 * in call order, each with its priority and tag, and single-argument calls use Logger.TAG. The
 * After hook restores VERBOSE because the singleton outlives each test.
 */
package app.vr.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import app.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @After
    public void reset() {
        Logger.getInstance().logLevel = LogHelper.LEVEL_VERBOSE;
    }

    @Test
    public void levelFiltersMessagesBelowIt() {
        // Clears captured output from earlier tests so the assertion sees only these five calls.
        ShadowLog.clear();
        Logger.getInstance().logLevel = LogHelper.LEVEL_INFO;
        Logger.debug("dropped");
        Logger.d("VS_L", "dropped");
        Logger.info("kept info");
        Logger.warn("VS_SW", "kept warning");
        Logger.error("VS_I", "kept error");

        List<String> seen = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            seen.add(item.type + " " + item.tag + " " + item.msg);
        }
        assertEquals(List.of(
                Log.INFO + " " + Logger.TAG + " kept info",
                Log.WARN + " VS_SW kept warning",
                Log.ERROR + " VS_I kept error"), seen);
    }
}
