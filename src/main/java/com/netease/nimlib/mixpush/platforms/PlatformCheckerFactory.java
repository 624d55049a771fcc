/*
 * Maps a push type code to a new local checker built with that same code, using the codes
 * MixPushFactory uses. Unknown codes give null, which MixPushSuggest treats as a failed check.
 */
package com.netease.nimlib.mixpush.platforms;

import com.netease.nimlib.mixpush.hw.HWLocalChecker;
import com.netease.nimlib.mixpush.mi.MiLocalChecker;
import com.netease.nimlib.mixpush.oppo.OppoLocalChecker;
import com.netease.nimlib.mixpush.vivo.VivoLocalChecker;

public class PlatformCheckerFactory {

    public static APlatformLocalChecker create(int pushType) {
        switch (pushType) {
            case 10: // OPPO
                // Passing pushType on lets isPushRegister look up the matching registration.
                return new OppoLocalChecker(pushType);
            case 6: // 华为
                return new HWLocalChecker(pushType);
            case 9: // vivo
                return new VivoLocalChecker(pushType);
            case 5: // 小米
                return new MiLocalChecker(pushType);
            default:
                return null;
        }
    }
}
