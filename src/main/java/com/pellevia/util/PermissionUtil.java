/*
 * Checks and requests Android runtime permissions through the AndroidX compat helpers.
 */
package com.pellevia.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {
    /**
     * Request code callers can pass to requestPermissions; the answer comes back in the activity's
     * onRequestPermissionsResult with this same code.
     */
    public static final int REQ_STORAGE_PERMISSION = 1;

    public static boolean checkPermission(Context ctx, String permission) {
        // Below Android 6.0 (API 23), permissions are granted at install time, so they count as
        // held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return (ContextCompat
                    .checkSelfPermission(ctx, permission) == PackageManager
                    .PERMISSION_GRANTED);
        }
    }

    public static void requestPermissions(Activity activity, String[] PERMISSIONS, int permissionCode) {
        ActivityCompat.requestPermissions(
                activity,
                PERMISSIONS,
                permissionCode
        );
    }
}
