/*
 * Finds broadcast receivers declared in the calling app that answer a given action and extend a
 * given class, and creates an instance of each. Both public methods run the search on their first
 * call and then reuse the stored list, so later calls ignore their arguments. One searcher
 * instance therefore serves exactly one action and class.
 */
package com.netease.nimlib.mixpush.compatible;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class MixPushReceiverSearcher<T extends BroadcastReceiver> {
    private List<T> receivers;

    public List<T> findNIMPushReceiver(Context context, String action, Class clazz) {
        if (receivers == null) {
            findNIMPushReceiverInner(context, action, clazz);
        }
        return receivers;
    }

    public T getPushMessageReceiver(Context context, String action, Class clazz) {
        if (receivers == null) {
            findNIMPushReceiverInner(context, action, clazz);
        }
        // Returns the first match in resolution order; an empty list gives null.
        return receivers.size() > 0 ? receivers.get(0) : null;
    }

    /**
     * 查找当前App内响应指定action的Receiver，遍历所有Receiver，通过比较父类来寻找
     */
    private void findNIMPushReceiverInner(Context context, String action, Class clazz) {
        // The list is set before any early return or exception, so a null context or a failed
        // query still leaves an empty list and no repeat search.
        receivers = new ArrayList<>();
        if (context == null) {
            return;
        }

        Intent intent = new Intent(action);
        // Limiting the intent to this package keeps other apps' receivers out of the query.
        intent.setPackage(context.getPackageName());

        PackageManager packageManager = context.getPackageManager();
        try {
            List<ResolveInfo> list = packageManager.queryBroadcastReceivers(intent, PackageManager.GET_RESOLVED_FILTER);
            if (list.size() > 0) {
                for (ResolveInfo info : list) {
                    // Results without activityInfo are skipped.
                    if (info.activityInfo != null && info.activityInfo.packageName.equals(context.getPackageName())) {
                        String className = info.activityInfo.name;
                        // Keeps a declared class only if it is clazz or a subclass; newInstance
                        // needs an accessible no-argument constructor.
                        if (clazz.isAssignableFrom(Class.forName(className))) {
                            receivers.add((T) Class.forName(className).newInstance());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure ends the whole loop, keeping any receivers already added.
            e.printStackTrace();
        }
    }
}
