// Stand-in for Google Play services (fused location): delivers the last known fix, then every GPS update, on the main looper.
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationManager lm = LocationServices.manager(client.getContext());
        try {
            Location last = LocationServices.lastKnown(lm);
            if (last != null) new Handler(Looper.getMainLooper()).post(() -> listener.onLocationChanged(last));
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0,
                    listener::onLocationChanged, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission (or no GPS provider): nothing is delivered.
        }
    }
}
