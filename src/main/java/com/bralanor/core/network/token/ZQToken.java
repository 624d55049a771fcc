/*
 * Holds a token string and its state, a TokenConstants.TokenStatus value starting at VALID;
 * setters store values as given without checking range.
 */
package com.bralanor.core.network.token;

public class ZQToken {
    public String token;

    /**
     * token 状态，为 TokenConstants.TokenStatus
     * 默认为未过期
     */
    public int tokenState = TokenConstants.TokenStatus.VALID;

    public String getToken() {
        return token;
    }

    public int getTokenState() {
        return tokenState;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenState(int tokenState) {
        this.tokenState = tokenState;
    }
}
