/*
 * Detects upgrades by comparing the app's version code with the last version saved in a private
 * "version" preferences file. checkForUpgrade is the entry point. It returns null unless the
 * current version is higher; otherwise it marks the paint database modified and records the
 * current version, so the same upgrade is reported only once.
 */
package com.zalbevia.pico.catalog;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalbevia.pico.color.ClipboardHelper;

/**
 * Manages updates to the application.
 */
public final class VersionMigrator {
    private VersionMigrator() {
        throw new AssertionError();
    }

    private static void logFirstRun() {
        android.util.Log.i("Pico-" + VersionMigrator.class.getSimpleName(), "First run migration");
    }

    public static int getCurrentVersion(Context context) {
        return ClipboardHelper.getVersionCode(context);
    }

    public static int getLastRunVersion(Context context) {
        return getVersionPrefs(context).getInt("lastRunVersion", 0);
    }

    private static SharedPreferences getVersionPrefs(Context context) {
        return context.getSharedPreferences("version", Context.MODE_PRIVATE);
    }

    public static boolean isFirstRun(Context context) {
        // A stored 0, the default when nothing has been saved, marks the first run.
        return getLastRunVersion(context) == 0;
    }

    public static boolean isUpgrade(Context context) {
        int lastVersion = getLastRunVersion(context);
        int currentVersion = getCurrentVersion(context);
        // The same version or a lower one returns false.
        return currentVersion > lastVersion;
    }

    public static VersionMigrator.MigrationResult checkForUpgrade(Context context) {
        int lastVersion = getLastRunVersion(context);
        int currentVersion = getCurrentVersion(context);
        android.util.Log.i("Pico-" + VersionMigrator.class.getSimpleName(), "Last version: " + lastVersion);
        if (!isUpgrade(context)) {
            return null;
        }

        android.util.Log.i("Pico-" + VersionMigrator.class.getSimpleName(), "New version: " + currentVersion);
        boolean firstRun = false;
        boolean fromVersion19 = false;

        // This must run before saveLastRunVersion, which replaces the 0 that identifies a first
        // run.
        if (isFirstRun(context)) {
            firstRun = true;
            logFirstRun();
        }

        StatePrefs.markPaintDbModified(context);

        // Example: a last version of 0 and a current version of 25 give a first-run result and
        // store 25; the next call compares 25 with 25 and returns null.
        saveLastRunVersion(context, ClipboardHelper.getVersionCode(context));
        return new VersionMigrator.MigrationResult(firstRun, fromVersion19);
    }

    private static void saveLastRunVersion(Context context, int versionCode) {
        SharedPreferences.Editor editor = getVersionPrefs(context).edit();
        editor.putInt("lastRunVersion", versionCode);
        editor.apply();
    }

    public static class MigrationResult {
        public MigrationResult(boolean firstRun, boolean fromVersion19) {
        }
    }
}
