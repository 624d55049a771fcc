/*
 * Holds one Agora account entry from an account response. The strings are read with optString, so
 * any missing key becomes an empty string rather than null.
 */
package app.rtc.token.response;

import app.vr.KeyValueSource;

import org.json.JSONObject;

public class AgoraAccountBean extends KeyValueSource {

    /**
     * account : <account-id>
     * token : <token>
     * account_type : container_rtc
     * agora_app_id : <agora-app-id>
     * uuid : {"client_uuid":"<client-uuid>","access_uuid":"<access-uuid>"}
     */

    public String accountType;
    public String account;
    public String agoraAppId;
    public String token;
    public AgoraAccountUuid uuid;

    /**
     * uuid must be present as a JSON object. optJSONObject returns null otherwise, and
     * AgoraAccountUuid reads from whatever it is given.
     */
    public AgoraAccountBean(JSONObject jsonObject) {
        accountType = jsonObject.optString("account_type");
        account = jsonObject.optString("account");
        agoraAppId = jsonObject.optString("agora_app_id");
        token = jsonObject.optString("token");
        uuid = new AgoraAccountUuid(jsonObject.optJSONObject("uuid"));
    }

    /**
     * As a key-value pair, the app id is the key and the account id is the value.
     */
    @Override
    public String getKey() {
        return agoraAppId;
    }

    @Override
    public String getValue() {
        return account;
    }

    public String getAccountId() {
        return account;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAppId() {
        return agoraAppId;
    }

    public AgoraAccountUuid getUuid() {
        return uuid;
    }

    /**
     * Leaves the token out of the text, which AgoraAccountResponse logs after parsing.
     */
    @Override
    public String toString() {
        return "AgoraAccountBean{" +
                "accountType='" + accountType + '\'' +
                ", account='" + account + '\'' +
                ", agoraAppId='" + agoraAppId + '\'' +
                ", uuid=" + uuid +
                '}';
    }
}
