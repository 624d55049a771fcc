/*
 * Routes incoming signal strings to handlers keyed by message type. A subclass fills the handlers
 * map in onAttached, which attachChannel calls after storing the channel, so attachChannel must
 * come before dispatchMessage. Each message is parsed by a fresh clone of its registered
 * prototype, so one message's fields never remain in the shared handler.
 */
package app.vr.signal.engine;

import app.vr.log.Logger;
import app.vr.signal.Signalling;
import app.vr.signal.SignallingChannel;
import app.vr.signal.SignallingMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class SignallingEngine {
    public static final String TAG = "SignallingEngine";

    // engine 和 信息的 保持关联
    public Map<String,Signalling> handlers = new HashMap<>();
    public SignallingChannel channel;  // 实际的 multi message channel

    public SignallingEngine(){

    }

    public void attachChannel(SignallingChannel channel) {
        // The channel is set first because handlers built in onAttached receive it in their
        // constructors.
        this.channel = channel;
        onAttached();
    }





    public void dispatchMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);

            String type = json.optString(MessageKeys.TYPE);
            if(handlers.containsKey(type)) {
                try {
                    // Every registered value must be a SignallingMessage. A failed cast or clone
                    // is printed and the message is dropped.
                    SignallingMessage handler = ((SignallingMessage) handlers.get(type)).clone();
                    handler.parse(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                // Types with no registered handler are only logged and otherwise ignored.
                Logger.info("parse service message error,error type:" + type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("parse service message error," + e.getMessage());
        }
    }

    /**
     * engine 采用谁
     */
    public abstract void onAttached();



}
