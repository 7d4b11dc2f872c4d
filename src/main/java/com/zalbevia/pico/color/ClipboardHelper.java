package com.zalbevia.pico.color;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version, the clipboard and intents.
 */
public final class ClipboardHelper {
    private ClipboardHelper() {
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
