// Stand-in for the OneSignal SDK: keeps the handlers and an install id; a run delivers notifications via deliverNotification.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.UUID;

public class OneSignal {

    public enum OSInFocusDisplayOption { Notification }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private static Context context;
    private static NotificationOpenedHandler openedHandler;
    private static NotificationReceivedHandler receivedHandler;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** Hands this install's id (created once, kept in "onesignal_stub"); no push registration id here. */
    public static void idsAvailable(IdsAvailableHandler handler) {
        SharedPreferences prefs = context.getSharedPreferences("onesignal_stub", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", id).commit();
        }
        handler.idsAvailable(id, null);
    }

    /** What the push service does on arrival: received handler, then (if openedWith != null) opened handler; on the main thread. */
    public static void deliverNotification(JSONObject additionalData, OSNotificationAction.ActionType openedWith) {
        Runnable r = () -> {
            OSNotification notification = new OSNotification();
            notification.payload = new OSNotificationPayload();
            notification.payload.additionalData = additionalData;
            if (receivedHandler != null)
                receivedHandler.notificationReceived(notification);
            if (openedWith != null && openedHandler != null) {
                OSNotificationOpenResult result = new OSNotificationOpenResult();
                result.notification = notification;
                result.action = new OSNotificationAction();
                result.action.type = openedWith;
                openedHandler.notificationOpened(result);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper())
            r.run();
        else
            new Handler(Looper.getMainLooper()).post(r);
    }

    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler opened;
        private NotificationReceivedHandler received;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * Ignores the option; in the OneSignal SDK it sets how a notification arriving while the
         * app is in focus is shown.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        /**
         * Ignored here; the OneSignal SDK uses it to unsubscribe the device when notifications are
         * turned off.
         */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            opened = handler;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            received = handler;
            return this;
        }

        /**
         * Only stores the context and handlers; the OneSignal SDK's init also registers the device
         * for push.
         */
        public void init() {
            OneSignal.context = context.getApplicationContext();
            openedHandler = opened;
            receivedHandler = received;
        }
    }
}
