/*
 * Reacts to a OneSignal notification that arrives while the app runs, before any tap. For
 * "message" and "sos_message" it asks the registered IMessagesNotification listener to refresh its
 * message list; "friendConfirmation" is only logged and other types are ignored.
 */
package com.pellevia.util;

import android.util.Log;

import com.pellevia.App;
import com.pellevia.interfaces.IMessagesNotification;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationReceivedHandler  implements OneSignal.NotificationReceivedHandler {
   private App app;
   /**
    * Optional and replaceable through setListener; while it is null, arriving messages are only
    * logged.
    */
   private IMessagesNotification listener;
    public NotificationReceivedHandler(App app) {
        this.app = app;
    }

    public void setListener(IMessagesNotification listener) {
        this.listener = listener;
    }

    @Override
    public void notificationReceived(OSNotification notification) {
        JSONObject data = notification.payload.additionalData;

        String customKey;


        if (data != null) {
            try {


                // A missing "message_type" throws and is caught below, but the "customkey" check
                // after the try still runs.
                switch (data.getString("message_type")) {

                    case "message": {
                        if (listener != null)
                            listener.updateMessageList();
                        Log.i("ONESİGNAL", "notificationReceived: TYPE : MESSAGE");
                        break;

                    }

                    case "friendConfirmation": {
                        Log.i("ONESİGNAL", "notificationReceived: TYPE : friendConfirmation");

                        break;
                    }

                    case "sos_message": {
                        if (listener != null)
                            listener.updateMessageList();
                        Log.i("ONESİGNAL", "notificationReceived: TYPE : MESSAGE");
                        break;

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // optString with a null fallback returns null when the key is absent, so nothing is
            // logged in that case.
            customKey = data.optString("customkey", null);
            if (customKey != null)
                Log.i("OneSignalExample", "customkey set with value: " + customKey);
        }

    }


}
