/*
 * Drives the friends, incoming-request and outgoing-request screens end to end. Other phones are
 * registered and act through direct HTTP calls to the stub backend, while this phone's screens are
 * opened from MainActivity and tapped. Helpers register and befriend a phone, open a screen and
 * wait for its list, open a friend row's popup, and count a backend list. Each test checks both
 * what the screen shows and what the backend then holds, from both sides of the relationship.
 */
package com.pellevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pellevia.ui.activity.ChatActivity;
import com.pellevia.ui.activity.FriendsActivity;
import com.pellevia.ui.activity.IncomingReqActivity;
import com.pellevia.ui.activity.MainActivity;
import com.pellevia.ui.activity.OutgoingReqActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Friends, incoming and outgoing requests, with a second phone played over HTTP. */
public class FriendsTest extends AppTestCase {

    /** A second phone at Kadikoy, now a friend; returns its register data. */
    private JsonObject friend(String name) throws Exception {
        // The device id and phone number both come from the name, so each name makes a distinct
        // phone: "Ayse" gives device "phone-Ayse" and number "5554".
        JsonObject other = otherPhone("phone-" + name, name, "555" + name.length());
        // The friend posts a location first, so the friend row has a place name and the popup's
        // directions have coordinates.
        api("POST", "api/v1/api_users_location", other.get("access_token").getAsString(), "latitude=41.05&longitude=29.1&place_name=Kadikoy&battery=80");
        // befriend has the other phone send the request and this phone accept it, both over HTTP.
        befriend(other);
        return other;
    }

    /** Opens a screen from MainActivity's entry and waits for its list's answer. */
    private <T extends Activity> T open(MainActivity main, int button, Class<T> type, int list) {
        main.findViewById(button).performClick();
        // follow waits for MainActivity to start this screen, builds it, and registers it to be
        // destroyed after the test.
        T screen = follow(main, type);
        // An adapter on the list is taken as the sign that the screen's list answer has arrived,
        // so later checks see its rows.
        waitFor("the list", () -> rows(screen, list).getAdapter() != null);
        return screen;
    }

    private static RecyclerView rows(Activity screen, int list) {
        return screen.findViewById(list);
    }

    /** Taps the first friend row and returns the popup's row. */
    private static View popupRow(FriendsActivity screen, int id) {
        rows(screen, R.id.recyclerFriends).getChildAt(0).performClick();
        // Tapping the row opens a dialog, and the latest dialog Robolectric recorded must be
        // showing before its row is looked up.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        return popup.findViewById(id);
    }

    private static int count(String path, String token) throws Exception {
        // Returns the size of the data array in a backend list answer, as seen with the given
        // token.
        return api("GET", path, token, null).getAsJsonArray("data").size();
    }

