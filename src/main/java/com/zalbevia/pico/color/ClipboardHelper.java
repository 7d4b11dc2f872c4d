/*
 * Static helpers around the Android framework. They read this app's own package info for its
 * version name and code, put plain text on the system clipboard, and ask the package manager
 * whether an intent has an activity to handle it.
 */
package com.zalbevia.pico.color;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's version, the clipboard and intents.
 */
public final class ClipboardHelper {
    private ClipboardHelper() {
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up the app's own package, which is installed while the app runs, so
            // NameNotFoundException becomes an unchecked IllegalStateException instead of a
            // checked one callers must declare.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * For example "1.0 (1)".
     */
    public static String getBuildVersion(Context context) {
        return getVersionName(context) + " (" + getVersionCode(context) + ")";
    }

    public static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text serves as both the clip's label and its content, and it replaces whatever the
        // clipboard held.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    /**
     * Copies the app's store page address.
     */
    public static void copyStoreLink(Context context) {
        copy(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
