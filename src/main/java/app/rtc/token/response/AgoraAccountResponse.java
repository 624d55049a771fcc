/*
 * Parses an account lookup response whose data list holds three account entries, turning each into
 * an AgoraAccountBean exposed through a getter. Parse errors are printed and swallowed, so callers
 * see null for any account the parse did not reach.
 */
package app.rtc.token.response;

import com.bralanor.core.network.model.BaseResponse;

import org.json.JSONObject;

import app.vr.log.Logger;

public class AgoraAccountResponse extends BaseResponse {

    public AgoraAccountBean containerRtmAccount;

    public AgoraAccountBean h5RtmAccount;

    public AgoraAccountBean containerRtcAccount;

    public AgoraAccountBean getContainerRtcAccount() {
        return containerRtcAccount;
    }

    public AgoraAccountBean getContainerRtmAccount() {
        return containerRtmAccount;
    }

    public AgoraAccountBean getH5RtmAccount() {
        return h5RtmAccount;
    }

    public AgoraAccountResponse(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public void onParse() {
        try {
            // With no data, every account stays null.
            if (data != null) {
                // data holds the container RTC, container RTM and H5 RTM accounts at indexes 0, 1 and 2
                JSONObject rtm = data.getJSONObject(1);
                containerRtmAccount = new AgoraAccountBean(rtm);
                JSONObject h5Rtm = data.getJSONObject(2);
                h5RtmAccount = new AgoraAccountBean(h5Rtm);
                // The RTC entry is read last, so a missing index 1 or 2 throws before this line.
                // getContainerRtcAccount then returns null even when index 0 exists. For example,
                // a two-entry list sets only the container RTM account.
                JSONObject rtc = data.getJSONObject(0);
                containerRtcAccount = new AgoraAccountBean(rtc);
                Logger.log(this.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "AgoraAccountResponse{" +
                "containerRTMAccount=" + containerRtmAccount +
                ", h5RTMAccount=" + h5RtmAccount +
                ", containerRTCAccount=" + containerRtcAccount +
                '}';
    }

    public static final String TYPE_NAME = "AgoraAccountResponse";

}
