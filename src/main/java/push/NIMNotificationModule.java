/*
 * React Native module that shows and clears local chat notifications and sets the current session,
 * all through the shared Notifier. showNotification converts the JavaScript map to a Bundle before
 * building an IMNotification.
 */
package push;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.netease.nim.rn.push.notification.IMNotification;
import com.netease.nim.rn.push.notification.Notifier;

/**
 * Android 本地的消息提醒的调用对象
 */

public class NIMNotificationModule extends ReactContextBaseJavaModule {

    public NIMNotificationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "NIMNotificationModule";
    }

    /**
     * 显示通知栏
     */
    @ReactMethod
    public void showNotification(ReadableMap config, Promise promise) {
        // JavaScript gets null once the notification is shown or not needed, else a rejection.
        try {
            Bundle bundle = Arguments.toBundle(config);
            ReactApplicationContext reactApplicationContext = getReactApplicationContext();
            Notifier notifier = Notifier.getInstance(reactApplicationContext);
            // Rejects with code -1 if any is null, before any field is read.
            if (notifier == null || bundle == null || reactApplicationContext == null) {
                promise.reject("-1", "notifier, config or context missing");
                return;
            }
            String notificationTitle = bundle.getString("title");
            String content = bundle.getString("content");
            String sessionId = bundle.getString("sessionId");
            // JavaScript numbers arrive as doubles, so time is read with getDouble and truncated
            // to long; a missing key gives 0.
            long time = (long) bundle.getDouble("time");

            // A false answer resolves just like a shown notification, so JavaScript cannot tell
            // the two apart.
            if (!notifier.shouldShow(sessionId)) {
                promise.resolve(null);
                return;
            }

            final IMNotification notification = new IMNotification();
            notification.title = notificationTitle;
            notification.content = content;
            notification.time = time;
            notification.sessionId = sessionId;
            notifier.showNotification(reactApplicationContext, notification);
            promise.resolve(null);

        } catch (Exception e) {
            // Any exception, including a conversion failure, is printed and passed to JavaScript
            // as the rejection.
            e.printStackTrace();
            promise.reject(e);
        }
    }

    @ReactMethod
    public void clearAllNotification() {
        // Returns nothing to JavaScript and silently does nothing if no Notifier is available.
        final Notifier notifier = Notifier.getInstance(getReactApplicationContext());
        if (notifier != null) {
            notifier.clearAllNotification();
        }
    }

    @ReactMethod
    public void setCurrentSession(String sessionId, Promise promise) {
        try {
            // Not null-checked: a missing Notifier throws here and is reported as a rejection by
            // the catch.
            Notifier.getInstance(getReactApplicationContext()).setCurrentSession(sessionId);
            promise.resolve(null);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

}
