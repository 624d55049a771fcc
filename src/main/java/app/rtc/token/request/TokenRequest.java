/*
 * Base for token request bodies: it holds the account and type, and each subclass decides which
 * fields toJson writes.
 */
package app.rtc.token.request;

import org.json.JSONObject;

public abstract class TokenRequest {

    public String tokenType;
    public String extra;
    public String account;

    public TokenRequest(String account) {
        this.account = account;
    }

    public abstract JSONObject toJson();

}
