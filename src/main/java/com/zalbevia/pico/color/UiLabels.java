/*
 * Maps app enums and resource ids to display strings and URIs: user types to localized string
 * resources, regions to country names looked up by two-letter code through ContinentLookup, and
 * resource ids to android.resource URIs.
 */
package com.zalbevia.pico.color;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.zalbevia.pico.catalog.Region;
import com.zalbevia.pico.catalog.UserType;
import com.zalbevia.pico.nippon.R;

/**
 * Helper class for getting standardized UI labels and other misc. shared app strings.
 */
public final class UiLabels {

    public static Uri getResourceUri(Context context, int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + context.getPackageName() +
                "/" + resId);
    }

    /**
     * Return string resource mapped to the specified user type.
     */
    public static String getUserTypeLabel(Context context, UserType userType) {
        final int id;
        // Only the three listed types have labels; any other value throws, and a null userType
        // fails at the switch itself.
        switch (userType) {
            case Designer:
                id = R.string.designer;
                break;
            case Painter:
                id = R.string.painter;
                break;
            case Renovator:
                id = R.string.renovator;
                break;
            default:
                throw new RuntimeException("Invalid user type: " + userType);
        }
        return context.getString(id);
    }

    public static String getRegionName(Region region) {
        ContinentLookup lookup = ContinentLookup.getInstance();
        // As with user types, a region without a case throws instead of returning null.
        switch (region) {
            case Singapore:
                return lookup.getCountryName("SG");
            case India:
                return lookup.getCountryName("IN");
            case Philippines:
                return lookup.getCountryName("PH");
            case Malaysia:
                return lookup.getCountryName("MY");
            default:
                throw new RuntimeException("Invalid region: " + region);
        }
    }
}
