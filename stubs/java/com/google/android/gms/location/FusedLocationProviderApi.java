// Stand-in for Google Play services (fused location): delivers the last known fix, then every GPS update, on the main looper,
// until the listener is removed.
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    /** The platform listener that carries each listener's updates. */
    private final Map<LocationListener, android.location.LocationListener> platform = new HashMap<>();

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationManager lm = LocationServices.manager(client.getContext());
        try {
            Location last = LocationServices.lastKnown(lm);
            if (last != null) new Handler(Looper.getMainLooper()).post(() -> listener.onLocationChanged(last));
            android.location.LocationListener updates = listener::onLocationChanged;
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0, updates, Looper.getMainLooper());
            platform.put(listener, updates);
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission (or no GPS provider): nothing is delivered.
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener updates = platform.remove(listener);
        if (updates != null) LocationServices.manager(client.getContext()).removeUpdates(updates);
    }
}
