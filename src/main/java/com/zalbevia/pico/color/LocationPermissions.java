package com.zalbevia.pico.color;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Class to handle various location based activities
 */
public final class LocationPermissions {

    /**
     * Check if we have location permission
     *
     * @return True means we have permission, false otherwise
     */
    public static boolean hasLocationPermission(final Context context) {
        // Before Android M, permissions are granted at install time, so the runtime check is
        // skipped and true is returned.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Request location permission
     *
     * @param activity The activity that will receive the request
     * @param code The code to send with the request
     */
    public static void requestLocationPermission(final Activity activity, final int code) {
        // The result arrives later in the activity's onRequestPermissionsResult with the same
        // code. hasLocationPermission reports no change until the user has answered.
        ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, code);
    }
}
