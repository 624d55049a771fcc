/*
 * Tells whether a push payload is flagged: true only when "nim" maps to exactly "1".
 */
package com.netease.nimlib.mixpush;

import java.util.Map;

public class MixPushUtils {

    public static boolean isNimMessage(Map<String, String> data) {
        if (data == null) {
            return false;
        }

        String value = data.get("nim");
        return "1".equals(value);
    }
}
