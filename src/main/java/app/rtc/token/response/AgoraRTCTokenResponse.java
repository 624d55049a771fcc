/*
 * Parses an RTC token response, keeping the first data entry as the container RTC token. Parse
 * errors are printed and leave the token null.
 */
package app.rtc.token.response;

import com.bralanor.core.network.model.BaseResponse;

import org.json.JSONObject;

import app.vr.log.Logger;

public class AgoraRTCTokenResponse extends BaseResponse {

    public AgoraTokenBean containerRtcToken;

    public AgoraTokenBean getContainerRtcToken() {
        return containerRtcToken;
    }

    public AgoraRTCTokenResponse(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public void onParse() {
        try {
            if (data != null) {
                // Entries after index 0 are ignored. An empty list throws here, and
                // containerRtcToken stays null.
                JSONObject rtc = data.getJSONObject(0);
                containerRtcToken = new AgoraTokenBean(rtc);
                Logger.log(this.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "AgoraRTCTokenResponse{" +
                "containerRTCToken=" + containerRtcToken +
                '}';
    }

    public static final String TYPE_NAME = "AgoraRTCTokenResponse";

}
