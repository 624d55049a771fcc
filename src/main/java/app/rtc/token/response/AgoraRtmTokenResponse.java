/*
 * Parses an RTM token response whose data list holds the container RTM token at index 0 and the H5
 * RTM token at index 1. Parse errors are printed and swallowed, leaving any token the parse did
 * not reach as null.
 */
package app.rtc.token.response;

import com.bralanor.core.network.model.BaseResponse;

import org.json.JSONObject;

import app.vr.log.Logger;

public class AgoraRtmTokenResponse extends BaseResponse {

    public AgoraTokenBean containerRtmToken;
    public AgoraTokenBean h5RtmToken;

    public AgoraTokenBean getContainerRtmToken() {
        return containerRtmToken;
    }

    public AgoraTokenBean getH5RtmToken() {
        return h5RtmToken;
    }

    public AgoraRtmTokenResponse(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public void onParse() {
        try {
            if (data != null) {
                JSONObject rtm = data.getJSONObject(0);
                containerRtmToken = new AgoraTokenBean(rtm);
                // If only one entry is present, this throws after containerRtmToken has been set.
                // That token is kept and h5RtmToken stays null.
                JSONObject h5RTM = data.getJSONObject(1);
                h5RtmToken = new AgoraTokenBean(h5RTM);
                Logger.log(this.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "AgoraTokenResponse{" +
                "containerRTMToken=" + containerRtmToken +
                ", h5RTMToken=" + h5RtmToken +
                '}';
    }

    public static final String TYPE_NAME = "AgoraRTMTokenResponse";

}
