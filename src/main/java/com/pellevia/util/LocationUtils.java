/*
 * Gets one location without requesting updates: it asks the GPS, network and passive providers for
 * their last known fix and keeps the newest by time. The callback gets onFail in three cases: the
 * activity is null, neither fine nor coarse permission is granted, or no provider has a fix.
 */
package com.pellevia.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/** One-off location: the newest last known fix of the platform's providers. */
public class LocationUtils {

    @SuppressLint("MissingPermission")
    public static void getLocation(Activity activity, LocationInterface callback) {
        // Either permission is enough; the call fails only when both are denied.
        if (activity == null
                || (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            callback.onFail();
            return;
        }
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (lm != null) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                Location l;
                try {
                    l = lm.getLastKnownLocation(provider);
                } catch (RuntimeException e) { // unknown provider or missing permission
                    l = null;
                }
                // The newest fix wins by getTime. For example, fixes at 1000 and 5000 ms keep the
                // 5000 one. Because the comparison is strict, a tie keeps the earlier provider in
                // the order GPS, network, passive.
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        }
        if (best != null) callback.onSuccess(best); else callback.onFail();
    }

    public interface LocationInterface {
        void onSuccess(Location location);

        void onFail();
    }
}
