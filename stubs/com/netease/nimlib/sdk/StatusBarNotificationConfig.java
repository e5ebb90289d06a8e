// Stand-in for the NetEase IM SDK's StatusBarNotificationConfig (status-bar notice settings).
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public Class<? extends android.app.Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
}
