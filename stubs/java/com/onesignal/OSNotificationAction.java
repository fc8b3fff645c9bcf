// Stand-in for OneSignal's OSNotificationAction: the user's action on a notification.
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType { Opened, ActionTaken }

    public ActionType type;
}
