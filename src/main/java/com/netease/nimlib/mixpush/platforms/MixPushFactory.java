/*
 * Maps a push type code to a new IMixPush for that platform. Any other code gives null, so callers
 * must check the result.
 */
package com.netease.nimlib.mixpush.platforms;

import com.netease.nimlib.mixpush.hw.HWPush;
import com.netease.nimlib.mixpush.mi.MiPush;
import com.netease.nimlib.mixpush.oppo.OppoPush;
import com.netease.nimlib.mixpush.vivo.VivoPush;

public class MixPushFactory {

    public static IMixPush create(int pushType) {
        switch (pushType) {
            case 10: // OPPO
                return new OppoPush();
            case 6: // 华为
                return new HWPush();
            case 9: // vivo
                return new VivoPush();
            case 5: // 小米
                return new MiPush();
            default:
                return null;
        }
    }
}
