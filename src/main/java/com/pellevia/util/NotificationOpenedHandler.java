/*
 * Handles a tap on a OneSignal notification by reading the payload's additionalData and launching
 * screens through the App object passed in at construction. The "message_type" field picks the
 * target: ChatActivity for "message" and "sos_message", FriendsActivity for "friendConfirmation"
 * and "sendFriendRed", and IncomingReqActivity for "friendAdd". Each target is started on top of
 * MainActivity, so Back leads to the main screen. After that, whatever the payload held, a tap on
 * an action button also brings SplashActivity forward.
 */
package com.pellevia.util;

import android.content.Intent;
import android.util.Log;

import com.pellevia.App;
import com.pellevia.ui.activity.ChatActivity;
import com.pellevia.ui.activity.FriendsActivity;
import com.pellevia.ui.activity.IncomingReqActivity;
import com.pellevia.ui.activity.MainActivity;
import com.pellevia.ui.activity.SplashActivity;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    /**
     * Application object used as the context for every Intent and launch; because it is not an
     * Activity, each launched stack needs FLAG_ACTIVITY_NEW_TASK.
     */
    private App app;

    public NotificationOpenedHandler(App app) {
        this.app = app;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        // Custom JSON attached to the notification; when the sender attached none it is null and
        // no screen is chosen here.
        JSONObject data = result.notification.payload.additionalData;


        if (data != null) {
            data.optString("key", null);

     try {
         // getString throws JSONException when "message_type" is absent, which skips the whole
         // switch; an unknown value matches no case and launches nothing.
         switch (data.getString("message_type")) {

             case "message": {
                 // startActivities treats the array as a back stack: element 0 is the bottom and
                 // the last element is shown. Only the first Intent needs FLAG_ACTIVITY_NEW_TASK,
                 // because the rest join that task.
                 Intent openMainActivityIntent = new Intent(app, MainActivity.class);
                 openMainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                 Intent openChatActivityIntent = new Intent(app, ChatActivity.class);
                 // Example: {"message_type":"message","id":42,"full_name":"..."} opens
                 // ChatActivity with user_id 42 above MainActivity. A missing or non-numeric "id"
                 // throws here, before startActivities, so no screen opens.
                 openChatActivityIntent.putExtra("user_id", data.getInt("id"));
                 openChatActivityIntent.putExtra("user_name", data.getString("full_name"));

                 Intent[] intents = {openMainActivityIntent, openChatActivityIntent};

                 app.startActivities(intents);

                 Log.i("ONESİGNAL", "notificationReceived: TYPE : MESSAGE");
                 break;
             }

             case "friendConfirmation": {
                 Intent openMainActivityIntent = new Intent(app, MainActivity.class);
                 openMainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                 Intent openFriendsActivityIntent = new Intent(app, FriendsActivity.class);

                 Intent[] intents = {openMainActivityIntent, openFriendsActivityIntent};
                 app.startActivities(intents);

                 Log.i("ONESİGNAL", "notificationReceived: TYPE : friendConfirmation");
                 break;
             }

             case "sendFriendRed": {
                 Intent openMainActivityIntent = new Intent(app, MainActivity.class);
                 openMainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                 Intent openFriendsActivityIntent = new Intent(app, FriendsActivity.class);

                 Intent[] intents = {openMainActivityIntent, openFriendsActivityIntent};
                 app.startActivities(intents);

                 Log.i("ONESİGNAL", "notificationReceived: TYPE : friendRed");
                 break;
             }

             case "friendAdd": {
                 Intent openMainActivityIntent = new Intent(app, MainActivity.class);
                 openMainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                 Intent openFriendsActivityIntent = new Intent(app, IncomingReqActivity.class);

                 Intent[] intents = {openMainActivityIntent, openFriendsActivityIntent};
                 app.startActivities(intents);

                 Log.i("ONESİGNAL", "notificationReceived: TYPE : friendAdd");
                 break;
             }


             case "sos_message": {
                 Intent openMainActivityIntent = new Intent(app, MainActivity.class);
                 openMainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                 Intent openChatActivityIntent = new Intent(app, ChatActivity.class);
                 openChatActivityIntent.putExtra("user_id", data.getInt("id"));
                 openChatActivityIntent.putExtra("user_name", data.getString("full_name"));

                 Intent[] intents = {openMainActivityIntent, openChatActivityIntent};
                 app.startActivities(intents);

                 Log.i("ONESİGNAL", "notificationReceived: TYPE : friendRed");
                 break;
             }
         }

     } catch (JSONException e) {
         e.printStackTrace();
     }



        }


        // ActionTaken means a button on the notification was pressed rather than its body; this
        // check runs even when the switch already launched screens or threw.
        if (result.action.type == OSNotificationAction.ActionType.ActionTaken)
            startApp();


    }




    private void startApp() {
        // REORDER_TO_FRONT moves an existing SplashActivity to the top of its task instead of
        // creating another; NEW_TASK is required when starting from the application context.
        Intent intent = new Intent(app, SplashActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        app.startActivity(intent);
    }


}
