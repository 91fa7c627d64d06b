package com.aldenex.notification;

/**
 * One alarm derived from a NotificationInfo: its alarm id, small icon, texts and the wall-clock
 * time in milliseconds at which it fires.
 */
public class NotifyObject {
    public int id;
    public int icon;
    public String title;
    public String content;
    public long time;

    public NotifyObject(int id, int icon, String title, String content, long time) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.content = content;
        this.time = time;
    }
}
