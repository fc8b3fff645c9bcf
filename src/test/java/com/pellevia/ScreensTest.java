/*
 * Robolectric tests that walk from MainActivity into the settings, premium, profile registration,
 * sign-in and location-refused screens, and that drive the offline popup. Each screen is reached
 * by clicking a view and then taking the activity it started, through follow() and nextStarted(),
 * which are given the starting activity and the expected class. Results are handed back by hand
 * with receiveResult(), because no activity stack returns them here. openPremium() keeps the
 * SettingsActivity it passes through in the settings field, which the first test reuses to open
 * the premium screen again. Backend state is set and checked through api() and direct HTTP
 * requests.
 */
package com.pellevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.gson.JsonObject;
import com.pellevia.model.EventBusDataEvents.onNetworkError;
import com.pellevia.ui.activity.MainActivity;
import com.pellevia.ui.activity.NoLocPermissionActivity;
import com.pellevia.ui.activity.PremiumActivity;
import com.pellevia.ui.activity.ProfileRegisterActivity;
import com.pellevia.ui.activity.SettingsActivity;
import com.pellevia.util.IabHelper;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Premium, profile registration, settings, the location-refused screen and the offline popup. */
@Config(shadows = FdImageDecoder.class)
public class ScreensTest extends AppTestCase {
    /**
     * Set by openPremium(); the first test reuses it to open the premium screen a second time from
     * the same settings.
     */
    private SettingsActivity settings;

    /**
     * performClick() runs the listener whether or not the view is enabled; idle() afterwards gives
     * the click's work its turn before the test looks at the result.
     */
    private static void tap(Activity on, int id) {
        on.findViewById(id).performClick();
        idle();
    }

    /**
     * The path is MainActivity's settings button, then SettingsActivity, then its premium button,
     * then PremiumActivity.
     */
    private PremiumActivity openPremium(MainActivity main) {
        tap(main, R.id.btnSettings);
        settings = follow(main, SettingsActivity.class);
        tap(settings, R.id.btnPremium);
        return follow(settings, PremiumActivity.class);
    }

    @Test
    public void premiumIsStoredOnlyOncePaidAndLeadsToTheProfile() {
        PremiumActivity premium = openPremium(startApp());
        settle();
        assertEquals(View.VISIBLE, premium.findViewById(R.id.close).getVisibility());
        tap(premium, R.id.btnStartPremium);
        // No purchase has been recorded yet, so tapping start must store nothing, leave the
        // default cancelled result and open nothing.
        assertFalse(prefs().getPremium());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(premium).getResultCode());
        assertNull(shadowOf(premium).getNextStartedActivity());

        // A purchase of "weekly" is recorded with IabHelper, so the same tap now counts as paid.
        IabHelper.recordTestPurchase("weekly");
        tap(premium, R.id.btnStartPremium);
        assertTrue(prefs().getPremium());
        assertEquals(Activity.RESULT_OK, shadowOf(premium).getResultCode());
        assertTrue(shadowOf(premium).getResultIntent().getBooleanExtra("premium", false));
        // A user who just paid goes to the full profile form, so the justVerifyNumber extra must
        // be absent.
        assertFalse(nextStarted(premium, ProfileRegisterActivity.class).hasExtra("justVerifyNumber"));

