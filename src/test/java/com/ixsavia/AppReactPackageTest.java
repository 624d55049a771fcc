/*
 * Builds every native module that AppReactPackage creates, keyed by getName, and calls their
 * methods by name through ReactModulesExample.call. A PrintingPromise records each outcome as
 * text. The package is expected to offer no view managers. The tests cover push registration and
 * the badge, showing and clearing notifications, and a map key check that is refused.
 */
package com.ixsavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import example.ReactModulesExample;
import example.ReactModulesExample.PrintingPromise;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppReactPackageTest {
    /**
     * Filled again before each test, since JUnit creates a new test instance for each test method.
     */
    private final Map<String, NativeModule> modules = new HashMap<>();
    private ReactApplicationContext reactContext;

    @Before
    public void createModules() {
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        for (NativeModule module : new AppReactPackage().createNativeModules(reactContext)) {
            modules.put(module.getName(), module);
        }
        // A second AppReactPackage instance makes this check, so it depends on nothing left by the
        // instance that built the modules.
        assertTrue(new AppReactPackage().createViewManagers(reactContext).isEmpty());
    }

    /**
     * Looks a module up by its registered name; an unknown name passes null on to
     * ReactModulesExample.call.
     */
    private void call(String module, String method, Object... args) throws Exception {
        ReactModulesExample.call(modules.get(module), method, args);
    }

    @Test
    public void jpushRegistersAndKeepsTheBadge() throws Exception {
        PrintingPromise promise = new PrintingPromise("test");
        call("JPushModule", "init", promise);
        // Both getJPushID calls must resolve with the same id of at least 16 characters, so the id
        // is kept between calls and not regenerated.
        call("JPushModule", "getJPushID", promise);
        call("JPushModule", "getJPushID", promise);
        call("JPushModule", "setBadgeNumber", 3);

        assertEquals("resolved true", promise.results.get(0));
        // Strips the "resolved " prefix that PrintingPromise adds, leaving only the id.
        String id = promise.results.get(1).substring("resolved ".length());
        assertTrue(id.length() >= 16);
        assertEquals(promise.results.get(1), promise.results.get(2));
        assertEquals(3, JPushInterface.getBadgeNumber());
    }

    @Test
    public void notificationsShowExceptForTheCurrentSessionAndClear() throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        PrintingPromise promise = new PrintingPromise("test");
        // Marks a session as open: notifications for that sessionId must still resolve but must
        // post nothing.
        call("NIMNotificationModule", "setCurrentSession", "open-session", promise);
        call("NIMNotificationModule", "showNotification",
                JavaOnlyMap.of("title", "Ann", "content", "hello", "sessionId", "s1", "time", 1700000000000.0), promise);
        call("NIMNotificationModule", "showNotification",
                JavaOnlyMap.of("title", "Bob", "content", "hi", "sessionId", "open-session", "time", 1.0), promise);
        // A null map rejects with code -1 and the message in the expected list, after the three
        // earlier calls each resolved with null.
        call("NIMNotificationModule", "showNotification", null, promise);
        assertEquals(List.of("resolved null", "resolved null", "resolved null",
                "rejected -1 notifier, config or context missing"), promise.results);

        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Ann", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("hello", shadowOf(posted.get(0)).getContentText().toString());
        // The double time value becomes the notification's when field as a long count of
        // milliseconds.
        assertEquals(1700000000000L, posted.get(0).when);

        call("NIMNotificationModule", "clearAllNotification");
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void baiduKeyCheckIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the React context a current, resumed activity before init runs.
        reactContext.onHostResume(activity);
        PrintingPromise promise = new PrintingPromise("test");
        call("BaiduMapInitializer", "init", "api-key", promise);
        // Runs queued main-thread work so that the rejection lands before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("rejected -1 permission check error"), promise.results);
    }
}
