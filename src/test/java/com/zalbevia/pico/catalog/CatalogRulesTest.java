/*
 * Robolectric tests of catalog rules, run against the application context: which official
 * collections a region lists and where folder files are read from, which collections are matched
 * by default and which choice is kept, that a failed match leaves a swatch's cached matches
 * untouched, when a calibration counts as expired, how the swatch filter combines search text with
 * colour families, and that an upgrade is reported once. Each test starts by clearing singletons
 * in setUp. Folder lists go through fullNames so that a whole list, in order, is compared in one
 * assertion.
 */
package com.zalbevia.pico.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.zalbevia.pico.TestSupport;
import com.zalbevia.pico.colorspace.LabColor;
import com.zalbevia.pico.data.swatch.CollectionSwatch;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.data.swatch.UserSwatch;
import com.zalbevia.pico.task.MatchSwatchesTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatalogRulesTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each singleton this clears is built again for the test that
        // follows.
        TestSupport.resetSingletons();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Called again after each region change, so every assertion sees the folders for the region
     * set at the time of that call.
     */
    private List<Folder> official() throws Exception {
        return FolderLoader.getFolders(context, FolderLoader.FolderType.OfficialCollections);
    }

    @Test
    public void officialCollectionsFollowTheRegion() throws Exception {
        // The test locale has no region of the app's, so none is listed until one is chosen.
        assertNull(AppPrefs.getRegion(context));
        assertTrue(official().isEmpty());
        AppPrefs.setRegion(context, Region.Philippines);
        // Each region picks its own subset and order of collections: Philippines gives Heritage
        // and Interior, while Singapore drops Heritage and adds Exterior.
        assertEquals("[Heritage, Vendor - Interior]", fullNames(official()));
        AppPrefs.setRegion(context, Region.Singapore);
        assertEquals("[Vendor - Exterior, Vendor - Interior]", fullNames(official()));
        // Without external storage the bundled file is read.
        Context noStorage = new ContextWrapper(context) {
            // Only getExternalFilesDir is overridden; every other call on this wrapper still goes
            // to the application context.
            @Override public File getExternalFilesDir(String type) { return null; }
        };
        assertEquals("Heritage", FolderFiles.readFolder(noStorage, "heritage.json").name);
    }

    @Test
    public void matchCollectionsDefaultToTheRegionAndKeepTheChoice() throws Exception {
        AppPrefs.setRegion(context, Region.Malaysia);
        // Nothing has been saved yet, so the match collections are the region's official ones, in
        // the same order that official() returns them.
        assertEquals("[Vendor - Exterior, Vendor - Interior]", fullNames(AppPrefs.getMatchCollections(context)));

        Folder user = SwatchDatabase.getInstance(context).createFolder("Mine");
        // Index 1 is the Interior collection, given the order asserted for Malaysia just above.
        Folder interior = official().get(1);
        // A user folder and an official folder are saved together, and the read-back keeps both
        // kinds in the order they were saved.
        AppPrefs.saveMatchCollections(context, Arrays.asList(interior, user));
        List<Folder> chosen = AppPrefs.getMatchCollections(context);
        assertEquals("[Vendor - Interior, Mine]", fullNames(chosen));
        // Two categories of one maker are two collections.
        assertTrue(chosen.contains(interior));
        // Index 0 is the Exterior collection of the same maker, which was not saved, so it must be
        // absent.
        assertFalse(chosen.contains(official().get(0)));
    }

    @Test
    public void failedMatchingLeavesTheSwatchAsItWas() throws Exception {
        // A collection file is written under color_db in the external files directory with a
        // number where a list of paints would go, so that the matching below fails.
        File dir = new File(context.getExternalFilesDir(null), "color_db");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "broken.json"))) {
            writer.write("{\"manufacturer\": \"Broken\", \"category\": \"A\", \"region\": [\"sg\"], \"paints\": 1}");
        }
        // Singapore is chosen so that the region list in the written file applies to this test.
        AppPrefs.setRegion(context, Region.Singapore);
        List<CollectionSwatch> before = Collections.emptyList();
        Swatch swatch = new CollectionSwatch(new LabColor(50, 0, 0), "Grey", "G", "", "Vendor", "", Folder.Owner.Official);
        // An empty list and cache date 1 are set beforehand so the test can tell whether the task
        // overwrote them.
        swatch.setMatches(before, 1);

        MatchSwatchesTask task = new MatchSwatchesTask(context, swatch, 2);
        // A one-element array lets the lambda store the result code, since a lambda cannot assign
        // a local variable; -1 means the callback never ran.
        final int[] code = {-1};
        task.setCallback((result, resultCode) -> code[0] = resultCode);
        TestSupport.run(task);

        // Result code 2 is the failure outcome. The == check requires the very same list instance,
        // not merely an equal one, and the cache date is still 1.
        assertEquals(2, code[0]);
        assertTrue(swatch.matches() == before);
        assertEquals(1, swatch.cacheDate());
    }

    @Test
    public void calibrationExpiresOnAnotherDeviceOrAfterAnHour() {
        // No calibration has been saved yet, so it is expired. Saving under "AA" and then asking
        // about "BB" counts as another device.
        assertTrue(StatePrefs.isCalibrationExpired(context, "AA"));
        StatePrefs.saveCalibration(context, "AA");
        assertFalse(StatePrefs.isCalibrationExpired(context, "AA"));
        assertTrue(StatePrefs.isCalibrationExpired(context, "BB"));
        // lastCalibrationTime in the "state" preferences is moved back 61 minutes, one minute past
        // the hour, so even the same device now sees the calibration as expired.
        context.getSharedPreferences("state", Context.MODE_PRIVATE).edit()
                .putLong("lastCalibrationTime", System.currentTimeMillis() - 61 * 60 * 1000).apply();
        assertTrue(StatePrefs.isCalibrationExpired(context, "AA"));
    }

    @Test
    public void filterMatchesTextAndColourFamilies() {
        // Red sits near pure sRGB red, grey has L* 80 with no chroma and is the only swatch
        // flagged as a favourite, and black has L* 15.
        Swatch red = new UserSwatch(-1, 0, 0, new LabColor(53.24, 80.09, 67.2), "Tokyo Red", "R-1", false, null);
        Swatch grey = new UserSwatch(-1, 0, 0, new LabColor(80, 0, 0), "Mist", "G-2", true, null);
        Swatch black = new UserSwatch(-1, 0, 0, new LabColor(15, 5, -5), "Night", "B-3", false, null);
        SwatchFilter filter = new SwatchFilter();
        assertFalse(filter.hasFilters());

        // The padded, upper-case text still matches the name, so matching trims and ignores case.
        // "g-2" then matches the code G-2.
        filter.setSearchText(" TOKYO ");
        assertTrue(filter.matches(red));
        assertFalse(filter.matches(grey));
        filter.setSearchText("g-2");
        assertTrue(filter.matches(grey));

        // The text is cleared first so that only the colour families decide the matches below.
        filter.setSearchText("");
        filter.setColorFilters(Arrays.asList(SwatchFilter.ColorFamily.Red));
        assertTrue(filter.matches(red));
        assertFalse(filter.matches(grey));
        // A swatch matches if it falls into any one of the listed families: grey counts as White
        // and black as Black, while red is in neither.
        filter.setColorFilters(Arrays.asList(SwatchFilter.ColorFamily.White, SwatchFilter.ColorFamily.Black));
        assertFalse(filter.matches(red));
        assertTrue(filter.matches(grey));
        assertTrue(filter.matches(black));
        // Favorite picks out the flagged swatch only, whatever its colour.
        filter.setColorFilters(Arrays.asList(SwatchFilter.ColorFamily.Favorite));
        assertTrue(filter.matches(grey));
        assertFalse(filter.matches(black));
    }

    @Test
    public void upgradeIsReportedOncePerVersion() {
        // The first check returns a report and records a paint database modification time above
        // zero; the second check, made with no version change, returns null.
        assertNotNull(VersionMigrator.checkForUpgrade(context));
        assertTrue(StatePrefs.getPaintDbLastModified(context) > 0);
        assertNull(VersionMigrator.checkForUpgrade(context));
    }

    /**
     * Joins the full names with ", " and no leading separator, then wraps them in brackets. An
     * empty list gives "[]".
     */
    private static String fullNames(List<Folder> folders) {
        StringBuilder names = new StringBuilder();
        for (Folder folder : folders) {
            names.append(names.length() > 0 ? ", " : "").append(folder.getFullName());
        }
        return "[" + names + "]";
    }
}