        tap(settings, R.id.btnPremium);
        // Once premium is stored, the premium screen finishes as soon as it is opened.
        assertTrue("a premium user leaves at once", follow(settings, PremiumActivity.class).isFinishing());
    }

    @Test
    public void aUserWithStatus2CannotLeavePremiumAndANamedOneOnlyVerifiesTheNumber() throws Exception {
        MainActivity main = startApp();
        settle();
        // A full_name is stored for the account, and pause/resume gives the app a chance to load
        // it, so the user counts as named.
        api("POST", "api/v1/api_profil_register", prefs().getAccessToken(), "full_name=Ali");
        mainController.pause().resume();
        settle();
        prefs().setUserStatus("2");
        PremiumActivity premium = openPremium(main);
        assertEquals(View.GONE, premium.findViewById(R.id.close).getVisibility());
        // With status "2" the close button is hidden and back does not finish the screen, so this
        // user cannot leave without paying.
        premium.onBackPressed();
        assertFalse(premium.isFinishing());

        IabHelper.recordTestPurchase("weekly");
        tap(premium, R.id.btnStartPremium);
        // A named user skips the form: the profile screen goes straight on to the phone sign-in.
        nextStarted(follow(premium, ProfileRegisterActivity.class), AccountKitActivity.class);
    }

    @Test
    public void profileRegistrationSendsNamePictureAndSignedInNumber() throws Exception {
        PremiumActivity premium = openPremium(startApp());
        settle();
        IabHelper.recordTestPurchase("weekly");
        tap(premium, R.id.btnStartPremium);
        ProfileRegisterActivity profile = follow(premium, ProfileRegisterActivity.class);
        tap(profile, R.id.btnContinue);
        // Continuing with an empty name only shows the fill-in-the-name toast.
        assertEquals(app.getString(R.string.isim_doldur), ShadowToast.getTextOfLatestToast());

        // The avatar: the cropper stand-in gets a 40x20 picture and crops it square.
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(profile, R.id.imgAvatar);
        Intent toCrop = nextStarted(profile, CropImageActivity.class);
        // The crop screen is built from the intent the profile screen sent; it starts a picker,
        // which is answered with the file written above.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        Intent cropped = shadowOf(crop).getResultIntent();
        // The crop result is passed back under the toCrop request so the profile screen matches it
        // to its own request.
        shadowOf(profile).receiveResult(toCrop, shadowOf(crop).getResultCode(), cropped);
        Bitmap shown = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.imgAvatar)).getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        // The 40x20 picture is cut to its shorter side, 20, on both edges.
        assertEquals(20, shown.getHeight());

        ((EditText) profile.findViewById(R.id.editNameArea)).setText("Ayşe Yılmaz");
        tap(profile, R.id.btnContinue);
        Intent signIn = nextStarted(profile, AccountKitActivity.class);
        AccountKitActivity kit = Robolectric.buildActivity(AccountKitActivity.class, signIn).setup().get();
        View form = kit.getWindow().getDecorView();
        ((EditText) form.findViewWithTag("phone_number")).setText("5321234567");
        form.findViewWithTag("submit").performClick();
        // With an expired token the server answers 401 without a body: the screen stays for another try.
        String token = prefs().getAccessToken();
        prefs().setAccesToken("expired");
        shadowOf(profile).receiveResult(signIn, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        settle();
        assertFalse(profile.isFinishing());
        prefs().setAccesToken(token);
        // The same sign-in result is delivered again with the real token restored; now
        // registration completes and the screen finishes.
        shadowOf(profile).receiveResult(signIn, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        waitFor("the profile registered", profile::isFinishing);
        assertEquals("+905321234567", prefs().getPhoneNumber());

        // The backend is asked directly to confirm the name, number and picture the app sent.
        JsonObject me = api("GET", "api/v1/api_users_profil", prefs().getAccessToken(), null).getAsJsonObject("data");
        assertEquals("Ayşe Yılmaz", me.get("full_name").getAsString());
        assertEquals("+905321234567", me.get("user_phone_number").getAsString());
        Request picture = new Request.Builder().url(me.get("profil_picture").getAsString()).build();
        // The picture is fetched without a token and must match the cropped file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(cropped.getData().getPath()).toPath()),
                HTTP.newCall(picture).execute().body().bytes());
    }

    @Test
    public void settingsEntriesOpenTheirScreensAndPages() throws Exception {
        MainActivity main = startApp();
        tap(main, R.id.btnSettings);
        SettingsActivity s = follow(main, SettingsActivity.class);
        tap(s, R.id.btnNottSett);
        Intent notifications = shadowOf(s).getNextStartedActivity();
        // The notification entry opens the system's notification settings for this package.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.getAction());
        assertEquals(app.getPackageName(), notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        tap(s, R.id.btnEula);
        assertPage(s, R.string.eula_url, "Kullanım Koşulları");
        tap(s, R.id.btnPrivacy);
        assertPage(s, R.string.privacy_url, "Gizlilik Politikası");
        tap(s, R.id.back);
        // The back button finishes the settings screen.
        assertTrue(s.isFinishing());
    }

    /** The entry opened its address, which the backend serves as a page without a token. */
    private void assertPage(SettingsActivity s, int url, String title) throws Exception {
        // getNextStartedActivity() takes one started intent per call, so this must run right after
        // the tap that opened the page.
        assertEquals(app.getString(url), shadowOf(s).getNextStartedActivity().getDataString());
        // try-with-resources closes the response, and with it the body, after the checks.
        try (okhttp3.Response page = HTTP.newCall(new Request.Builder().url(app.getString(url)).build()).execute()) {
            assertEquals("text/html; charset=utf-8", page.header("Content-Type"));
            assertTrue(page.body().string().contains("<title>" + title + "</title>"));
        }
    }

    @Test
    public void refusedLocationShowsItsScreenUntilAllowed() {
        String fine = Manifest.permission.ACCESS_FINE_LOCATION;
        shadowOf(app).denyPermissions(fine);
        MainActivity main = startApp();
        // 99 is the request code MainActivity uses for its location request, checked here and
        // reused below.
        assertEquals(99, shadowOf(main).getLastRequestedPermission().requestCode);
        // The refusal is delivered by calling onRequestPermissionsResult directly, as the system
        // would after the user said no.
        main.onRequestPermissionsResult(99, new String[]{fine}, new int[]{PackageManager.PERMISSION_DENIED});
        ActivityController<NoLocPermissionActivity> screen =
                Robolectric.buildActivity(NoLocPermissionActivity.class, nextStarted(main, NoLocPermissionActivity.class)).setup();
        tap(screen.get(), R.id.btnGoPermSett);
        Intent page = shadowOf(screen.get()).getNextStartedActivity();
        // The screen's button opens this app's details page in system settings, addressed as
        // "package:" plus the package name.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals("package:" + app.getPackageName(), page.getDataString());
        assertFalse(screen.get().isFinishing());

        shadowOf(app).grantPermissions(fine);
        // After the grant, one pause/resume of the refused screen is enough for it to finish.
        assertTrue(screen.pause().resume().get().isFinishing());
    }

    @Test
    public void droppedConnectionShowsThePopupUntilBackOnline() {
        startApp();
        // Any onNetworkError left sticky from start-up is removed, so the null check below
        // reflects only the retry.
        BaseActivity.getEventBus().removeStickyEvent(onNetworkError.class);
        Dialog popup = setOnline(false, true);
        View retry = popup.findViewById(R.id.btnCancel);
        retry.performClick();
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        // A retry while still offline posts no event.
        assertNull(BaseActivity.getEventBus().getStickyEvent(onNetworkError.class));
        // Online without the broadcast: only the retry can notice, and it closes the popup and
        // posts a refreshed event.
        setOnline(true, false);
        retry.performClick();
        assertFalse(popup.isShowing());
        // removeStickyEvent returns the event and clears it, so the second half starts with no
        // sticky event.
        assertTrue(BaseActivity.getEventBus().removeStickyEvent(onNetworkError.class).isRefreshed());

        // Dropped again: the popup closes by itself when Android tells that the connection is back.
        popup = setOnline(false, true);
        assertTrue(popup.isShowing());
        setOnline(true, true);
        assertFalse(popup.isShowing());
        assertTrue(BaseActivity.getEventBus().getStickyEvent(onNetworkError.class).isRefreshed());
    }

    /** Sets the network as a device would; if tell, the system's CONNECTIVITY_ACTION broadcast. Returns the latest dialog. */
    private Dialog setOnline(boolean online, boolean tell) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online));
        if (tell) app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // getLatestDialog() gives the last dialog shown, so when no new dialog appears it still
        // returns the popup opened earlier.
        return ShadowDialog.getLatestDialog();
    }
}
