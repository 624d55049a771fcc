/*
 * Holds the client and access UUIDs nested in an account entry; optString turns missing keys into
 * empty strings.
 */
package app.rtc.token.response;

import org.json.JSONObject;

public class AgoraAccountUuid {

    /**
     * client_uuid : <client-uuid>
     * access_uuid : <access-uuid>
     */

    public String clientUuid;
    public String accessUuid;

    /**
     * json must not be null. AgoraAccountBean passes whatever optJSONObject returned for "uuid".
     */
    public AgoraAccountUuid(JSONObject json) {
        this.clientUuid = json.optString("client_uuid");
        this.accessUuid = json.optString("access_uuid");
    }

    public String getAccessUuid() {
        return accessUuid;
    }

    public String getClientUuid() {
        return clientUuid;
    }

    @Override
    public String toString() {
        return "AgoraAccountUuid{" +
                "clientUuid='" + clientUuid + '\'' +
                ", accessUuid='" + accessUuid + '\'' +
                '}';
    }
}
