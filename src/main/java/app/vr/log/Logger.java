/*
 * Static front for the library's log calls. Each level method checks the level against the shared
 * instance's logLevel, then forwards to the matching LogHelper method. The tagless and short forms
 * (log, d, i and the one-argument calls) forward to the tagged ones using TAG, so each level is
 * filtered in one place.
 */
package app.vr.log;

import android.content.Context;

import app.log.LogHelper;

/**
 * The library's one logger. Writes through LogHelper and drops messages below logLevel, which
 * uses LogHelper's LEVEL_* scale.
 */
public class Logger {
    public static final String TAG = "ZQVRShow";

    private static final Logger instance = new Logger();

    /**
     * A message is written only when its level is at least this value, on LogHelper's scale; it
     * starts at LEVEL_VERBOSE.
     */
    public int logLevel = LogHelper.LEVEL_VERBOSE;

    public static void init(Context context) {
        // Ignores the context and resets the threshold to verbose, undoing any earlier change to
        // logLevel.
        getInstance().logLevel = LogHelper.LEVEL_VERBOSE;
    }

    public static Logger getInstance() {
        return instance;
    }

    private static boolean enabled(int level) {
        // Reads the field on every call, so a change to logLevel applies from the next message.
        return level >= instance.logLevel;
    }

    public static void verbose(String tag, String message) {
        if (enabled(LogHelper.LEVEL_VERBOSE)) {
            LogHelper.verbose(tag, message);
        }
    }

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
        if (enabled(LogHelper.LEVEL_DEBUG)) {
            LogHelper.debug(tag, message);
        }
    }

    /**
     * log is an alias for debug, not a separate level.
     */
    public static void log(String message) {
        debug(TAG, message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void info(String message) {
        info(TAG, message);
    }

    public static void info(String tag, String message) {
        if (enabled(LogHelper.LEVEL_INFO)) {
            LogHelper.info(tag, message);
        }
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void warn(String message) {
        warn(TAG, message);
    }

    public static void warn(String tag, String message) {
        if (enabled(LogHelper.LEVEL_WARN)) {
            // Warnings go through LogHelper's warning method.
            LogHelper.warning(tag, message);
        }
    }

    public static void error(String message) {
        error(TAG, message);
    }

    public static void error(String tag, String message) {
        if (enabled(LogHelper.LEVEL_ERROR)) {
            LogHelper.error(tag, message);
        }
    }
}
