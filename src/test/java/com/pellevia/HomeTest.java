/*
 * Drives the home tab of MainActivity under Robolectric: the phone search with its checks and its
 * premium gate, each kind of search result with its button, a friend's marker and bottom box on
 * the map, the overflow menu that messages or removes that friend, and a friend handed over from
 * the friends list through prefs. The view helpers search the HomeFragment's view, which open()
 * must set before any of them run. ready() builds on open() with a named profile and a bought
 * premium. A shown result is marked by btnSearchPerson's tag turning 1, and tapping that button
 * again resets the form to tag 0. Answers that come after a failure or after the fragment is
 * removed must change nothing on screen and must not crash.
 */
package com.pellevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pellevia.ui.activity.ChatActivity;
import com.pellevia.ui.activity.FriendsActivity;
import com.pellevia.ui.activity.MainActivity;
import com.pellevia.ui.activity.PremiumActivity;
import com.pellevia.ui.activity.ProfileRegisterActivity;
import com.pellevia.ui.fragment.HomeFragment;
import com.pellevia.util.IabHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab's phone search, its results, a friend on the map and the menu around it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, as a device lays the screens out
public class HomeTest extends AppTestCase {
    /**
     * Set by open(); while root is null every view helper below throws.
     */
    private MainActivity main;
    private View root;
    /**
     * The access token current at start, kept so tests can swap in an expired token and put this
     * one back.
     */
    private String token;

    /**
     * Looks only under the home fragment's view, not the whole activity; the cast to T is
     * unchecked, so a wrong type fails where the result is used.
     */
    private <T extends View> T v(int id) {
        return root.findViewById(id);
    }

    private int vis(int id) {
        return v(id).getVisibility();
    }

