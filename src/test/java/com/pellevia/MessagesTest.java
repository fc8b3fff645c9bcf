/*
 * Exercises the message tab, ChatActivity, notification handling and SOS, with a second registered
 * user, Ali, whose socket.io client sends messages to this device and records in got what it
 * receives. start() must run first: it sets main, me, ali and socket, and closeSocket() closes the
 * socket after each test. say() emits as Ali, unread() asks the server for this device's unread
 * total, and row() waits for that total before reading the message tab. DeviceGeocoder stands in
 * for Geocoder on every instance and answers with its static line or nothing.
 */
package com.pellevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.onesignal.OSNotificationAction.ActionType;
import com.onesignal.OneSignal;
import com.pellevia.ui.activity.ChatActivity;
import com.pellevia.ui.activity.FriendsActivity;
import com.pellevia.ui.activity.MainActivity;
import com.pellevia.util.CustomIncomingImageMessageViewHolder;
import com.stfalcon.chatkit.messages.MessageInput;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The message tab, the chat over the socket, notifications and SOS; Ali plays the other phone. */
@Config(shadows = MessagesTest.DeviceGeocoder.class)
public class MessagesTest extends AppTestCase {
    private MainActivity main;
    private int me;
    private JsonObject ali;
    private Socket socket;
    /**
     * The socket's listener adds from the client's event thread while the test reads, so the list
     * must take concurrent writes.
     */
    private final List<JSONObject> got = new CopyOnWriteArrayList<>();

