/*
 * Serializes an outgoing signal as JSON. It adds the subclass's type, the given content, a fixed
 * Android platform tag and the take-look id, then logs the result and returns it as a string.
 */
package app.vr.signal;

import app.vr.log.Logger;
import app.vr.signal.engine.MessageKeys;

import org.json.JSONObject;

public abstract class SignallingBuilder
        implements Signalling {
    public final static String TAG = "SendSignalling";

    public String buildMessage(String prefix, JSONObject content) {

        JSONObject object = new JSONObject();
        try {
            object.put(MessageKeys.TYPE, getType());
            object.put(MessageKeys.CONTENT, content);

            object.put(MessageKeys.PLATFORM, "Android");
            object.put(MessageKeys.TAKE_LOOK_UUID, prefix);

        } catch (Exception e) {
            // A failed put is only printed, and the object built so far is still logged and
            // returned.
            e.printStackTrace();
        }
        Logger.info("send signalling:" + object.toString());
        return object.toString();
    }
}
