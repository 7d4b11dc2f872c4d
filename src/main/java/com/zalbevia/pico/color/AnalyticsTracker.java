/*
 * Turns app actions into analytics events: each public log method packs its arguments into a
 * Bundle under fixed keys and passes it to logEvent, which sends it through FirebaseAnalytics
 * using the stored context. getInstance creates one shared instance lazily. Nullable strings and
 * enums become an empty string before they go into the Bundle. The collection list and the swatch
 * id are cut to 80 characters by truncate, and ScreenContext supplies the "context" value for scan
 * events.
 */
package com.zalbevia.pico.color;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalbevia.pico.catalog.SwatchPair;
import com.zalbevia.pico.catalog.UserType;
import com.zalbevia.pico.colorspace.LabColor;
import com.zalbevia.pico.data.swatch.CollectionSwatch;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.data.swatch.UserSwatch;

import java.util.List;

public final class AnalyticsTracker {

    public static enum ScreenContext {
        Standard,

        Welcome,

        CompareReference,
        CompareComparisonNew,
        CompareComparisonReplace,

        ProjectSurface,
        ;

        /**
         * Maps each constant to the value sent as the "context" parameter of pico_scan; a constant
         * added without a case here reaches the default and throws.
         */
        public String getAnalyticsName() {
            switch (this) {
                case Standard:
                    return "standard";
                case Welcome:
                    return "welcome";
                case CompareReference:
                    return "compare_reference";
                case CompareComparisonNew:
                    return "compare_comparison_new";
                case CompareComparisonReplace:
                    return "compare_comparison_replace";
                case ProjectSurface:
                    return "project_surface";
                default:
                    throw new RuntimeException("Unhandled context: " + this);
            }
        }
    }

    /**
     * Set on the first getInstance call and never replaced, so the context passed first is the one
     * every later event uses.
     */
    private static AnalyticsTracker instance;

    private final Context appContext;

    /**
     * Keeps strings to at most 80 characters: a 100-character string becomes its first 77
     * characters plus "...", exactly 80; shorter strings come back unchanged.
     */
    private String truncate(String s) {
        if (s.length() > 80) {
            s = s.substring(0, 80 - 3) + "...";
        }
        return s;
    }

    private AnalyticsTracker(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }
        return instance;
    }

    /**
     * Looks up the FirebaseAnalytics instance on each call rather than holding one; params is null
     * for events without parameters.
     */
    private void logEvent(String eventName, Bundle params) {
        FirebaseAnalytics.getInstance(appContext).logEvent(eventName, params);
    }

    /**
     * A null serial is sent as an empty string so the device_serial key is always present; logPair
     * does the same.
     */
    public void logCalibrate(String serial) {
        if (serial == null) {
            serial = "";
        }
        Bundle data = new Bundle();
        data.putString("device_serial", serial);
        logEvent("pico_calibrate", data);
    }

    public void logPair(String serial) {
        if (serial == null) {
            serial = "";
        }
        Bundle data = new Bundle();
        data.putString("device_serial", serial);
        logEvent("pico_pair", data);
    }

    /**
     * User scanned a color with the Pico.
     */
    public void logScan(LabColor lab, String serial, boolean hardware,
            UserType userType, ScreenContext screenContext) {
        // lab is read without a null check, so it must be non-null; a null userType or
        // screenContext is sent as an empty string below.
        if (serial == null) {
            serial = "";
        }
        Bundle data = new Bundle();
        data.putString("device_serial", serial);
        data.putFloat("color_l", lab.l);
        data.putFloat("color_a", lab.a);
        data.putFloat("color_b", lab.b);
        data.putBoolean("hardware", hardware);
        data.putString("user_type", (userType != null) ? userType.getCode() : "");
        data.putString("context", (screenContext != null) ? screenContext.getAnalyticsName() : "");
        logEvent("pico_scan", data);
    }

    /**
     * Logs only when a scanned user swatch is matched to a collection swatch; any other pairing
     * sends nothing. The SwatchPair distance is narrowed to float for the Bundle.
     */
    public void logMatch(Swatch scan, Swatch match) {
        if (scan instanceof UserSwatch && match instanceof CollectionSwatch) {
            // The device serial is read from the scanned swatch.
            String serial = ((UserSwatch) scan).deviceSerial;

            double de = new SwatchPair(scan, match).distance();
            if (serial == null) {
                serial = "";
            }
            Bundle data = new Bundle();
            data.putString("device_serial", serial);
            data.putFloat("color_l", scan.lab.l);
            data.putFloat("color_a", scan.lab.a);
            data.putFloat("color_b", scan.lab.b);
            data.putString("match_name", match.name);
            data.putString("match_code", match.code);
            data.putString("match_collection", ((CollectionSwatch) match).fullCollectionName());
            data.putFloat("match_de", (float) de);
            logEvent("match", data);
        }
    }

    /**
     * Builds a comma-separated list in folder order. Official folder names are upper-cased and,
     * when four or more characters long, cut to their first two and last two characters, so
     * "Abcdef" becomes "ABEF"; user folders keep their full name.
     */
    public void logMatchCollectionsChange(List<Folder> collections) {
        StringBuilder identifiers = new StringBuilder();
        for (Folder folder : collections) {
            if (identifiers.length() > 0) {
                identifiers.append(',');
            }

            String id = null;
            switch (folder.owner) {
                case Official:
                    id = folder.getFullName().toUpperCase();
                    if (id.length() >= 4) {
                        id = id.substring(0, 2) + id.substring(id.length() - 2);
                    }
                    break;
                case User:
                    id = folder.getFullName();
                    break;
            }

            if (id != null) {
                identifiers.append(id);
            }
        }

        Bundle data = new Bundle();
        data.putString("match_collections", truncate(identifiers.toString()));
        logEvent("match_collections_change", data);
    }

    /**
     * The swatch id goes through truncate, the same as the collection list.
     */
    public void logOfficialFavoriteChange(CollectionSwatch swatch, boolean isFavorite) {
        Bundle data = new Bundle();
        data.putString("swatch_id", truncate(swatch.id()));
        data.putBoolean("favorite", isFavorite);
        logEvent("official_favorite_change", data);
    }

    public void logExternalColorLink(String code, String region) {
        Bundle data = new Bundle();
        data.putString("code", code);
        data.putString("region", region);
        logEvent("external_color_link_click", data);
    }

    /**
     * This event and user_collection_create carry no parameters, so they are sent with a null
     * Bundle.
     */
    public void logProjectCreate() {
        logEvent("project_create", null);
    }

    public void logUserCollectionCreate() {
        logEvent("user_collection_create", null);
    }

    public void logUserTypeChange(UserType userType) {
        Bundle data = new Bundle();
        data.putString("user_type", (userType != null) ? userType.getCode() : "");
        logEvent("user_type_change", data);
    }

    /**
     * Only the number of swatches is sent, not their colors.
     */
    public void logShareCloud(List<Swatch> swatches) {
        Bundle data = new Bundle();
        data.putInt("color_count", swatches.size());
        logEvent("share_cloud", data);
    }
}
