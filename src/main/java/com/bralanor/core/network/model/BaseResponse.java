/*
 * Parses a JSON result into code, msg, data and detail, then lets subclasses read more in onParse.
 */
package com.bralanor.core.network.model;

import com.bralanor.core.network.constants.TokenStatusCode;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseResponse {
    /**
     * 网络请求响应的代码
     */
    public int code;

    /**
     * 网络请求响应的描述内容
     */
    public String msg;

    /**
     * 网络请求响应成功的返回值
     */
    public JSONArray data;

    /**
     * 网络请求响应失败的详细信息
     */
    public JSONObject detail;

    /**
     * 原始的网络响应结果
     */
    public JSONObject resultJson;

    /**
     * resultJson must be non-null; onParse runs inside this constructor, before subclass field
     * initializers, which then overwrite values onParse set on initialized fields.
     */
    public BaseResponse(JSONObject resultJson) {
        this.resultJson = resultJson;
        parseResult();
    }

    private void parseResult() {
        msg = resultJson.optString("msg");
        code = resultJson.optInt("code");
        data = resultJson.optJSONArray("data");
        detail = resultJson.optJSONObject("detail");

        onParse();
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 网络请求是否执行成功
     */
    public boolean isSuccessful() {
        // A missing code reads as 0, so it counts as failure.
        return code == TokenStatusCode.SUCCESS;
    }

    public abstract void onParse();
}
