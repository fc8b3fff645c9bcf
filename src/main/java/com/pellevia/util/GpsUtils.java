/*
 * Checks whether the GPS provider is enabled and, if it is not, opens the system location
 * settings, reporting the state to an optional listener. The settings screen is started for result
 * with GPS_REQUEST only when the context is an Activity. That activity's onActivityResult then
 * gets request code 1001.
 */
package com.pellevia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/** Tells whether GPS is on and, when off, opens the location settings (request 1001). */
public class GpsUtils {
    public static final int GPS_REQUEST = 1001;
    private final Context context;

    public GpsUtils(Context context) {
        this.context = context;
    }

    public void turnGPSOn(onGpsListener listener) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (listener != null) listener.gpsStatus(true);
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST);
        }
        // false is reported at once, before the user comes back from settings, so the caller has
        // to check again later.
        if (listener != null) listener.gpsStatus(false);
    }

    public interface onGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }
}
