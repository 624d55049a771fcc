package app.log;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.regex.PatternSyntaxException;

/**
 * Simple facility for logging.
 *
 * Send a format message with arguments, "{}" stands for each argument:
 *
 * <pre class="prettyprint">
 * LogHelper.debug(TAG, "Form {} to {}", value1, value2);
 * </pre>
 */
public class LogHelper {

    /**
     * Levels rise from 1 to 6 and are not android.util.Log priorities (Log.DEBUG is 3), so they
     * cannot be passed to Log directly.
     */
    public static final int LEVEL_VERBOSE = 1;

    public static final int LEVEL_DEBUG = 2;

    public static final int LEVEL_INFO = 3;

    public static final int LEVEL_WARN = 4;

    public static final int LEVEL_ASSERT = 5;

    public static final int LEVEL_ERROR = 6;

    public static final String LOG_ERROR_PREFIX = "log message error : ";

    /**
     * Each "{}" becomes "%s" before String.format, so format("Form {} to {}", [1, 2]) gives "Form
     * 1 to 2". A literal "%" in the message is also read as a format spec. Too few arguments or a
     * bad spec return LOG_ERROR_PREFIX plus the exception text instead of throwing, and extra
     * arguments are ignored. A null msgFormat still throws.
     */
    public static <T> String format(String msgFormat, T[] args) {
        try {
            return String.format(Locale.ENGLISH, msgFormat.replaceAll("\\{\\}", "%s"), args);
        } catch (PatternSyntaxException | IllegalFormatException e) {
            return LOG_ERROR_PREFIX + e.getMessage();
        }
    }

    /**
     * Logs a message with {@link android.util.Log#DEBUG} level.
     *
     * @param tag     the tag for the message.
     * @param message the raw message.
     */
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Logs a message with {@link android.util.Log#DEBUG} level.
     *
     * @param tag     the tag for the message.
     * @param message the message.
     * @param args    the arguments for the message.
     */
    public static <T> void debug(String tag, String message, T... args) {
        if (message != null) {
            Log.d(tag, format(message, args));
        }
    }

    /**
     * Logs a message with {@link android.util.Log#ERROR} level.
     *
     * @param tag     the tag for the message.
     * @param message the raw message.
     */
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Logs a message with {@link android.util.Log#ERROR} level.
     *
     * @param tag     the tag for the message.
     * @param message the message.
     * @param args    the arguments for the message.
     */
    public static <T> void error(String tag, String message, T... args) {
        if (message != null) {
            Log.e(tag, format(message, args));
        }
    }

    /**
     * Logs a message with {@link android.util.Log#INFO} level.
     *
     * @param tag     the tag for the message.
     * @param message the raw message.
     */
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    /**
     * Logs a message with {@link android.util.Log#INFO} level.
     *
     * @param tag     the tag for the message.
     * @param message the message.
     * @param args    the arguments for the message.
     */
    public static <T> void info(String tag, String message, T... args) {
        if (message != null) {
            Log.i(tag, format(message, args));
        }
    }

    /**
     * Logs a message with {@link android.util.Log#VERBOSE} level.
     *
     * @param tag     the tag for the message.
     * @param message the message.
     */
    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    /**
     * Logs a message with {@link android.util.Log#WARN} level.
     *
     * @param tag     the tag for the message.
     * @param message the message.
     */
    public static void warning(String tag, String message) {
        Log.w(tag, message);
    }

}
