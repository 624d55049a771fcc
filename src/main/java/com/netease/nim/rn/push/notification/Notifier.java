/*
 * Posts one system notification per message through a single process-wide instance built on the
 * application context. Callers record the open session with setCurrentSession and ask shouldShow
 * before posting, because showNotification does not check the session itself. Each post takes a
 * fresh id, so notifications stack instead of replacing each other, and clearAllNotification
 * removes everything this app posted.
 */
package com.netease.nim.rn.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * Posts message notifications, except for the session the user has open.
 */
public class Notifier {
    private static final String CHANNEL_ID = "nim_message";
    private static Notifier instance;

    private final NotificationManager manager;
    private String currentSessionId;
    /**
     * Increases on every post, so a new notification never reuses the id of one still showing.
     */
    private int nextId = 1;

    private Notifier(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized Notifier getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept. Later calls ignore their argument and return
            // this same instance.
            instance = new Notifier(context.getApplicationContext());
        }
        return instance;
    }

    public void setCurrentSession(String sessionId) {
        currentSessionId = sessionId;
    }

    public boolean shouldShow(String sessionId) {
        // TextUtils.equals counts two nulls as equal. So while no session is set, a null session
        // id is suppressed and any non-null id shows.
        return !TextUtils.equals(sessionId, currentSessionId);
    }

    public synchronized void showNotification(Context context, IMNotification notification) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a channel is required. Creating it again with the same id does not
            // make a second channel, so this runs on every post.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages",
                    NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(notification.title)
                .setContentText(notification.content)
                .setWhen(notification.time)
                .setShowWhen(true)
                .setAutoCancel(true);
        // Post-increment: the first notification gets id 1 and the next gets 2.
        manager.notify(nextId++, builder.build());
    }

    public void clearAllNotification() {
        manager.cancelAll();
    }
}
