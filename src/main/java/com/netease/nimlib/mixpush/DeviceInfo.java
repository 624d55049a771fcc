/*
 * Serializes five android.os.Build identity fields into a JSON string; checkGooglePlayService has
 * no effect on the result.
 */
package com.netease.nimlib.mixpush;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息生成工具类
 */

public final class DeviceInfo {

    /**
     * 生成设备信息的方法接口
     *
     * @return 设备信息的JSON格式序列串
     */
    public static final String make(boolean checkGooglePlayService) {
        JSONObject info = new JSONObject();
        try {
            // 生成设备信息对象
            info.put("PRODUCT", Build.PRODUCT);
            info.put("DEVICE", Build.DEVICE);
            info.put("MANUFACTURER", Build.MANUFACTURER);
            info.put("BRAND", Build.BRAND);
            info.put("MODEL", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info.toString();
    }
}
