package com.bralanor.core.network.token;

public interface TokenConstants {
    /**
     * States stored in ZQToken.tokenState; VALID is the default there.
     */
    interface TokenStatus {
        /**
         * token 正常有效
         */
        int VALID = 0;

        /**
         * token 无效
         */
        int INVALID = 1;

        /**
         * token 已过期
         */
        int EXPIRED = 2;
    }
}
