package cn.jiguang.api.utils;

import android.content.Context;

/**
 * Stand-in for JPush's collection consent (JPush's Android SDK isn't served, and its push
 * service isn't here). Keeps the consent in the app's preferences.
 */
public class JCollectionAuth {
    private static final String PREFERENCES = "jpush_stand_in";

    public static void setAuth(Context context, boolean auth) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("auth", auth).apply();
    }

    public static boolean getAuth(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean("auth", false);
    }
}