    @Test
    public void friendsListTheirPlaceAndThePopupMessagesNavigatesAndRemoves() throws Exception {
        MainActivity main = startApp();
        FriendsActivity empty = open(main, R.id.btnFriends, FriendsActivity.class, R.id.recyclerFriends);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvDialog).getVisibility());

        JsonObject ayse = friend("Ayse");
        // A fresh screen is opened because the earlier one loaded its list before the friendship
        // existed.
        FriendsActivity screen = open(main, R.id.btnFriends, FriendsActivity.class, R.id.recyclerFriends);
        assertEquals(View.GONE, screen.findViewById(R.id.tvDialog).getVisibility());
        View row = rows(screen, R.id.recyclerFriends).getChildAt(0);
        assertEquals("Ayse", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Kadikoy", ((TextView) row.findViewById(R.id.tvPlaceName)).getText().toString());

        popupRow(screen, R.id.sendMessage).performClick();
        Intent chat = nextStarted(screen, ChatActivity.class);
        assertEquals(ayse.get("id").getAsInt(), chat.getIntExtra("user_id", -1));
        assertEquals("Ayse", chat.getStringExtra("user_name"));

        popupRow(screen, R.id.getDirection).performClick();
        // Read without waiting, so the tap itself must start the navigation intent.
        Intent nav = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        // The query holds the friend's posted latitude and longitude, 41.05 and 29.1.
        assertEquals("google.navigation:q=41.05,29.1", nav.getDataString());

        popupRow(screen, R.id.removeFriends).performClick();
        RecyclerView list = screen.findViewById(R.id.recyclerFriends);
        waitFor("the removed row", () -> list.getAdapter().getItemCount() == 0);
        // The backend, not only the screen, must show the friendship as gone.
        assertEquals(0, count("api/v1/api_users_friend_list", prefs().getAccessToken()));
    }

    @Test
    public void incomingRequestsAreAcceptedOrRefused() throws Exception {
        MainActivity main = startApp();
        IncomingReqActivity empty = open(main, R.id.btnIncoming, IncomingReqActivity.class, R.id.recyclerIncoming);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvDialog).getVisibility());

        String[] tokens = new String[2];
        String[] names = {"Ali", "Veli"};
        for (int i = 0; i < 2; i++) {
            // Ali and Veli get the numbers 44400 and 44401, and each asks this phone for
            // friendship.
            tokens[i] = otherPhone("phone-" + names[i], names[i], "4440" + i).get("access_token").getAsString();
            api("POST", "api/v1/api_users_friend", tokens[i], "friend_id=" + myId());
        }
        IncomingReqActivity screen = open(main, R.id.btnIncoming, IncomingReqActivity.class, R.id.recyclerIncoming);
        RecyclerView list = rows(screen, R.id.recyclerIncoming);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ali", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        list.getChildAt(0).findViewById(R.id.btnAccept).performClick();
        waitFor("the accepted row", () -> list.getAdapter().getItemCount() == 1);
        // After the first removal the row is fetched again rather than reusing the old view; the
        // remaining row is Veli's.
        rows(screen, R.id.recyclerIncoming).getChildAt(0).findViewById(R.id.btnRefuse).performClick();
        waitFor("the refused row", () -> list.getAdapter().getItemCount() == 0);

        // After the accept and the refusal, nothing is pending here, Veli has neither an outgoing
        // request nor a friend, and Ali and this phone are friends on both sides.
        assertEquals(0, count("api/v1/api_users_friend_pending_approval", prefs().getAccessToken()));
        assertEquals(0, count("api/v1/api_users_outgoing_requests", tokens[1]));
        assertEquals(0, count("api/v1/api_users_friend_list", tokens[1]));
        FriendsActivity friends = open(main, R.id.btnFriends, FriendsActivity.class, R.id.recyclerFriends);
        RecyclerView friendRows = rows(friends, R.id.recyclerFriends);
        assertEquals(1, friendRows.getAdapter().getItemCount());
        assertEquals("Ali", ((TextView) friendRows.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals(1, count("api/v1/api_users_friend_list", tokens[0]));
    }

    /** With an expired token the server answers 401 without a body: each screen and row stays as it was. */
    @Test
    public void anExpiredTokenLeavesTheScreensAsTheyWere() throws Exception {
        MainActivity main = startApp();
        friend("Ayse");
        FriendsActivity friends = open(main, R.id.btnFriends, FriendsActivity.class, R.id.recyclerFriends);
        // A token the server does not know makes every later call answer 401 with no body.
        prefs().setAccesToken("expired");
        popupRow(friends, R.id.removeFriends).performClick();
        // settle waits until no backend call is running and then runs the main looper, so the
        // answer's callbacks have finished before the check.
        settle();
        assertEquals(1, rows(friends, R.id.recyclerFriends).getAdapter().getItemCount());
        popupRow(friends, R.id.sendMessage).performClick();
        follow(friends, ChatActivity.class);
        settle();
        int[] buttons = {R.id.btnFriends, R.id.btnIncoming, R.id.btnOutgoing};
        List<Class<? extends Activity>> screens = Arrays.asList(FriendsActivity.class, IncomingReqActivity.class, OutgoingReqActivity.class);
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Each screen must stay open after its failed list call; settle lets that call finish
            // before the next screen opens.
            assertFalse(follow(main, screens.get(i)).isFinishing());
            settle();
        }
    }

    @Test
    public void outgoingRequestsAreWithdrawn() throws Exception {
        MainActivity main = startApp();
        OutgoingReqActivity empty = open(main, R.id.btnOutgoing, OutgoingReqActivity.class, R.id.recyclerOutgoing);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvDialog).getVisibility());

        JsonObject zeynep = otherPhone("phone-Zeynep", "Zeynep", "33300");
        String token = zeynep.get("access_token").getAsString();
        // This phone sends the request over HTTP with its own token, so the outgoing screen has a
        // row without any tap.
        api("POST", "api/v1/api_users_friend", prefs().getAccessToken(), "friend_id=" + zeynep.get("id").getAsInt());
        OutgoingReqActivity screen = open(main, R.id.btnOutgoing, OutgoingReqActivity.class, R.id.recyclerOutgoing);
        RecyclerView list = rows(screen, R.id.recyclerOutgoing);
        assertEquals("Zeynep", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals(1, count("api/v1/api_users_friend_pending_approval", token));
        list.getChildAt(0).findViewById(R.id.btnWithdraw).performClick();
        waitFor("the withdrawn row", () -> list.getAdapter().getItemCount() == 0);
        // Withdrawing must also remove the request from Zeynep's pending list on the backend.
        assertEquals(0, count("api/v1/api_users_friend_pending_approval", token));
    }
}
