/*
 * Exercises the native modules from AppReactPackage the way the JavaScript side would, under
 * Robolectric. run builds an Activity, wraps its Application in a ReactApplicationContext and
 * makes that activity current, then switches on each module's name. For each module it invokes
 * @ReactMethod methods through call, passing PrintingPromise objects that print and record each
 * outcome. A module that matches neither named case falls to the default branch, which calls init
 * with a key string and then drains the main looper.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.ixsavia.AppReactPackage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part for the React Native modules: a React context over an activity, the modules
 * from the app's ReactPackage, and their methods called as JavaScript would, with Promises.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactModulesExample {

    /** Prints and keeps what a call resolves or rejects. */
    public static class PrintingPromise implements Promise {
        /**
         * Each resolve or reject appends one line here, so the outcomes of a call can be checked
         * after it.
         */
        public final List<String> results = new ArrayList<>();
        final String call;

        public PrintingPromise(String call) {
            this.call = call;
        }

        public void resolve(Object value) {
            results.add("resolved " + value);
            System.out.println(call + " resolved " + value);
        }

        public void reject(String code, String message) {
            results.add("rejected " + code + " " + message);
            System.out.println(call + " rejected " + code + " " + message);
        }

        /**
         * Every other reject overload funnels into reject(String, String). userInfo maps are
         * dropped, and a throwable becomes its String.valueOf text, so a null throwable prints as
         * "null".
         */
        public void reject(String code, Throwable throwable) {
            reject(code, String.valueOf(throwable));
        }

        public void reject(String code, String message, Throwable throwable) {
            reject(code, message);
        }

        /**
         * The code passed on is null, and it prints as "null".
         */
        public void reject(Throwable throwable) {
            reject(null, throwable);
        }

        public void reject(Throwable throwable, WritableMap userInfo) {
            reject(null, throwable);
        }

        /**
         * The cast selects the two-String overload; a bare null would be ambiguous between the
         * String, Throwable and WritableMap overloads.
         */
        public void reject(String code, WritableMap userInfo) {
            reject(code, (String) null);
        }

        public void reject(String code, Throwable throwable, WritableMap userInfo) {
            reject(code, throwable);
        }

        public void reject(String code, String message, WritableMap userInfo) {
            reject(code, message);
        }

        public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
            reject(code, message);
        }

        public void reject(String message) {
            reject(null, message);
        }
    }

    /** A JavaScript call: the module's @ReactMethod, by reflection, as React Native calls it. */
    public static void call(NativeModule module, String method, Object... args) throws Exception {
        // getDeclaredMethods sees only methods declared on the module's own class, not inherited
        // ones. The first method found with the name and @ReactMethod is invoked, so overloads are
        // not told apart. If args do not match its parameters, invoke throws.
        for (Method candidate : module.getClass().getDeclaredMethods()) {
            if (candidate.getName().equals(method) && candidate.getAnnotation(ReactMethod.class) != null) {
                System.out.println("-- " + module.getName() + "." + method);
                candidate.invoke(module, args);
                return;
            }
        }
        // Reached only when no declared @ReactMethod has the name, which fails the test.
        throw new AssertionError("no @ReactMethod " + method);
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
        // Resumes the context on this activity so it becomes the context's current activity before
        // any module is created.
        context.onHostResume(activity);
        for (NativeModule module : new AppReactPackage().createNativeModules(context)) {
            switch (module.getName()) {
                case "JPushModule":
                    call(module, "init", new PrintingPromise("init"));
                    call(module, "getJPushID", new PrintingPromise("getJPushID"));
                    call(module, "setBadgeNumber", 2);
                    break;
                case "NIMNotificationModule":
                    call(module, "setCurrentSession", "session-open", new PrintingPromise("setCurrentSession"));
                    call(module, "showNotification", JavaOnlyMap.of("title", "Ann", "content", "hello",
                            "sessionId", "session-1", "time", (double) System.currentTimeMillis()),
                            new PrintingPromise("showNotification"));
                    // Counts what the shadow NotificationManager holds after showNotification and
                    // before clearAllNotification runs.
                    System.out.println("notifications posted: "
                            + shadowOf(activity.getSystemService(android.app.NotificationManager.class))
                            .getAllNotifications().size());
                    call(module, "clearAllNotification");
                    break;
                default:
                    call(module, "init", "baidu-api-key", new PrintingPromise("init"));
                    // Runs tasks that init queued on the main looper; Robolectric's paused looper
                    // would otherwise leave them pending.
                    shadowOf(Looper.getMainLooper()).idle();
                    break;
            }
        }
    }
}
