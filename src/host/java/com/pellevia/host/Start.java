/*
 * Drives the app without a device. main starts the stub backend, runs the nested Robolectric test
 * through JUnit, prints the trace of each failure, stops the server and exits with the test's
 * outcome. The test first sets up the device state. It then walks the chain of activities the app
 * starts, beginning with the launcher intent, and settles the main looper before each screenshot.
 * It takes one screenshot after each launch and another after each tap on the start button. The
 * screenshot counter lives on the test instance, so file numbers follow the order the screens were
 * drawn.
 */
package com.pellevia.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.pellevia.R;
import com.pellevia.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: does the host's part as Android and the device would. It starts the stub backend, then under
 * Robolectric creates App, launches the launcher activity, follows each activity that the app starts, taps the
 * intro's button as a person would, and writes a screenshot of each screen to target/screens/.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        // getByName resolves both host names up front; a name that can't be resolved throws before
        // the server or the test starts.
        StubServer server = new StubServer(new InetSocketAddress(InetAddress.getByName("api.example"), 443),
                new InetSocketAddress(InetAddress.getByName("chat-socket.example"), 443));
        server.start();
        // runClasses blocks until Run has finished, so the backend stays up for the whole walk.
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        // The exit status is 0 only when every test passed and 1 otherwise, so a calling script
        // can tell the two apart.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Run {
        /**
         * Pre-incremented in screenshot, so the first file is numbered 01.
         */
        private int shot;

        @Test
        public void launch() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // The device: its id, location allowed and on, with a fix.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.currentTimeMillis());
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(41.0082);
            fix.setLongitude(28.9784);
            fix.setTime(System.currentTimeMillis());
            // GPS is switched on and then this fix is posted, so the app finds the provider
            // enabled with a location to read.
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(lm).simulateLocation(fix);

            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // At most six activities are walked; the loop also ends as soon as an activity starts
            // nothing, because getNextStartedActivity then returns null.
            for (int step = 0; intent != null && step < 6; step++) {
                // Loads the class named by the intent's component and runs it through setup
                // (create, start, resume), passing the intent so its extras reach the activity;
                // asSubclass throws if the class is not an Activity.
                Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                settle(3000);
                screenshot(activity);
                // Only a screen with a visible btnStart gets the tap and the second screenshot;
                // every other screen goes straight to the next intent.
                View start = activity.findViewById(R.id.btnStart);
                if (start != null && start.getVisibility() == View.VISIBLE) {
                    start.performClick();
                    settle(3000);
                    screenshot(activity);
                }
                // Takes only the oldest intent this activity started; any others it queued are not
                // followed.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }

        /**
         * Real time passes while the main looper is drained every 50 ms, so work posted from
         * background threads runs as it arrives; 3000 ms gives about 60 passes.
         */
        private void settle(long millis) throws InterruptedException {
            for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50))
                shadowOf(Looper.getMainLooper()).idle();
        }

        private void screenshot(Activity activity) throws Exception {
            View root = activity.getWindow().getDecorView();
            // createBitmap throws for a zero width or height, so the decor view must already be
            // laid out.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            // For example, the third shot taken on MainActivity is written as 03-MainActivity.png
            // under a directory relative to the working directory.
            File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + file);
        }
    }
}
