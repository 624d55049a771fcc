/*
 * React Native module named JPushModule that lets JavaScript start JPush, read the device's
 * registration ID and set the app badge count.
 */
package push;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class JPushModule extends ReactContextBaseJavaModule {

    public JPushModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "JPushModule";
    }

    @ReactMethod
    public void init(Promise promise) {
        ReactApplicationContext reactApplicationContext = getReactApplicationContext();
        // Runs before JPushInterface.init, so consent is already set when the service starts.
        JCollectionAuth.setAuth(reactApplicationContext, true);
        // Debug logging is switched on unconditionally, in every build.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(reactApplicationContext);
        // Resolves true right after init returns, without waiting on any result from it.
        promise.resolve(true);
    }

    @ReactMethod
    public void getJPushID(Promise promise) {
        promise.resolve(JPushInterface.getRegistrationID(getReactApplicationContext()));
    }


    @ReactMethod
    public void setBadgeNumber(int count) {
        JPushInterface.setBadgeNumber(getReactApplicationContext(), count);
    }


}
