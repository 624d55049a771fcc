/*
 * Holds one token entry from a token response: type, account, token and channel. Each is read with
 * optString, so missing keys become empty strings.
 */
package app.rtc.token.response;

import org.json.JSONObject;

public class AgoraTokenBean {

    /**
     * token_type : RTM
     * account : h5
     * token : _no_need_token
     * channel : abc@11
     */

    public String tokenType;
    public String account;
    public String token;
    public String channel;

    public AgoraTokenBean(JSONObject jsonObject) {
        tokenType = jsonObject.optString("token_type");
        account = jsonObject.optString("account");
        token = jsonObject.optString("token");
        channel = jsonObject.optString("channel");
    }

    public String getAccount() {
        return account;
    }

    public String getChannel() {
        return channel;
    }

    public String getToken() {
        return token;
    }

    public String getTokenType() {
        return tokenType;
    }

    /**
     * Includes the token itself. The token response classes pass this text to Logger.log after
     * parsing.
     */
    @Override
    public String toString() {
        return "AgoraTokenBean{" +
                "tokenType='" + tokenType + '\'' +
                ", account='" + account + '\'' +
                ", token='" + token + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}