    /** The device's geocoder for every instance (ShadowGeocoder answers per instance). */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so it holds across tests until a test sets it back to null.
         */
        static String line;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.ROOT);
            a.setAddressLine(0, line);
            // With line null the geocoder finds no address and returns an empty list.
            return line == null ? Collections.emptyList() : Collections.singletonList(a);
        }
    }

    /** Starts the app; Ali registers and connects to the chat as ChatActivity does. */
    private void start(String phone) throws Exception {
        main = startApp();
        me = myId();
        ali = otherPhone("ali-" + phone, "Ali", phone);
        // Ali's web_token goes into a token header on every request of the socket's HTTP client.
        String token = ali.get("web_token").getAsString();
        OkHttpClient http = new OkHttpClient.Builder()
                .addNetworkInterceptor(c -> c.proceed(c.request().newBuilder().addHeader("token", token).build())).build();
        IO.Options o = new IO.Options();
        // forceNew gives a connection of its own and polling keeps the transport on the OkHttp
        // client above.
        o.forceNew = true;
        o.transports = new String[]{"polling"};
        o.callFactory = http;
        socket = IO.socket("https://chat-socket.example", o).connect();
        // Records each message Ali receives as its JSONObject.
        socket.on("message", a -> got.add((JSONObject) a[0]));
        waitFor("Ali's socket", socket::connected);
    }

    @After
    public void closeSocket() {
        if (socket != null) socket.close();
    }

    /** Ali sends a message to this phone: a text, or the given fields. */
    private void say(String body, Object... fields) throws Exception {
        JSONObject m = new JSONObject().put("user_id", me).put("body", body).put("message_type", 1);
        // fields are name and value pairs: say(null, "message_type", 2) overwrites type 1 with 2,
        // and a null body drops the body key; an odd count throws.
        for (int i = 0; i < fields.length; i += 2) m.put((String) fields[i], fields[i + 1]);
        socket.emit("message", m);
    }

    /** Unread messages to this phone, as the server counts them. */
    private int unread() {
        int n = 0;
        try {
            // Sums the count of every conversation row: counts 2 and 1 give 3.
            for (JsonElement e : api("GET", "message/v1/UserMessageList", prefs().getAccessToken(), null).getAsJsonArray("data"))
                n += e.getAsJsonObject().get("count").getAsInt();
        } catch (Exception e) {
            // Turns any failure into an AssertionError, so the caller needs no throws clause.
            throw new AssertionError(e);
        }
        return n;
    }

    /** Once the server holds {@code unread} messages to this phone, the message tab's first row. */
    private View row(int unread) {
        // Waits for the server count first, so the tab's list is loaded after the messages are
        // stored.
        waitFor("the stored messages", () -> unread() == unread);
        ((TabLayout) main.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        RecyclerView list = main.findViewById(R.id.recyclerMessages);
        // Waits for an adapter holding one conversation, then idles so the row's view holder
        // exists.
        waitFor("the conversation's row", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        idle();
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void messageTabListsConversationsSumsUnreadUntilReadAndOpensFriends() throws Exception {
        start("5551110001");
        TextView none = main.findViewById(R.id.tvNoMessage);
        waitFor("the empty list", () -> none.getVisibility() == View.VISIBLE);
        // The badge is hidden by alpha 0, not by visibility.
        assertEquals(0f, main.redIndicator.getAlpha(), 0);
        say("Merhaba");
        say("Orada misin?");
        View row = row(2);
        assertEquals(View.GONE, none.getVisibility());
        // The row shows the last message and the count of both unread messages.
        assertEquals("Ali Orada misin? 2", text(row, R.id.tvName) + " " + text(row, R.id.tvLastMessage) + " " + text(row, R.id.tvCount));
        assertEquals("2", main.redIndicator.getText().toString());
        assertEquals(1f, main.redIndicator.getAlpha(), 0);
        row.performClick();
        ChatActivity chat = follow(main, ChatActivity.class);
        waitFor("the conversation", () -> ((RecyclerView) chat.findViewById(R.id.messagesList)).getAdapter().getItemCount() == 2);
        chat.findViewById(R.id.back).performClick();
        mainController.pause().resume();
        // Opening the conversation reads it, so after resume the badge goes back to alpha 0.
        waitFor("the badge hidden once read", () -> main.redIndicator.getAlpha() == 0);
        main.findViewById(R.id.icAddMessage).performClick();
        nextStarted(main, FriendsActivity.class);
    }

    /** Opened from the message tab's row: Ali's conversation, text over the socket both ways, seen, location, back. */
    @Test
    public void chatLoadsSendsReceivesMarksSeenAndSendsLocation() throws Exception {
        start("5551110002");
        say("Merhaba");
        // A message with type 2 and coordinates, and no body.
        say(null, "message_type", 2, "latitude_location", "40.5", "longitude_location", "28.5");
        row(2).performClick();
        ChatActivity chat = follow(main, ChatActivity.class);
        RecyclerView list = chat.findViewById(R.id.messagesList);
        waitFor("the conversation", () -> list.getAdapter().getItemCount() == 2);
        idle();
        // The newest message is at position 0, so the location comes before the text.
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof CustomIncomingImageMessageViewHolder);
        ViewGroup text = (ViewGroup) list.findViewHolderForAdapterPosition(1).itemView;
        // The text's first child starts with the body and continues on a new line.
        assertTrue(((TextView) text.getChildAt(0)).getText().toString().startsWith("Merhaba\n"));

        MessageInput input = chat.findViewById(R.id.messagesInput);
        ((TextView) input.getChildAt(0)).setText("Selam");
        // The input's second child sends what the first child holds.
        input.getChildAt(1).performClick();
        waitFor("Ali's copy", () -> got.size() == 1);
        // Ali receives the text with this device as user_id.
        assertEquals(me + " Selam", got.get(0).optString("user_id") + " " + got.get(0).optString("body"));
        say("Nasılsın?");
        // Four items: the two earlier messages, the one sent and the reply.
        waitFor("the reply in the open chat", () -> list.getAdapter().getItemCount() == 4);
        // A message received in the open chat is marked seen, so the unread total drops to 0.
        waitFor("seen", () -> unread() == 0);

        DeviceGeocoder.line = "Bağdat Caddesi 1";
        chat.findViewById(R.id.sendLocation).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A location goes out as two messages: the coordinates, then the address as text.
        waitFor("the location and its address", () -> got.size() == 3);
        DeviceGeocoder.line = null;
        JSONObject at = got.get(1);
        // Type 2 with the device's position, 41.0 and 29.0.
        assertEquals("2 41.0 29.0", at.optString("message_type") + " " + at.optString("latitude_location") + " " + at.optString("longitude_location"));
        assertEquals("Bağdat Caddesi 1", got.get(2).optString("body"));
        // Where the geocoder finds no address, the location still goes, its coordinates as the text.
        chat.findViewById(R.id.sendLocation).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Two more messages, the fifth holding the coordinates as text.
        waitFor("the location without an address", () -> got.size() == 5);
        assertEquals("41.0 29.0", got.get(4).optString("body"));
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        chat.findViewById(R.id.sendLocation).performClick();
        // With location permissions denied the button asks for fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(chat).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        chat.findViewById(R.id.sendLocation).performClick();
        // With GPS off it opens the location settings instead.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(chat).getNextStartedActivityForResult().intent.getAction());

        chat.findViewById(R.id.back).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void notificationsRefreshTheListAndOpenTheirScreens() throws Exception {
        start("5551110004");
        for (String type : new String[]{"message", "sos_message"}) {
            int n = unread() + 1;
            say("Yardım");
            waitFor("the stored message", () -> unread() == n);
            // A notification without an action refreshes the badge to the new unread total.
            OneSignal.deliverNotification(new JSONObject().put("message_type", type), null);
            waitFor("the refreshed badge", () -> main.redIndicator.getText().toString().equals(n + ""));
        }
        for (String o : new String[]{"message Chat", "sos_message Chat", "friendConfirmation Friends", "sendFriendRed Friends", "friendAdd IncomingReq"}) {
            // Each pair names a message_type and the screen it opens: Chat for both message types,
            // Friends for the two friend types and IncomingReq for friendAdd.
            String[] t = o.split(" ");
            OneSignal.deliverNotification(new JSONObject().put("message_type", t[0]).put("id", 7).put("full_name", "Ali"), ActionType.Opened);
            // The newest start comes first: the screen on top, then MainActivity below it.
            Intent top = shadowOf(app).getNextStartedActivity();
            assertEquals(".ui.activity." + t[1] + "Activity", top.getComponent().getShortClassName());
            // Only the chat gets the notification's id as user_id.
            assertEquals(t[1].equals("Chat") ? 7 : 0, top.getIntExtra("user_id", 0));
            assertEquals(".ui.activity.MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getShortClassName());
            // Exactly two activities are started per opened notification.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        OneSignal.deliverNotification(new JSONObject().put("id", 7), ActionType.Opened);
        // An opened notification without a message_type starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        OneSignal.deliverNotification(new JSONObject(), ActionType.ActionTaken);
        // Any other action brings SplashActivity to the front.
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(".ui.activity.SplashActivity", splash.getComponent().getShortClassName());
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void sosAsksThenEachFriendFindsItInTheirConversation() throws Exception {
        start("5551110005");
        JsonObject[] friends = {ali, otherPhone("ayse-sos", "Ayşe", "5551110006")};
        for (JsonObject f : friends) befriend(f);
        main.findViewById(R.id.btnSos).performClick();
        // Cancelling the SOS dialog sends nothing, which keeps each conversation below at one
        // message.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        main.findViewById(R.id.btnSos).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        waitFor("the sent toast", () -> main.getString(R.string.sos_gonderildi).equals(ShadowToast.getTextOfLatestToast()));
        for (JsonObject f : friends) {
            // Reads each friend's conversation with this device using that friend's token.
            JsonArray conv = api("POST", "message/v1/UserMesssageArray", f.get("access_token").getAsString(), "user_id=" + me).getAsJsonArray("data");
            assertEquals(1, conv.size());
            JsonObject m = conv.get(0).getAsJsonObject();
            // The SOS is a type 2 message at the device's position, 41.0 and 29.0.
            assertEquals("2 41.0 29.0", m.get("message_type").getAsString() + " " + m.get("latitude_location").getAsString()
                    + " " + m.get("longitude_location").getAsString());
        }
    }
}
