/*
 * Tests the app's start-up paths: the intro on a first open, the direct jump to the tabs with a
 * stored token, a fresh install registering and sending its GPS fix, and a failed registration
 * while the backend is down. Activities are built with Robolectric, and the base class's waits run
 * the main looper until a condition holds.
 */
package com.pellevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pellevia.ui.activity.MainActivity;
import com.pellevia.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app's start, from App and the launcher to MainActivity, against the stub backend. */
public class AppStartTest extends AppTestCase {

    @Test
    public void firstOpenShowsTheIntroAndAStoredTokenGoesStraightToTheTabs() {
        // The push id must already be stored before any activity is built, so application start-up
        // sets it.
        assertFalse("push id stored by App", prefs().getOneSignalUserId().isEmpty());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        LottieAnimationView page = ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.animationView);
        // The first page's animation loads asynchronously, so the test waits for it.
        waitFor("the intro animation", () -> page.getComposition() != null);

        // With the intro marked as seen and a token stored, the splash starts MainActivity at
        // once, without the start button.
        prefs().setFirstOpen(false);
        prefs().setAccesToken("stored");
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(again, MainActivity.class)).setup().get();
        TabLayout tabs = main.findViewById(R.id.mTabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Ana Sayfa", tabs.getTabAt(0).getText().toString());
        assertEquals("Mesajlar", tabs.getTabAt(1).getText().toString());
        assertEquals("Yerlerim", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void freshInstallRegistersAndSendsItsLocation() throws Exception {
        startApp();
        String token = prefs().getAccessToken();
        assertFalse(token.isEmpty());
        assertFalse(prefs().getWebToken().isEmpty());
        assertEquals("1", prefs().getUserStatus());
        assertEquals("true", api("GET", "api/v1/api_users_profil", token, null).get("status").getAsString());
        // The one-slot array carries the last answer out of the lambda, which can only capture
        // effectively final locals; checked exceptions are rethrown as AssertionError because
        // BooleanSupplier cannot throw them.
        JsonObject[] places = new JsonObject[1];
        waitFor("the sent location", () -> {
            try {
                places[0] = api("GET", "api/v1/api_users_location_list", token, null);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return places[0].getAsJsonArray("data").size() > 0;
        });
        JsonObject place = places[0].getAsJsonArray("data").get(0).getAsJsonObject();
        // 41.0 and 29.0 are the GPS fix that each new install sets before its test.
        assertEquals(41.0, place.get("latitude").getAsDouble(), 1e-6);
        assertEquals(29.0, place.get("longitude").getAsDouble(), 1e-6);
    }

    @Test
    public void aFailedRegistrationShowsTheErrorAndStays() throws Exception {
        // With the stub backend stopped, the registration request sent by the start button fails.
        stopServer();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            splash.findViewById(R.id.btnStart).performClick();
            View error = splash.findViewById(R.id.tvError);
            waitFor("the error", () -> error.getVisibility() == View.VISIBLE);
            assertTrue(prefs().getAccessToken().isEmpty());
            assertFalse(splash.isFinishing());
        } finally {
            // Brings a backend back for the class's later tests, since the class-level stop also
            // expects one to be running.
            startServer();
        }
    }
}
