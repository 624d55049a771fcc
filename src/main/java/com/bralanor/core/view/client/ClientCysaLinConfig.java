/*
 * Builds the launch URL for the client view by collecting query parameters in configMap and
 * appending them to baseUrl. The Builder sets baseUrl, responder and user JSON, takelook and
 * ext_info; config, for a logged-in caller, or configWithoutLogin then adds the rest, assembles
 * the URL and passes it to the callback before returning. Both share configMap, so a later put
 * replaces an earlier value under the same key.
 */
package com.bralanor.core.view.client;

import app.vr.KeyValueSource;
import app.vr.TokenManager;
import app.vr.log.Logger;

import android.net.Uri;

import com.bralanor.core.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClientCysaLinConfig {
    public String baseUrl = "";
    public JSONObject responderInfo;
    public JSONObject userInfo;

    /**
     * 请求参数
     */
    public HashMap<String, String> configMap = new HashMap<>();

    public void addConfig(String key, String value) {
        configMap.put(key, value);
    }

    /**
     * Percent-encodes the value, leaving ':' unescaped, so for example "a b:c" is stored as
     * "a%20b:c"; addConfig stores values raw.
     */
    public void addEncodeConfig(String key, String value) {
        String encode = Uri.encode(value, ":");
        configMap.put(key, encode);
    }

    /**
     * rtmAccountInfo's key becomes appid and its value vr_rtm_uid; vrRtmToken and mpRtmUid join it
     * in the encoded rtm_info JSON.
     */
    public void config(String mpRtmUid, String userId, String responderId, String vrRtmToken, KeyValueSource rtmAccountInfo,
                       ResultCallback<String> resultCallback) {
        addConfig("identity", "caller");
        addConfig("show_takelook", "on");

        String zqToken = TokenManager.getZqToken().getToken();
        addEncodeConfig("get_responder_info_token", zqToken);
        addConfig("sdk_support", "agora");
        addConfig("platform", "android");
        addConfig("appid", rtmAccountInfo.getKey());
        // Keeps a takelook value set by the Builder and falls back to "off" when none was set.
        String takelookStatus = configMap.get("takelook");
        if (takelookStatus == null) {
            takelookStatus = "off";
        }
        addConfig("takelook", takelookStatus);
        // The ids are put into the JSON objects handed to the Builder, so the caller's own objects
        // gain an id field too.
        try {
            responderInfo.put("id", responderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            userInfo.put("id", userId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (responderInfo != null) {
            addEncodeConfig("responder_info", responderInfo.toString());
        }

        if (userInfo != null) {
            addEncodeConfig("user_info", userInfo.toString());
        }

        JSONObject rtmInfoObj = new JSONObject();
        try {
            rtmInfoObj.put("vr_rtm_uid", rtmAccountInfo.getValue());
            rtmInfoObj.put("vr_rtm_token", vrRtmToken);
            rtmInfoObj.put("mp_rtm_uid", mpRtmUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addEncodeConfig("rtm_info", rtmInfoObj.toString());

        // Every pair, including the first, is joined with '&', so baseUrl must already hold any
        // '?' it needs; pairs follow HashMap iteration order, not the order they were added.
        StringBuilder resultUrl = new StringBuilder(baseUrl);
        for (Map.Entry<String, String> entry : configMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            resultUrl.append("&").append(key).append("=").append(value);
        }

        // 完整地址含有令牌，日志中只记录基础地址
        Logger.info("带看配置：" + baseUrl);
        resultCallback.onSuccess(resultUrl.toString());
    }

    public void configWithoutLogin(ResultCallback<String> resultCallback) {
        addConfig("identity", "caller");
        addConfig("show_takelook", "on");
        addConfig("sdk_support", "agora");
        addConfig("platform", "android");
        String takelookStatus = configMap.get("takelook");
        if (takelookStatus == null) {
            takelookStatus = "off";
        }
        addConfig("takelook", takelookStatus);
        // Marks the session as not logged in; no token, appid or rtm_info parameters are added on
        // this path.
        addConfig("sdk_login", "false");

        if (responderInfo != null) {
            addEncodeConfig("responder_info", responderInfo.toString());
        }
        if (userInfo != null) {
            addEncodeConfig("user_info", userInfo.toString());
        }
        StringBuilder resultUrl = new StringBuilder(baseUrl);
        for (Map.Entry<String, String> entry : configMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            resultUrl.append("&").append(key).append("=").append(value);
        }

        // Logs the whole URL; this path adds no token or RTM parameters, unlike config, which logs
        // only baseUrl.
        Logger.info("带看配置：" + resultUrl);
        resultCallback.onSuccess(resultUrl.toString());
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setResponderInfoJSONObject(JSONObject responderInfo) {
        this.responderInfo = responderInfo;
    }

    /**
     * Returns null when there is no responder JSON, the uid field is missing (JSONException is
     * caught) or it is empty.
     */
    public String getResponderCysaLinUid() {
        if (responderInfo == null) {
            return null;
        }
        try {
            String uid = responderInfo.getString("uid");
            if (uid.isEmpty()) {
                return null;
            }
            return uid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null arguments are ignored, leaving baseUrl "" and the JSON fields null; build returns the
     * same instance on every call.
     */
    public static class Builder {
        public ClientCysaLinConfig config;

        public Builder() {
            config = new ClientCysaLinConfig();
        }

        public Builder setBaseUrl(String baseUrl) {
            if (baseUrl != null) {
                config.setBaseUrl(baseUrl);
            }
            return this;
        }

        public Builder setResponderInfo(JSONObject responderInfo) {
            if (responderInfo != null) {
                config.setResponderInfoJSONObject(responderInfo);
            }
            return this;
        }

        /**
         * Seeds takelook, which config and configWithoutLogin keep instead of the "off" default.
         */
        public Builder setAutoStartCysaLin(boolean autoStartShow) {
            if (autoStartShow) {
                config.addConfig("takelook", "on");
            } else {
                config.addConfig("takelook", "off");
            }
            return this;
        }

        public Builder setUserInfo(JSONObject userInfo) {
            if (userInfo != null) {
                config.userInfo = userInfo;
            }
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            if (extraInfo != null) {
                config.addEncodeConfig("ext_info", extraInfo);
            }
            return this;
        }

        public ClientCysaLinConfig build() {
            return config;
        }
    }
}
