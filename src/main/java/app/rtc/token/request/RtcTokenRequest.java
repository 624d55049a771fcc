/*
 * Builds the JSON body of an RTC token request from the account, the "RTC" type set in the
 * constructor, and the channel the token is for.
 */
package app.rtc.token.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcTokenRequest extends TokenRequest {

    public String channel;

    public RtcTokenRequest(String account, String channel) {
        super(account);
        this.channel = channel;
        tokenType = "RTC";
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("account", account);
            json.put("token_type", tokenType);
            // org.json drops a key whose value is null, so a null channel leaves "channel" out of
            // the body.
            json.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
