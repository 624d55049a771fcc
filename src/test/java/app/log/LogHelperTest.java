/*
 * Checks that format fills {} placeholders in order and returns text starting with
 * LOG_ERROR_PREFIX for formats it cannot fill.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LogHelperTest {

    @Test
    public void formatFillsPlaceholdersAndReportsBadFormats() {
        // Surplus arguments are ignored: a third value for two placeholders still gives "Form 1 to
        // 2".
        assertEquals("Form 1 to 2", LogHelper.format("Form {} to {}", new Object[]{1, 2, 3}));
        // Too few arguments give the error prefix.
        assertTrue(LogHelper.format("Form {} to {}", new Object[]{1})
                .startsWith(LogHelper.LOG_ERROR_PREFIX));
        // A literal percent sign also yields the error prefix, even with no placeholders and no
        // arguments.
        assertTrue(LogHelper.format("100% done", new Object[]{})
                .startsWith(LogHelper.LOG_ERROR_PREFIX));
    }
}
