package com.netease.nim.rn.push.notification;

/**
 * One message notification: its title, content, time and the session it belongs to.
 */
public class IMNotification {
    public String title;
    public String content;
    public long time;
    public String sessionId;
}
