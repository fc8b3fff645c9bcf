// Stand-in for Google Play services (fused location): last known fix of the platform LocationManager as a Task.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    // Succeeds with the newest gps/network fix (null if none); never completes without permission.
    public Task<Location> getLastLocation() {
        try {
            return new Task<>(LocationServices.lastKnown(LocationServices.manager(context)));
        } catch (SecurityException e) {
            return new Task<>();
        }
    }
}
