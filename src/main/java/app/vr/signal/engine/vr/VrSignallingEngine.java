/*
 * Engine for VR signals. On attach it registers an invitation handler bound to the channel. It
 * also builds two outgoing messages, a queue result and a VR URL, by filling a content object and
 * passing it with the take-look id to a builder that adds the type and platform.
 */
package app.vr.signal.engine.vr;

import app.vr.signal.engine.MessageKeys;
import app.vr.signal.engine.SignallingEngine;
import app.vr.signal.engine.vr.builder.VrResultBuilder;
import app.vr.signal.engine.vr.builder.VrUrlBuilder;
import app.vr.signal.engine.vr.info.InvitationInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MP可以发的信号
 */
// 把信号转变为字符串
public class VrSignallingEngine extends SignallingEngine {
    /**
     * 一般重写这里初始化去添加不同 信息协议动作
     */
    @Override
    public void onAttached() {
        InvitationInfo invitationMessage = new InvitationInfo(channel);
        // Keyed by the handler's own type, so dispatchMessage finds it by the type field of
        // incoming JSON.
        handlers.put(invitationMessage.getType(), invitationMessage);
    }



    public String buildResultMessage(String takeLookUuid, Boolean isQueue) {
        JSONObject content = new JSONObject();
        try {
            content.put(MessageKeys.RESULT, isQueue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new builder is made on each call, and its getType sets the type field of the returned
        // JSON.
        VrResultBuilder resultBuilder = new VrResultBuilder();
        String vrResult = resultBuilder.buildMessage(takeLookUuid, content);
        return vrResult;
    }

    public String buildVrUrlMessage(String takeLookUuid) {
        JSONObject content = new JSONObject();
        try {
            // Every content value here is a fixed literal, so only the take-look id changes
            // between calls. The key "zq_user_id" matches MessageKeys.ZQ_USER_ID.
            content.put("vrUrl", "https://vr.example/showroom/?m=demo");
            content.put("zq_user_id", "02");
            content.put("mp_h5_rtm_id", "client_01_container");
            content.put("mp_rtm_id","client_01_container");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VrUrlBuilder resultBuilder = new VrUrlBuilder();
        String vrResult = resultBuilder.buildMessage(takeLookUuid, content);
        return vrResult;
    }




}
