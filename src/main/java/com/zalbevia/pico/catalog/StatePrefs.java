/*
 * Keeps UI and device state in a separate private preferences file named "state", apart from the
 * "settings" file of AppPrefs. saveCalibration writes a device serial and a timestamp together,
 * and isCalibrationExpired checks both. markPaintDbModified refreshes a timestamp that
 * getPaintDbLastModified reads, and the remaining members persist open flags and a page index for
 * colour data views.
 */
package com.zalbevia.pico.catalog;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

/**
 * Application state preferences.
 */
public final class StatePrefs {
    /**
     * serial must be non-null because equals is called on it. If no calibration was ever saved,
     * the stored serial is null, so the result is true.
     */
    public static boolean isCalibrationExpired(Context context, String serial) {
        SharedPreferences prefs = getPrefs(context);

        // Check serial
        String lastSerial = prefs.getString("lastCalibrationSerial", null);
        if (!serial.equals(lastSerial)) {
            return true; // Calibration expired if Pico has changed
        }

        // Check time
        long lastCalibration = prefs.getLong("lastCalibrationTime", 0);
        // The comparison is strict: a calibration saved exactly 3,600,000 ms ago is still valid,
        // one saved 61 minutes ago has expired, and a missing time of 0 always counts as expired.
        if (System.currentTimeMillis() - lastCalibration > TimeUnit.HOURS.toMillis(1)) {
            return true; // Calibration expired if it was too long ago
        }

        return false;
    }

    public static boolean isColorDataPreviewOpen(Context context) {
        return getPrefs(context).getBoolean("colorDataPreviewOpen", false);
    }

    public static int getColorDataPreviewPageIndex(Context context) {
        return getPrefs(context).getInt("colorDataPreviewPageIndex", 0);
    }

    public static boolean isColorDataValuesOpen(Context context) {
        return getPrefs(context).getBoolean("colorDataValuesOpen", false);
    }

    public static long getPaintDbLastModified(Context context) {
        // Returns 0 when the stamp has never been written.
        return getPrefs(context).getLong("paintDbLastModified", 0);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("state", Context.MODE_PRIVATE);
    }

    public static void setColorDataMatchesOpen(Context context, boolean open) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("colorDataMatchesOpen", open);
        editor.apply();
    }

    public static void setColorDataPreviewOpen(Context context, boolean open) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("colorDataPreviewOpen", open);
        editor.apply();
    }

    public static void setColorDataPreviewPageIndex(Context context, int index) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("colorDataPreviewPageIndex", index);
        editor.apply();
    }

    public static void setColorDataValuesOpen(Context context, boolean open) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("colorDataValuesOpen", open);
        editor.apply();
    }

    public static void saveCalibration(Context context, String serial) {
        // Both values go through one editor, so they are applied together and the serial never
        // pairs with a stale time.
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("lastCalibrationSerial", serial);
        editor.putLong("lastCalibrationTime", System.currentTimeMillis());
        editor.apply();
    }

    public static void markPaintDbModified(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong("paintDbLastModified", System.currentTimeMillis());
        editor.apply();
    }
}
