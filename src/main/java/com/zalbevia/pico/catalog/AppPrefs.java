/*
 * Stores user settings in a private SharedPreferences file named "settings" through static getters
 * and setters, each opening the file through getPrefs and writing with apply(). Several getters
 * fill in missing values on first read. The region is guessed from the device locale, the first
 * review time is scheduled, and absent match collections are fetched from the official folder list
 * and saved. Stored colour profile indices are clamped to the bounds of their name arrays, so any
 * integer maps to a valid profile. Saving match collections also stamps the paint database
 * modification time in StatePrefs.
 */
package com.zalbevia.pico.catalog;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.zalbevia.pico.CollectionRegistry;
import com.zalbevia.pico.color.AnalyticsTracker;
import com.zalbevia.pico.colorspace.AdobeRgbProfile;
import com.zalbevia.pico.colorspace.RgbProfile;
import com.zalbevia.pico.colorspace.SrgbProfile;
import com.zalbevia.pico.data.swatch.Folder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.joda.time.DateTime;

/**
 * Persistent application preferences.
 */
public final class AppPrefs {
    /**
     * Throws so that the class cannot be instantiated, even by reflection; every member is static.
     */
    private AppPrefs() {
        throw new AssertionError();
    }

    /**
     * The index is stored unchecked; getRgbColorProfile clamps it into the range of
     * getRgbProfileNames when it is read.
     */
    public static void setRgbColorProfile(Context context, int profileIndex) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("rgbColorProfile", profileIndex);
        editor.apply();
    }

    /**
     * Stores an absolute due time in epoch milliseconds, now plus delay, so shouldRequestReview
     * can compare it directly with the current wall-clock time.
     */
    private static void scheduleReviewRequest(Context context, long delay) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong("reviewRequestTime", System.currentTimeMillis() + delay);
        editor.apply();
    }

    /**
     * Wraps the region in a set of at most one element. A null region saves an empty JSON array,
     * which still counts as a saved value, so getRegions will not run locale detection again.
     */
    public static void setRegion(Context context, Region region) {
        Set<Region> regions = new HashSet<>();
        if (region != null) {
            regions.add(region);
        }
        saveRegions(context, regions);
    }

    private static void saveRegions(Context context, Set<Region> regions) {
        // Convert model to JSON
        List<String> regionList = new ArrayList<>();
        // Each region becomes its short code, so a set holding Singapore is written as the JSON
        // text ["sg"].
        for (Region region : regions) {
            regionList.add(region.getCode());
        }

        Gson gson = new Gson();
        String regionsJson = gson.toJson(regionList);

        //Save value
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("region", regionsJson);
        editor.apply();
    }

    public static void setUserType(Context context, UserType userType) {
        // The analytics event is logged before the value is written, even when userType is null.
        AnalyticsTracker.getInstance(context).logUserTypeChange(userType);
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // A null value passed to putString removes the key, so getUserType then returns null.
        editor.putString("userType", userType != null ? userType.getCode() : null);
        editor.apply();
    }

    /**
     * No bounds are checked here; isWelcomeFinished treats only exactly 6 as finished.
     */
    public static void setWelcomeStage(Context context, int stage) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("welcomeStage", stage);
        editor.apply();
    }

    private static void scheduleFirstReviewRequest(Context context) {
        scheduleReviewRequest(context, CollectionRegistry.firstReviewDelay);
    }

    /**
     * Once this flag is set, shouldRequestReview returns false for good; no method in this class
     * resets it.
     */
    public static void markReviewRequestComplete(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("reviewRequestComplete", true);
        editor.apply();
    }

    /**
     * Overwrites any earlier due time with now plus the second delay.
     */
    public static void scheduleSecondReviewRequest(Context context) {
        scheduleReviewRequest(context, CollectionRegistry.secondReviewDelay);
    }

    /**
     * The welcome flags are only ever set to true in this class; no method clears them.
     */
    public static void markWelcomeChargingComplete(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("welcomeChargingComplete", true);
        editor.apply();
    }

    public static void markWelcomeLanyardComplete(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("welcomeLanyardComplete", true);
        editor.apply();
    }

    public static void markWelcomeStatusLightComplete(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("welcomeStatusLightComplete", true);
        editor.apply();
    }

    public static void markWelcomeTurningOffComplete(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("welcomeTurningOffComplete", true);
        editor.apply();
    }

    /**
     * Array positions are the stored profile indices, and getCmykProfileFile must map the same
     * positions to matching file names.
     */
    public static String[] getCmykProfileNames() {
        return new String[] {
            "Coated FOGRA39", // 0
            "U.S. Web Coated (SWOP) v2", // 1
            "GRACoL2013" // 2
        };
    }

    public static String getCmykProfileFile(Context context) {
        // The index arrives already clamped to 0..2, so in practice the default branch only serves
        // index 0.
        switch (getCmykColorProfile(context)) {
            case 1:
                return "USswopv2";
            case 2:
                return "gracol2013";
            case 0:
            default:
                return "fogra39"; // Coated
        }
    }

    public static int getCmykColorProfile(Context context) {
        int profileIndex = getPrefs(context).getInt("cmykColorProfile", 0);
        String[] names = getCmykProfileNames();
        // Clamps into 0..length-1. A stored 5 becomes min(max(5, 0), 2) = 2, and a stored -1
        // becomes 0.
        return Math.min(Math.max(profileIndex, 0), names.length - 1);
    }

    public static String getCmykProfileName(Context context) {
        int profileIndex = getCmykColorProfile(context);
        String[] names = getCmykProfileNames();
        return names[profileIndex];
    }

    /**
     * Returns an empty list when nothing can be parsed even after fetching, and null when any
     * exception is thrown, so callers have to handle both cases.
     */
    public static List<Folder> getMatchCollections(Context context) {
        try {
            List<Folder> collections = Folder.parseFolders(context, getPrefs(
                context).getString("matchCollections", ""));
            // A null parse result triggers one fetch of the official collections, which saves them
            // on success, and then a second parse of the stored string.
            if (collections == null) {
                fetchOfficialCollections(context);
                collections = Folder.parseFolders(context, getPrefs(context).getString("matchCollections", ""));
            }
            if (collections == null) {
                return new ArrayList<>();
            } else {
                return collections;
            }
        } catch (Exception e) {
            android.util.Log.e("Pico-" + AppPrefs.class.getSimpleName(), e.getMessage(), e);
            return null;
        }
    }

    public static RgbProfile getRgbProfile(Context context) {
        switch (getRgbColorProfile(context)) {
            case 1:
                return new AdobeRgbProfile();
            case 0:
            default:
                return new SrgbProfile();
        }
    }

    public static int getRgbColorProfile(Context context) {
        int profileIndex = getPrefs(context).getInt("rgbColorProfile", 0);
        String[] names = getRgbProfileNames();
        return Math.min(Math.max(profileIndex, 0), names.length - 1);
    }

    public static String getRgbProfileName(Context context) {
        int profileIndex = getRgbColorProfile(context);
        String[] names = getRgbProfileNames();
        return names[profileIndex];
    }

    /**
     * Falls back to the default site both when no region is stored and for any region without its
     * own case.
     */
    public static String getRegionWebsite(Context context) {
        Region region = getRegion(context);
        if (region == null) {
            return "https://www.vendor.example";
        } else {
            switch (region) {
                case India:
                    return "https://in.vendor.example";
                case Malaysia:
                    return "https://my.vendor.example";
                case Philippines:
                    return "https://ph.vendor.example";
                case Singapore:
                    return "https://sg.vendor.example";
                default:
                    return "https://www.vendor.example";
            }
        }
    }

    /**
     * When the key is absent, this first stores now plus the first review delay and then reads it
     * back. apply() updates the in-memory preferences at once, so the following getLong sees the
     * new value.
     */
    private static long getReviewRequestTime(Context context) {
        if (!getPrefs(context).contains("reviewRequestTime")) {
            scheduleFirstReviewRequest(context);
        }
        return getPrefs(context).getLong("reviewRequestTime", 0);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean shouldRequestReview(Context context) {
        // The completion flag is checked first, so a finished request never causes a first request
        // to be scheduled.
        if (getPrefs(context).getBoolean("reviewRequestComplete", false)) {
            return false;
        }

        long reviewRequestTime = getReviewRequestTime(context);
        // Example: with a due time one hour ahead, this logs the scheduled time and returns false;
        // once the clock reaches the due time, the method returns true.
        if (System.currentTimeMillis() < reviewRequestTime) {
            android.util.Log.i("Pico-" + AppPrefs.class.getSimpleName(), "Review request scheduled at " +
                new DateTime(reviewRequestTime));
            return false;
        }

        return true;
    }

    /**
     * For the single-element set that setRegion writes, this returns that element; with several
     * elements, HashSet iteration order decides which one comes back.
     */
    public static Region getRegion(Context context) {
        Set<Region> regions = getRegions(context);
        if (regions.isEmpty()) {
            return null;
        } else {
            return regions.iterator().next();
        }
    }

    private static Set<Region> getRegions(Context context) {
        //Get saved value
        String regionsJson = getPrefs(context).getString("region", null);
        // Only a missing key triggers detection, and detectRegion always writes the key, so the
        // second read gets a JSON array.
        if (regionsJson == null) {
            // Detect a default using the device locale
            detectRegion(context);
            regionsJson = getPrefs(context).getString("region", null);
        }

        // Convert to model
        try {
            Set<Region> regions = new HashSet<>();
            // Expects a JSON array of strings; anything else throws and is reported as an empty
            // set.
            JsonArray array = new JsonParser().parse(regionsJson).getAsJsonArray();
            for (JsonElement entry : array) {
                Region region = Region.fromCode(entry.getAsString());
                // Codes that Region.fromCode does not recognise are dropped silently, so
                // ["sg","xx"] yields just Singapore.
                if (region != null) {
                    regions.add(region);
                }
            }
            return regions;
        } catch (Exception e) {
            android.util.Log.w("Pico-" + AppPrefs.class.getSimpleName(), "Failed to load user regions: " +
                e.getMessage());
            return new HashSet<>();
        }
    }

    public static UserType getUserType(Context context) {
        String userTypeCode = getPrefs(context).getString("userType", null);
        try {
            // An unknown stored code makes fromCode throw. It is swallowed here and null is
            // returned, the same result as when nothing is stored.
            return UserType.fromCode(userTypeCode);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isWelcomeChargingComplete(Context context) {
        return getPrefs(context).getBoolean("welcomeChargingComplete", false);
    }

    public static boolean isWelcomeFinished(Context context) {
        // Exact comparison: a stored stage above 6 is not treated as finished.
        return getWelcomeStage(context) == 6;
    }

    public static boolean isWelcomeLanyardComplete(Context context) {
        return getPrefs(context).getBoolean("welcomeLanyardComplete", false);
    }

    public static int getWelcomeStage(Context context) {
        return getPrefs(context).getInt("welcomeStage", 0);
    }

    public static boolean isWelcomeStatusLightComplete(Context context) {
        return getPrefs(context).getBoolean("welcomeStatusLightComplete", false);
    }

    public static boolean isWelcomeTurningOffComplete(Context context) {
        return getPrefs(context).getBoolean("welcomeTurningOffComplete", false);
    }

    /**
     * Position 0 must stay sRGB and position 1 Adobe RGB to match the cases in getRgbProfile.
     */
    public static String[] getRgbProfileNames() {
        return new String[] {
            "sRGB", // 0
            "Adobe RGB" // 1
        };
    }

    public static void setCmykColorProfile(Context context, int profileIndex) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("cmykColorProfile", profileIndex);
        editor.apply();
    }

    /**
     * Errors are logged and swallowed, so getMatchCollections then falls through to an empty list.
     */
    private static void fetchOfficialCollections(Context context) {
        try {
            List<Folder> collections = FolderLoader.getFolders(context,
                FolderLoader.FolderType.OfficialCollections);
            // An empty result is not saved, which leaves the key unset so that the next read tries
            // the fetch again.
            if (collections.isEmpty()) {
                return;
            }
            saveMatchCollections(context, collections);
        } catch (Exception e) {
            android.util.Log.e("Pico-" + AppPrefs.class.getSimpleName(), e.getMessage(), e);
        }
    }

    public static void detectRegion(Context context) {
        Region region;
        // Locale country codes are upper case, for example "SG", and are lowered here to match the
        // region codes.
        String countryCode = Locale.getDefault().getCountry().toLowerCase();
        switch (countryCode) {
            case "in":
                region = Region.India;
                break;
            case "my":
                region = Region.Malaysia;
                break;
            case "ph":
                region = Region.Philippines;
                break;
            case "sg":
                region = Region.Singapore;
                break;
            default:
                region = null;
                break;
        }
        // A country other than the four listed stores an empty region list instead of leaving the
        // key unset.
        setRegion(context, region);
    }

    public static void saveMatchCollections(Context context, List<Folder> collections) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // Folder.toJson writes the form that Folder.parseFolders reads back in
        // getMatchCollections.
        editor.putString("matchCollections", Folder.toJson(collections));
        editor.apply();

        // Records the current time as the paint database modification stamp, which
        // StatePrefs.getPaintDbLastModified returns.
        StatePrefs.markPaintDbModified(context);
    }
}
