package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jiguang.api.utils.JCollectionAuth;

import java.util.UUID;

/**
 * Stand-in for JPush's Android SDK, which isn't served here (nor is its push service). init
 * registers the device once collection consent was given, assigning it a registration id kept
 * for the installation; the badge number is kept as set.
 */
public class JPushInterface {
    private static final String PREFERENCES = "jpush_stand_in";
    private static int badgeNumber;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (JCollectionAuth.getAuth(context) && !preferences.contains("registration_id")) {
            preferences.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("registration_id", "");
    }

    public static void setBadgeNumber(Context context, int number) {
        badgeNumber = number;
    }

    public static int getBadgeNumber() {
        return badgeNumber;
    }
}
