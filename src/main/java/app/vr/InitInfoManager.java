/*
 * Holds process-wide static state that is set during initialization: the app key, an Android
 * Context, and a Handler bound to the main looper. Other code uses the handler to run work on the
 * main thread.
 */
package app.vr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InitInfoManager {

    public static final String TAG = "InitInfoManager";
    /**
     * Volatile, so a key set on one thread is seen by reads on other threads, such as the empty
     * check in login.
     */
    public static volatile String appKey;

    public static Context context ;

    /**
     * Built when the class loads from Looper.getMainLooper, which works from any thread, so
     * runnables posted here always run on the main thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String getAppKey() {
        return appKey;
    }

    public static void setContext(Context context) {
        InitInfoManager.context = context;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static Context getContext() {
        return context;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
