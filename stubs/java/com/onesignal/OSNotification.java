// Stand-in for OneSignal's OSNotification: a delivered notification.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
