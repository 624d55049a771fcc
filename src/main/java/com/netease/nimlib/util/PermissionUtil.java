package com.netease.nimlib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 检测SDK需要用到的权限是否已经配置
 */
public class PermissionUtil {

    /**
     * 检测指定的权限
     *
     * @param context      a {@link Context}对象
     * @param manifestName a {@link String}对象
     * @return a boolean对象
     */
    public static boolean checkPermission(Context context, String manifestName) {
        // A null context or an empty permission name counts as not granted.
        if (context == null || TextUtils.isEmpty(manifestName)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        return pm.checkPermission(manifestName, context.getApplicationInfo().packageName) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检测一组权限
     *
     * @param context       a {@link Context}对象
     * @param manifestNames a {@link String}对象
     * @return a boolean对象
     */
    public static boolean checkPermission(Context context, String[] manifestNames) {
        // A null array returns false. An empty array returns true because no entry can fail.
        if (context == null || manifestNames == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        String packageName = context.getApplicationInfo().packageName;
        // Returns false at the first permission that is not granted, so every entry must be
        // granted for true.
        for (String str : manifestNames) {
            int permissionState = pm.checkPermission(str, packageName);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
