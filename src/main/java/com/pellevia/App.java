/*
 * Starts the OneSignal push service when the app process launches: received notifications go to
 * one shared handler, and opened notifications go to a separate handler. Once OneSignal reports
 * the ids, the user id is stored in preferences. setMessagesListener forwards a screen's listener
 * to the received-notification handler, so it works only after onCreate has created that handler.
 */
package com.pellevia;

import androidx.multidex.MultiDexApplication;

import com.pellevia.interfaces.IMessagesNotification;
import com.pellevia.util.NotificationOpenedHandler;
import com.pellevia.util.NotificationReceivedHandler;
import com.pellevia.util.PreferencesHelper;
import com.onesignal.OneSignal;

public class App extends MultiDexApplication {

    private NotificationReceivedHandler handler;

    @Override
    public void onCreate() {

        super.onCreate();
        handler = new NotificationReceivedHandler(this);
        // Notifications that arrive while the app is in front still appear as system
        // notifications, and the device is unsubscribed when the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new NotificationOpenedHandler(this))
                .setNotificationReceivedHandler(handler)
                .init();

        OneSignal.idsAvailable((userId, registrationId) -> {
            // The stored id is written only when it differs from the one just reported, so a
            // repeat report makes no write.
            if (!PreferencesHelper.getInstance(this).getOneSignalUserId().equals(userId))
                PreferencesHelper.getInstance(this).setOneSignalUserId(userId);
        });


    }

    public void setMessagesListener(IMessagesNotification iMessagesNotification) {
        handler.setListener(iMessagesNotification);
    }
}
