/*
 * Keeps one shared token object and its state behind static synchronized methods. When the state
 * changes to expired, it calls the registered expiry listener.
 */
package app.vr;

import app.vr.log.Logger;

import com.bralanor.core.network.token.TokenConstants.TokenStatus;
import com.bralanor.core.network.token.TokenExpiredListener;
import com.bralanor.core.network.token.ZQToken;

public class TokenManager {
    public static final String TAG = "TokenManager";
    public static volatile ZQToken zqToken = new ZQToken();
    /**
     * Must be set before any update to expired, because updateTokenState calls it without a null
     * check.
     */
    public static TokenExpiredListener expiredListener;


    public synchronized static ZQToken getZqToken() {
        Logger.info("get token state," + zqToken.getTokenState());
        return zqToken;
    }


    public synchronized static void updateTokenState(int state) {
        Logger.info("update token state," + state);
        // A repeated state returns early, so the listener fires once for each change into expired
        // and not for every repeated report of it.
        if (state == zqToken.getTokenState()) {
            return;
        }
        zqToken.setTokenState(state);
        // 状态 2 表示 token 已过期
        if (zqToken.getTokenState() == TokenStatus.EXPIRED) {
            expiredListener.onTokenExpired();
        }
    }

    public static void setExpiredListener(TokenExpiredListener expiredListener) {
        TokenManager.expiredListener = expiredListener;
    }

    public synchronized static void setToken(String token) {
        zqToken.setToken(token);
    }

}
