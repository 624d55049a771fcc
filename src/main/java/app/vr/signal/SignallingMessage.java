/*
 * Parses an incoming signal for one message type. The JSON is checked against getType, the
 * platform, take-look id and content are stored in fields, and the content is passed to the
 * subclass's handleContent. Instances act as prototypes that the engine clones for each message.
 */
package app.vr.signal;

import app.vr.log.Logger;
import app.vr.signal.engine.MessageKeys;

import org.json.JSONObject;

/**
 * 解析监听到的多个空间的数据
 */
public abstract class SignallingMessage
        implements Signalling, Cloneable {

    public SignallingChannel engine;

    public final String simpleName = getClass().getSimpleName();

    public JSONObject content;
    public String platform;
    public String takeLookUuid;


    public SignallingMessage(SignallingChannel engine){
        this.engine = engine;
    }

    @Override
    public SignallingMessage clone() throws CloneNotSupportedException {
        // super.clone is shallow, so the copy shares the engine and the content object with the
        // prototype until parse replaces those fields.
        return (SignallingMessage) super.clone();
    }

    public void parse(String message){
        try {
            Logger.info("receive signalling:" + message);
            JSONObject json = new JSONObject(message);

            String type = json.optString(MessageKeys.TYPE);
            // A message of another type leaves every field untouched, and handleContent is not
            // called.
            if (!type.equals(getType())) {
                return;
            }
            platform = json.optString(MessageKeys.PLATFORM);
            takeLookUuid = json.optString(MessageKeys.TAKE_LOOK_UUID);
            // optJSONObject gives null when content is missing or is not an object, so
            // handleContent may receive null.
            content = json.optJSONObject(MessageKeys.CONTENT);
            handleContent(json.optJSONObject(MessageKeys.CONTENT));
        } catch (Exception e) {
            // Malformed JSON, and any exception thrown by handleContent, is logged here and never
            // reaches the caller.
            Logger.error("parse signalling error," + e.getMessage());
            e.printStackTrace();
        }
    }


    public abstract void handleContent(JSONObject object);

    public String getTakeLookUuid() {
        return takeLookUuid;
    }
}
