package com.pellevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellevia.ui.activity.MainActivity;
import com.pellevia.ui.activity.SplashActivity;
import com.pellevia.util.ApiClient;
import com.pellevia.util.IabHelper;
import com.pellevia.util.PreferencesHelper;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Runs the app under Robolectric against the stub backend, started outside the sandbox with fresh data for each
 * test class on the addresses that the run's hosts file gives api.example and chat-socket.example. Each test is a
 * new install on a device with its own id, location allowed and a GPS fix.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTestCase {
    private static Object server;
    private static int devices;
    protected static final OkHttpClient HTTP = new OkHttpClient();

    protected Application app;
    protected ActivityController<MainActivity> mainController;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        Class<?> type = ClassLoader.getSystemClassLoader().loadClass("com.pellevia.server.StubServer");
        server = type.getConstructor(InetSocketAddress.class, InetSocketAddress.class).newInstance(
                new InetSocketAddress(InetAddress.getByName("api.example"), 443),
                new InetSocketAddress(InetAddress.getByName("chat-socket.example"), 443));
        type.getMethod("start").invoke(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.getClass().getMethod("stop").invoke(server);
    }

    /**
     * Ends the test's activities as the system ends the app (ChatActivity's socket goes with it), then drops the app's
     * preferences singleton, which would outlive Robolectric's application of one test.
     */
    @After
    public void endApp() throws Exception {
        for (ActivityController<?> controller : started) controller.destroy();
        dropPreferences();
    }

    private static void dropPreferences() throws Exception {
        Field instance = PreferencesHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * A new device. The preferences singleton is made anew for it at once: the last test's chat socket, on its way out,
     * would otherwise make one over the old application and hand this test the last user's tokens.
     */
    @Before
    public void newInstall() throws Exception {
        dropPreferences();
        IabHelper.clearTestPurchases();
        app = RuntimeEnvironment.getApplication();
        prefs();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + ++devices);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        setLocation(41.0, 29.0);
    }

    protected LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    protected void setLocation(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(fix);
    }

    protected PreferencesHelper prefs() {
        return PreferencesHelper.getInstance(app);
    }

    /** Launches the app from its launcher entry as Android does, goes past the intro, and returns MainActivity. */
    protected MainActivity startApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        View start = splash.findViewById(R.id.btnStart);
        if (start.getVisibility() == View.VISIBLE) start.performClick();
        Intent main = nextStarted(splash, MainActivity.class);
        mainController = Robolectric.buildActivity(MainActivity.class, main).setup();
        started.add(mainController);
        idle();
        return mainController.get();
    }

    /** Waits for the activity that {@code from} starts next, checks its class and returns its intent. */
    protected Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        waitFor("start of " + expected.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Starts the activity that {@code from} starts next, as Android would, and returns it. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        ActivityController<T> controller = Robolectric.buildActivity(expected, nextStarted(from, expected)).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Runs the main looper (its clock moving on) until the condition holds; network answers come in meanwhile. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app's backend calls have answered and their callbacks ran. */
    protected static void settle() {
        OkHttpClient client = (OkHttpClient) ApiClient.getApiClient().callFactory();
        waitFor("the backend's answers", () -> client.dispatcher().runningCallsCount() == 0);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A call to the backend as another phone makes it; the answer's JSON. */
    protected static JsonObject api(String method, String path, String token, String query) throws Exception {
        Request.Builder request = new Request.Builder().url("https://api.example/" + path + (query == null ? "" : "?" + query));
        if (token != null) request.header("Authorization", "Bearer " + token);
        request.method(method, method.equals("GET") ? null : RequestBody.create(null, new byte[0]));
        try (okhttp3.Response response = HTTP.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** This phone's id on the backend. */
    protected int myId() throws Exception {
        return api("GET", "api/v1/api_users_profil", prefs().getAccessToken(), null).getAsJsonObject("data").get("id").getAsInt();
    }

    /** Another phone (register data) asks this one for friendship, and this one accepts. */
    protected void befriend(JsonObject other) throws Exception {
        api("POST", "api/v1/api_users_friend", other.get("access_token").getAsString(), "friend_id=" + myId());
        api("POST", "api/v1/api_users_friend_confirmation", prefs().getAccessToken(), "friend_id=" + other.get("id"));
    }

    /** Registers another phone with a name and number; returns the register answer's data (id, access_token). */
    protected static JsonObject otherPhone(String deviceId, String name, String phone) throws Exception {
        JsonObject data = api("POST", "api/v1/api_register", null,
                "device_id=" + deviceId + "&lang=tr&country=TR&type=1&OneSignalToken=x").getAsJsonObject("data");
        String token = data.get("access_token").getAsString();
        assertEquals("true", api("POST", "api/v1/api_profil_register", token, "full_name=" + name + "&user_phone_number=" + phone).get("status").getAsString());
        return data;
    }
}
