// Stand-in for OneSignal's OSNotificationOpenResult: an opened notification and how it was opened.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
