/*
 * Builds the JSON body of an RTM token request, which carries the account and token_type but no
 * channel.
 */
package app.rtc.token.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RtmTokenRequest extends TokenRequest {

    /**
     * A field of this class, separate from TokenRequest's tokenType, which stays unset here.
     * toJson writes this field.
     */
    public String tokenType = "RTM";

    public RtmTokenRequest(String account) {
        super(account);
    }

    @Override
    public JSONObject toJson() {

        JSONObject json = new JSONObject();

        try {
            json.put("account", account);
            json.put("token_type", tokenType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
