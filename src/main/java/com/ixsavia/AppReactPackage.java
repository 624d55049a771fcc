/*
 * Gives React Native three native modules and no view managers. The push module, the notification
 * module and the map initializer are each built on the same application context.
 */
package com.ixsavia;

import cn.lanvitor.react.baidumap.modules.BaiduMapInitializerModule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import push.JPushModule;
import push.NIMNotificationModule;

/**
 * Hands the app's native modules to React Native.
 */
public class AppReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds new module instances, all sharing the context it is given.
        return Arrays.<NativeModule>asList(new JPushModule(reactContext), new NIMNotificationModule(reactContext),
                new BaiduMapInitializerModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No custom views are exposed, so this package adds modules only.
        return Collections.emptyList();
    }
}