    private void tap(int id) {
        // The idle lets work posted by the click run before the caller asserts.
        v(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private String s(int res) {
        return main.getString(res);
    }

    private void toast(String expected) {
        // Polls until the newest toast has exactly this text; an earlier toast with the same text
        // also passes.
        waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void menu(int item) {
        // Clicks the item in the newest dialog without idling, so callers wait or idle afterwards.
        tap(R.id.ivMore);
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    private void tab(int i) {
        ((TabLayout) main.findViewById(R.id.mTabLayout)).getTabAt(i).select();
        idle();
    }

    private void assertFormReset() {
        // Tag 0 is the form before any result, with the number field shown and no result button.
        assertEquals(0, v(R.id.btnSearchPerson).getTag());
        assertEquals(View.VISIBLE, vis(R.id.editTextArea));
        assertEquals(View.GONE, vis(R.id.btnSendInvitation));
    }

    private void open() {
        main = startApp();
        token = prefs().getAccessToken();
        // If several fragments are HomeFragment, the last one wins; if none is, root stays unset.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) root = f.getView();
    }

    /** Names this device on the server; MainActivity fetches it on resume. */
    private void profile(String phone) throws Exception {
        // With phone null only the name is sent, so the profile is left without a number.
        api("POST", "api/v1/api_profil_register", token, "full_name=Deniz" + (phone == null ? "" : "&user_phone_number=" + phone));
        // Pausing and resuming makes MainActivity fetch the profile again.
        mainController.pause().resume();
        // The number is checked only when one was sent.
        waitFor("the profile", () -> prefs().getName().equals("Deniz") && (phone == null || prefs().getPhoneNumber().equals(phone)));
    }

    /** Started with a name, a number and premium bought where the search leads. */
    private void ready(String phone) throws Exception {
        open();
        profile(phone);
        // The recorded purchase lets the start button on PremiumActivity buy premium.
        IabHelper.recordTestPurchase("weekly");
        // Without premium any six-or-more digit number leads to PremiumActivity, so this number
        // only has to pass the length check.
        search("5550000000");
        follow(main, PremiumActivity.class).findViewById(R.id.btnStartPremium).performClick();
        waitFor("premium", () -> prefs().getPremium());
    }

    /** Types and taps search (after a reset); with premium waits for the result. */
    private void search(String number) {
        // Tag 1 means a result is shown; tapping then resets the form instead of searching, so the
        // number can be typed.
        if (v(R.id.btnSearchPerson).getTag().equals(1)) tap(R.id.btnSearchPerson);
        ((TextView) v(R.id.editPhoneNumber)).setText(number);
        tap(R.id.btnSearchPerson);
        // Without premium the tap opens PremiumActivity, so there is no result to wait for.
        if (!prefs().getPremium()) return;
        waitFor("the result", () -> v(R.id.btnSearchPerson).getTag().equals(1));
        // By the time the result shows, the progress bar has reached 100.
        assertEquals(100, ((ProgressBar) v(R.id.progress)).getProgress());
    }

    /** A friend last at Moda (41.1, 29.0) with battery 85; its id. */
    private int friend(String name, String phone) throws Exception {
        JsonObject other = otherPhone(name, name, phone);
        // The friend reports its position with its own token before befriend, so this device later
        // gets a place, a battery and coordinates for it.
        api("POST", "api/v1/api_users_location", other.get("access_token").getAsString(), "latitude=41.1&longitude=29.0&place_name=Moda&battery=85");
        befriend(other);
        return other.get("id").getAsInt();
    }

    /** Removes the friend that the box shows; the friends left. */
    private JsonArray removeShownFriend() throws Exception {
        menu(R.id.removeFriends);
        // Confirms the removal in the alert the menu item opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast(s(R.string.silindi));
        // The friend list is read from the server, not the screen, so the caller checks what the
        // server kept.
        return api("GET", "api/v1/api_users_friend_list", token, null).getAsJsonArray("data");
    }

    /** The view's place on the screen, once laid out. */
    private static Rect onScreen(View view) {
        // A position and size are only meaningful once layout has run, hence the wait.
        waitFor("the layout", () -> !view.isLayoutRequested());
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Example: a view at (10, 900) that is 300 by 120 gives Rect(10, 900, 310, 1020).
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void searchChecksTheNumberThenPremiumThenTheProfile() throws Exception {
        open();
        // An empty number gets the tel_gir toast and no search.
        search("");
        toast(s(R.string.tel_gir));
        // Five digits get the en_az_alti toast; six digits pass the check.
        search("12345");
        toast(s(R.string.en_az_alti));
        search("123456");
        PremiumActivity premium = follow(main, PremiumActivity.class);
        // The search opens PremiumActivity with the home extra set to true.
        assertTrue(premium.getIntent().getBooleanExtra("home", false));
        IabHelper.recordTestPurchase("weekly");
        premium.findViewById(R.id.btnStartPremium).performClick();
        // With premium bought but no profile yet, buying leads on to ProfileRegisterActivity.
        nextStarted(premium, ProfileRegisterActivity.class);
        assertTrue(prefs().getPremium());

        tap(R.id.btnSearchPerson);
        // With no profile at all the registration opens without justVerifyNumber.
        assertFalse(nextStarted(main, ProfileRegisterActivity.class).hasExtra("justVerifyNumber"));
        profile(null);
        tap(R.id.btnSearchPerson);
        // With a name but no number, only the number is asked for.
        assertTrue(nextStarted(main, ProfileRegisterActivity.class).getBooleanExtra("justVerifyNumber", false));
    }

    @Test
    public void eachSearchResultWithItsButton() throws Exception {
        ready("5321000001");
        search("5329999999");
        // A number with no registered user offers an invitation.
        assertEquals(s(R.string.aradigin_kisi_bulnamadi), text(R.id.tvSearchStatus));
        tap(R.id.btnSendInvitation);
        // Without WhatsApp installed the invitation only toasts.
        toast("WhatsApp not Installed");
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        tap(R.id.btnSendInvitation);
        // The started intent carries the share intent in EXTRA_INTENT, which is aimed at the
        // WhatsApp package with a store link in its text.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.pellevia"));

        // With a result shown, the search button resets the form and clears the number.
        tap(R.id.btnSearchPerson);
        assertFormReset();
        assertEquals("", text(R.id.editPhoneNumber));
        // Searching the device's own number gives a fixed message and no button.
        search("5321000001");
        assertEquals("Kendi Numaranızı Sorgulayamassınız.", text(R.id.tvSearchStatus));
        assertEquals(View.GONE, vis(R.id.btnSendInvitation));

        otherPhone("ayse", "Ayse", "5322000002");
        search("5322000002");
        assertEquals("Ayse\n5322000002", text(R.id.tvSearchStatus));
        assertEquals(s(R.string.ark_ekle), text(R.id.btnSendInvitation));
        // A registered stranger gets the add button, whose tap sends a request and resets the
        // form.
        tap(R.id.btnSendInvitation);
        toast(s(R.string.ark_istek_gond));
        assertFormReset();
        search("5322000002");
        // A second search for the same number shows the request as pending, with no button.
        assertEquals(s(R.string.onay_bekleniyor), text(R.id.tvSearchStatus));
        assertEquals(View.GONE, vis(R.id.btnSendInvitation));

        JsonObject can = otherPhone("can", "Can", "5322000003");
        search("5322000003");
        // Can sends a request to this device first, so adding Can gets the server's already-exists
        // message as the toast.
        api("POST", "api/v1/api_users_friend", can.get("access_token").getAsString(), "friend_id=" + myId());
        tap(R.id.btnSendInvitation);
        toast("arkadaşlık isteği zaten var");
    }

    @Test
    public void aFriendsLocationShowsOnTheMapWithItsMenu() throws Exception {
        ready("5323000001");
        int ece = friend("Ece", "5323000002");
        search("5323000002");
        // For a friend, the result button shows the friend on the map.
        tap(R.id.btnSendInvitation);
        // Showing a friend hides the top bar and sets the arrow's tag to 1.
        assertEquals(1, v(R.id.btnArrow).getTag());
        assertEquals(View.GONE, vis(R.id.mainBgText));
        assertEquals(View.VISIBLE, vis(R.id.btnBottomBox));
        // The SOS button lies outside the fragment's view, so it is looked up on the activity.
        assertFalse("the SOS button covers the box", Rect.intersects(onScreen(v(R.id.btnBottomBox)), onScreen(main.findViewById(R.id.btnSos))));
        assertEquals("Ece", text(R.id.tvUsername));
        // The battery value 85 from friend() shows as %85 with the high battery icon.
        assertEquals("%85", text(R.id.tvBattery));
        assertEquals(R.drawable.battery_high, shadowOf(((ImageView) v(R.id.icBattery)).getDrawable()).getCreatedFromResId());
        assertEquals("11.11 km", text(R.id.tvDistance));
        ViewGroup map = v(R.id.map);
        assertEquals(1, map.getChildCount());
        View marker = map.getChildAt(0);
        assertEquals("Moda", marker.getContentDescription());
        assertEquals(0, marker.getTranslationX(), 0.5); // the camera is on the friend

        // Tapping the map hides the box; tapping the marker brings it back.
        map.performClick();
        assertEquals(View.GONE, vis(R.id.btnBottomBox));
        marker.performClick();
        assertEquals(View.VISIBLE, vis(R.id.btnBottomBox));

        menu(R.id.sendMessage);
        // The chat opens with the friend's id as user_id.
        assertEquals(ece, nextStarted(main, ChatActivity.class).getIntExtra("user_id", -1));
        // Removing the shown friend leaves the server with no friends, clears the marker and the
        // box, and resets the form.
        assertEquals(0, removeShownFriend().size());
        assertEquals(View.GONE, vis(R.id.btnBottomBox));
        assertEquals(0, map.getChildCount());
        assertFormReset();
    }

    @Test
    public void arrowTogglesTheTopBarThatFitsAResultAndTheContactIconPicksANumber() throws Exception {
        ready("5324000002");
        friend("Gul", "5324000003");
        // The arrow closes the open top bar and a second tap opens it again.
        tap(R.id.btnArrow);
        assertEquals(View.GONE, vis(R.id.mainBgText));
        tap(R.id.btnArrow);
        waitFor("the open bar", () -> vis(R.id.mainBgText) == View.VISIBLE);
        search("5324000003");
        assertEquals(s(R.string.konum_goster), text(R.id.btnSendInvitation));
        waitFor("the layout", () -> !v(R.id.mainBgLayout).isLayoutRequested());
        // The result must fit inside the bar: the arrow's bottom may not pass the bar's height.
        assertTrue("the result is cut off", v(R.id.btnArrow).getBottom() <= v(R.id.mainBgLayout).getHeight());

        tap(R.id.icContact);
        // Without READ_CONTACTS the icon asks for it first.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(3, shadowOf(main).getNextStartedActivityForResult().requestCode); // the request, no pick yet
        // The storage permissions are granted with it, as the icon asks for them too.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(R.id.icContact);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // With the permission the icon opens a phone picker on Phone.CONTENT_URI.
        assertEquals(Phone.CONTENT_URI, pick.intent.getData());
        // Registers the Contacts provider below under the authority that the returned Uri names,
        // so reading the picked row reaches it.
        Robolectric.setupContentProvider(Contacts.class, "contacts.example");
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://contacts.example/1")));
        idle();
        // The contact's 05324000001 lands as 5324000001, without the leading zero.
        assertEquals("5324000001", text(R.id.editPhoneNumber));
    }

    @Test
    public void aFriendFromTheFriendsListIsDrawnWhenHomeShowsOnceUntilASearchedOneIsShown() throws Exception {
        ready("5325000001");
        int fuat = friend("Fuat", "5325000002");
        int ece = friend("Ece", "5325000003");
        // btnFriends is looked up on the activity after switching to tab 1.
        tab(1);
        main.findViewById(R.id.btnFriends).performClick();
        FriendsActivity list = follow(main, FriendsActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerFriends);
        waitFor("the friends", () -> rows.getChildCount() == 2);
        // The first row's dialog offers showLocation, which returns to MainActivity.
        rows.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.showLocation).performClick();
        Intent back = nextStarted(list, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back the running MainActivity, so it gets the intent
        // through newIntent below.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        // The friend is handed over through prefs as JSON containing the name.
        assertTrue(prefs().getFriendsModel().contains("Fuat"));
        mainController.newIntent(back);
        idle();
        // The new intent selects tab 0 and empties the handed-over model once the friend is drawn.
        assertEquals(0, ((TabLayout) main.findViewById(R.id.mTabLayout)).getSelectedTabPosition());
        assertEquals("", prefs().getFriendsModel());
        ViewGroup map = v(R.id.map);
        assertEquals(1, map.getChildCount());
        assertEquals("Moda", map.getChildAt(0).getContentDescription());
        map.getChildAt(0).performClick();
        assertEquals("Fuat", text(R.id.tvUsername));

        // Searching and showing Ece replaces the handed-over Fuat in the box.
        search("5325000003");
        tap(R.id.btnSendInvitation);
        assertEquals("Ece", text(R.id.tvUsername));
        menu(R.id.sendMessage);
        assertEquals(ece, nextStarted(main, ChatActivity.class).getIntExtra("user_id", -1));
        JsonArray left = removeShownFriend();
        // Only Ece was removed, so Fuat is the one friend left.
        assertEquals(1, left.size());
        assertEquals(fuat, left.get(0).getAsJsonObject().get("id").getAsInt());
        tab(1);
        tab(0);
        // After the shown friend is removed a tab switch draws nothing, so the handed-over friend
        // is not drawn a second time.
        assertEquals(0, map.getChildCount());
    }

    /** Waits for the answers, then runs the looper past the search's 2 s, for answers that change nothing on screen. */
    private static void settlePastTheSearch() {
        // Runs the main looper two seconds further after settle(), so work delayed by the search's
        // two seconds has run too.
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The user leaves the home screen. */
    private void leave() {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) main.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
    }

    private void noOwnPosition() {
        // With no last known GPS location the screens must work without the device's own position.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
    }

    /** Hands a friend at Moda over as the friends list does; picture is JSON. */
    private void hand(int id, String name, String picture) {
        // Builds the JSON by concatenation, with picture inserted unquoted: "null" gives a JSON
        // null, "\"null\"" the string null, and a quoted link a picture address.
        prefs().setFriendsModel("{\"id\":" + id + ",\"full_name\":\"" + name + "\",\"latitude\":\"41.1\",\"longitude\":\"29.0\","
                + "\"place_name\":\"Moda\",\"BT\":\"85\",\"profil_picture\":" + picture + "}");
        mainController.newIntent(new Intent(app, MainActivity.class));
        // The model is emptied once the friend is drawn, so an empty model marks the end.
        waitFor("the friend drawn", () -> prefs().getFriendsModel().isEmpty());
        // The first child of the map must be the marker at Moda.
        assertEquals("Moda", ((ViewGroup) v(R.id.map)).getChildAt(0).getContentDescription());
    }

    @Test
    public void noOwnPositionAnExpiredTokenOrALeftScreenCrashNothing() throws Exception {
        noOwnPosition();
        ready("5326000001");
        friend("Ece", "5326000002");
        otherPhone("can", "Can", "5326000003");
        search("5326000002");
        tap(R.id.btnSendInvitation);
        assertEquals("Ece", text(R.id.tvUsername));

        // With an expired token the removal fails and the box stays shown.
        prefs().setAccesToken("expired");
        menu(R.id.removeFriends);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settlePastTheSearch();
        assertEquals(View.VISIBLE, vis(R.id.btnBottomBox));
        prefs().setAccesToken(token);
        search("5326000003");
        // An add sent with an expired token leaves the result text as it was.
        prefs().setAccesToken("expired");
        tap(R.id.btnSendInvitation);
        settlePastTheSearch();
        assertEquals("Can\n5326000003", text(R.id.tvSearchStatus));
        tap(R.id.btnSearchPerson);
        ((TextView) v(R.id.editPhoneNumber)).setText("5326000003");
        // A search with an expired token resets the form.
        tap(R.id.btnSearchPerson);
        settlePastTheSearch();
        assertFormReset();

        prefs().setAccesToken(token);
        tap(R.id.btnSearchPerson);
        // One task at a time: an idle would run the 2 s progress bar, and the result with it.
        for (int i = 0; i < 1000 && !text(R.id.tvSearchStatus).equals(s(R.string.kisi_araniyor)); i++) {
            // Runs queued tasks one by one and sleeps 20 ms while the looper is idle, for at most
            // 1000 rounds.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20); else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(s(R.string.kisi_araniyor), text(R.id.tvSearchStatus)); // the answer, 2 s before its result
        // Leaving before the delayed result, which then runs against a removed fragment.
        leave();
        settlePastTheSearch();
    }

    @Test
    public void answersAfterTheScreenIsLeftChangeNothingAndItsLocationUpdatesEnd() throws Exception {
        ready("5328000001");
        // The home screen listens for location updates while it is shown.
        assertFalse(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
        otherPhone("nil", "Nil", "5328000002");
        search("5328000002");
        // performClick without an idle, so neither answer arrives before the fragment is removed.
        v(R.id.btnSendInvitation).performClick(); // add, then search again; no answer before leaving
        v(R.id.btnSearchPerson).performClick();
        ((TextView) v(R.id.editPhoneNumber)).setText("5328000002");
        v(R.id.btnSearchPerson).performClick();
        leave();
        settlePastTheSearch();
        // Removing the fragment ends its location updates.
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aHandedOverFriendIsDrawnWithoutOwnPositionOrPicture() throws Exception {
        noOwnPosition();
        open();
        // A model with only an id is in prefs before the fragment below gets its hint.
        prefs().setFriendsModel("{\"id\":1}");
        // setUserVisibleHint on a fragment that has no view must not crash.
        new HomeFragment().setUserVisibleHint(true); // a pager's page before its view
        // Each picture form is drawn without the device's own position.
        hand(1, "Fuat", "null");
        hand(1, "Fuat", "\"null\"");
        hand(1, "Fuat", "\"https://api.example/uploads/none.jpg\"");
    }

    @Test
    public void theMenuRemovesTheHandedOverFriendItNamesAfterASearchAndATabSwitch() throws Exception {
        ready("5327000001");
        int fuat = friend("Fuat", "5327000002");
        int ece = friend("Ece", "5327000003");
        // Fuat is handed over and tapped, then hidden by the arrow, while Ece is searched but not
        // shown.
        hand(fuat, "Fuat", "null");
        ((ViewGroup) v(R.id.map)).getChildAt(0).performClick();
        tap(R.id.btnArrow);
        search("5327000003");
        tab(1);
        tab(0);
        JsonArray left = removeShownFriend();
        // The remove dialog's title still names Fuat after the search and the tab switch, and the
        // server keeps Ece.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().startsWith("Fuat"));
        assertEquals(ece, left.get(0).getAsJsonObject().get("id").getAsInt());
    }

    /** The contacts app's data: one phone row. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        /**
         * Ignores the Uri, projection, selection and sort order: every query gets the same single
         * row.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{Phone.NUMBER, Phone.DISPLAY_NAME});
            c.addRow(new Object[]{"05324000001", "Gul"});
            return c;
        }
    }
}
