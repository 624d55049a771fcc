package app.vr.signal.engine.vr.info;

import app.vr.signal.SignallingChannel;
import app.vr.signal.SignallingMessage;
import app.vr.signal.engine.MessageKeys;
import app.vr.signal.engine.vr.VrSignallingListener;

import org.json.JSONObject;

/**
 * An invitation to a VR show, as VrSignallingEngine.buildVrUrlMessage writes it. Its content is
 * read into the fields below, then the message goes to the channel's handleVrMessage.
 */
public class InvitationInfo extends SignallingMessage {
    public static final String TYPE = "vr_url";

    public String vrUrl;
    public String zqUserId;
    public String mpH5RtmId;
    public String mpRtmId;

    public InvitationInfo(SignallingChannel engine) {
        super(engine);
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void handleContent(JSONObject object) {
        if (object != null) {
            vrUrl = object.optString("vrUrl", null);
            zqUserId = object.optString(MessageKeys.ZQ_USER_ID, null);
            mpH5RtmId = object.optString("mp_h5_rtm_id", null);
            mpRtmId = object.optString("mp_rtm_id", null);
        }
        if (engine instanceof VrSignallingListener) {
            ((VrSignallingListener) engine).handleVrMessage(this);
        }
    }
}
