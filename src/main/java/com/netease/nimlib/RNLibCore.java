/*
 * Serves as the single entry point that wires up the push layer. init stores the app context,
 * fills MixPushCache from the options and keeps their event handler. The login, logout and
 * notification-clearing calls are passed straight to MixPushCore. getDeviceInfo builds its string
 * from the cache's fcmRegistered result.
 */
package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.mixpush.DeviceInfo;
import com.netease.nimlib.mixpush.MixPushCache;
import com.netease.nimlib.mixpush.MixPushCore;
import com.netease.nimlib.mixpush.MixPushState;
import com.netease.nimlib.sdk.RNLibEventHandler;
import com.netease.nimlib.sdk.RNLibOptions;

public class RNLibCore {

    private RNLibCore(){}

    private RNLibEventHandler eventHandler;

    /**
     * When options is null, only the context is stored: the push cache is left untouched and
     * eventHandler keeps its old value, which is null on a first call.
     */
    public void init(Context context, RNLibOptions options){
        SDKCache.setContext(context);

        if(options != null){
            MixPushCache.init(options.mixPushConfig);
            eventHandler = options.eventHandler;
        }
    }

    public void afterLogin(MixPushState mixPushState){
        MixPushCore.afterLogin(mixPushState);
    }

    public void onLogout(){
        MixPushCore.onLogout();
    }

    public String getDeviceInfo(){
        return DeviceInfo.make(MixPushCache.fcmRegistered());
    }

    public RNLibEventHandler getEventHandler(){
        return eventHandler;
    }

    public void clearAllNotification(){
        MixPushCore.clearNotification();
    }

    public static RNLibCore getInstance(){
        // The instance is built when InstanceHolder is first loaded, and class initialization
        // makes that creation happen once even across threads.
        return InstanceHolder.rnLibCore;
    }

    public static class InstanceHolder {
        private static final RNLibCore rnLibCore = new RNLibCore();

        private InstanceHolder(){}
    }

}
