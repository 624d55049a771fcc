/*
 * Supplies Android Handlers on two kinds of looper. Main-looper Handlers are built from a Context.
 * Background Handlers are bound to one HandlerThread per tag, and that thread is reused by every
 * later call with the same tag. The tag-to-thread map is guarded by its own lock, and a thread
 * that is no longer alive is replaced on the next request. Instances come only from
 * sharedInstance.
 */
package com.netease.nimlib.common.infra;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.HashMap;

public final class Handlers {

    private static final String DEFAULT_TAG = "DEFAULT";

    private static final String MISC_TAG = "MISC";

    private final HashMap<String, HandlerThread> threads = new HashMap<>();

    private Handlers() {
    }

    // --------------主线程Handler---------------//
    private static Handler sharedHandler = null;

    /**
     * Built once from the first caller's context; later calls return that Handler whatever context
     * they pass.
     */
    public static Handler sharedHandler(Context context) {
        if (sharedHandler == null) {
            sharedHandler = new Handler(context.getMainLooper());
        }

        return sharedHandler;
    }

    public final Handler newHandler() {
        return newHandler(DEFAULT_TAG);
    }

    public final Handler newMiscHandler() {
        return newHandler(MISC_TAG);
    }

    /**
     * Unlike sharedHandler, this makes a fresh main-looper Handler on each call.
     */
    public static Handler newHandler(Context context) {
        return new Handler(context.getMainLooper());
    }

    public final Handler newHandler(String tag) {
        return new Handler(getHandlerThread(tag).getLooper());
    }

    private HandlerThread getHandlerThread(String tag) {
        synchronized (threads) {
            HandlerThread thread = threads.get(tag);
            // HandlerThread.getLooper returns null once the thread is no longer alive, so such an
            // entry is dropped and a new thread is started under the same tag.
            if (thread != null && thread.getLooper() == null) {
                threads.remove(tag);
                thread = null;
            }

            if (thread == null) {
                thread = new HandlerThread(nameOfTag(tag));
                // The thread is started before being handed out, so newHandler's getLooper call
                // waits for the looper instead of getting null.
                thread.start();
                threads.put(tag, thread);
            }

            return thread;
        }
    }

    private static String nameOfTag(String tag) {
        // A null or empty tag falls back to DEFAULT, so "" gives "NIM-HT-DEFAULT", while the map
        // key stays the raw tag.
        return "NIM-HT-" + (TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag);
    }

    private static Handlers instance;

    public static synchronized Handlers sharedInstance() {
        if (instance == null) {
            instance = new Handlers();
        }

        return instance;
    }
}
