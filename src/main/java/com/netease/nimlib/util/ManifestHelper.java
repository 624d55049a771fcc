/*
 * Looks up a component class in the app's own manifest through PackageManager and reports whether
 * it is declared, plus its enabled, exported, process, permission and authority values.
 * getComponentInfoByName chooses the Service, receiver, Activity or provider lookup from the
 * class's supertype and hands the result to ComponentInfo.setUp. A null class, a class of none of
 * these kinds, or an undeclared component all give configured false.
 */
package com.netease.nimlib.util;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

/**
 * Manifest属性获取
 */
public class ManifestHelper {

    /**
     * 判断Service、Activity是否配置
     *
     * @param context   a {@link Context}对象
     * @param className a {@link Class}对象
     * @return a boolean对象
     */
    public static boolean isComponentConfigured(Context context, Class className) {
        // The other attributes are dropped; only whether the manifest declares the component is
        // returned.
        return getComponentInfoByName(context, className).configured;
    }

    public static ComponentInfo getComponentInfoByName(Context context, Class className) {
        ComponentInfo ret = new ComponentInfo();
        // A null class gets the default object, whose configured flag is false.
        if (className == null) {
            return ret;
        }
        android.content.pm.ComponentInfo info = null;
        PackageManager pm = context.getPackageManager();
        // The component is named under this app's package, so only components registered for this
        // package are found.
        ComponentName cn = new ComponentName(context.getPackageName(), className.getName());
        try {
            // If the class matches none of these types, info stays null and setUp marks the result
            // unconfigured.
            if (Service.class.isAssignableFrom(className)) {
                info = pm.getServiceInfo(cn, PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
            } else if (BroadcastReceiver.class.isAssignableFrom(className)) {
                info = pm.getReceiverInfo(cn, PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
            } else if (Activity.class.isAssignableFrom(className)) {
                info = pm.getActivityInfo(cn, PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
            } else if (ContentProvider.class.isAssignableFrom(className)) {
                info = pm.getProviderInfo(cn, PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
            }
            ret.setUp(info);
        } catch (PackageManager.NameNotFoundException e) {
            // An undeclared component raises this exception and is reported as unconfigured rather
            // than as an error.
            ret.configured = false;
        }
        return ret;
    }

    /**
     * The private constructor means instances come only from getComponentInfoByName; fields remain
     * false or null until setUp fills them.
     */
    public static class ComponentInfo {
        private boolean configured = false;
        private boolean enabled;
        private boolean exported;

        private String permissionName;
        private String processName;
        private String authority;

        private ComponentInfo() {
        }

        public void setUp(android.content.pm.ComponentInfo info) {
            // A null info clears only configured, leaving any earlier field values as they were.
            if (info == null) {
                configured = false;
                return;
            }
            configured = true;
            enabled = info.enabled;
            exported = info.exported;
            processName = info.processName;
            // Receiver lookups also return ActivityInfo, so their permission is read here too;
            // authority is set only for providers.
            if (info instanceof ServiceInfo) {
                permissionName = ((ServiceInfo) info).permission;
            } else if (info instanceof ActivityInfo) {
                permissionName = ((ActivityInfo) info).permission;
            } else if (info instanceof ProviderInfo){
                authority = ((ProviderInfo)info).authority;
            }
        }

        public String getPermissionName() {
            return permissionName;
        }

        public String getProcessName() {
            return processName;
        }

        public String getAuthority() {
            return authority;
        }

        public boolean isExported() {
            return exported;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isConfigured() {
            return configured;

        }
    }
}
