/*
 * Robolectric tests of the settings screen and the screens opened from it. setUp starts home and
 * opens settings; each test opens a sub-screen with TestSupport.open, picks a row, and returns
 * with TestSupport.back. Choices are then checked through AppPrefs, FolderLoader or the views of
 * the screen that receives the result.
 */
package com.zalbevia.pico.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalbevia.pico.TestSupport;
import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.catalog.FolderLoader;
import com.zalbevia.pico.catalog.Region;
import com.zalbevia.pico.catalog.UserType;
import com.zalbevia.pico.colorspace.LabColor;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.device.PicoConnection;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.colordata.ColorDataActivity;
import com.zalbevia.pico.ui.activity.colordata.MatchCollectionsEditActivity;
import com.zalbevia.pico.ui.activity.settings.ColorSettingsActivity;
import com.zalbevia.pico.ui.activity.settings.ListSelectActivity;
import com.zalbevia.pico.ui.activity.settings.RegionActivity;
import com.zalbevia.pico.ui.activity.settings.SettingsActivity;
import com.zalbevia.pico.ui.activity.settings.UserTypeActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Kept so the match test can return from settings and scan from home.
     */
    private MainActivity main;
    private SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        main = TestSupport.startHome();
        main.onSettingsClick(null);
        settings = TestSupport.open(main, SettingsActivity.class);
    }

    /**
     * Reads the text of the TextView with the given id in the activity.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theConnectedDeviceIsShownAndFollowsTheConnection() throws Exception {
        assertEquals(TestSupport.device().address, text(settings, R.id.lblPicoSerial));
        // The serial label hides on the disconnect itself, with no idle needed.
        PicoConnection.getInstance(settings).setDeviceOn(false);
        assertEquals(View.GONE, settings.findViewById(R.id.lblPicoSerial).getVisibility());
        PicoConnection.getInstance(settings).setDeviceOn(true);
        // The reconnect becomes visible only after the looper runs.
        TestSupport.idle();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.lblPicoConnected).getVisibility());
    }

    @Test
    public void matchCollectionsAreEditedHere() throws Exception {
        settings.onChangeMatchingCollectionsClick(null);
        MatchCollectionsEditActivity edit = TestSupport.open(settings, MatchCollectionsEditActivity.class);
        // Tapping row 1 toggles that collection, leaving exactly one chosen.
        TestSupport.row(edit.findViewById(R.id.list), 1).performClick();
        TestSupport.back(edit, settings);
        List<Folder> chosen = AppPrefs.getMatchCollections(settings);
        assertEquals(1, chosen.size());
        assertEquals("Vendor - Exterior", chosen.get(0).getFullName());

        TestSupport.back(settings, main);
        // With only one match collection chosen, a scan lists one match row on the colour data
        // screen.
        TestSupport.device().placeOn(new LabColor(63, 0, 2.5));
        TestSupport.device().pressButton();
        ColorDataActivity data = TestSupport.open(main, ColorDataActivity.class);
        assertEquals(1, ((android.view.ViewGroup) data.findViewById(R.id.layMatches)).getChildCount());
    }

    @Test
    public void colourProfilesArePickedAndKept() throws Exception {
        settings.onColorSettingsClick(null);
        ColorSettingsActivity profiles = TestSupport.open(settings, ColorSettingsActivity.class);
        profiles.onCmykColorProfileClick(null);
        ListSelectActivity list = TestSupport.open(profiles, ListSelectActivity.class);
        TestSupport.row(list.findViewById(R.id.list), 2).performClick();
        // The screen is recreated, as on rotation, while the list is open.
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(profiles, state);
        // The new screen is built from the old intent and the saved state; the old instance is no
        // longer used.
        profiles = Robolectric.buildActivity(ColorSettingsActivity.class, profiles.getIntent()).setup(state).get();
        // The list has to go through onBackPressed to set its result, and the test hands that
        // result to the recreated screen by hand with request code 0.
        list.onBackPressed();
        shadowOf(profiles).callOnActivityResult(0, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        profiles.onRgbColorProfileClick(null);
        list = TestSupport.open(profiles, ListSelectActivity.class);
        TestSupport.row(list.findViewById(R.id.list), 1).performClick();
        TestSupport.back(list, profiles);

        // The CMYK choice from row 2 survived the recreation; its stored name and its file name
        // are separate values.
        assertEquals("GRACoL2013", AppPrefs.getCmykProfileName(profiles));
        assertEquals("Adobe RGB", ((TextView) profiles.findViewById(R.id.itemRgbColorProfile).findViewById(R.id.lblSubtitle)).getText().toString());
        assertEquals("gracol2013", AppPrefs.getCmykProfileFile(profiles));
    }

    @Test
    public void regionAndUserTypeAreChosen() throws Exception {
        settings.onSetRegionClick(null);
        RegionActivity regions = TestSupport.open(settings, RegionActivity.class);
        // Sorted by name: India, Malaysia, Philippines, Singapore.
        TestSupport.row(regions.findViewById(R.id.list), 0).performClick();
        TestSupport.back(regions, settings);
        assertEquals(Region.India, AppPrefs.getRegion(settings));
        // Choosing a region also sets the region's website.
        assertEquals("https://in.vendor.example", AppPrefs.getRegionWebsite(settings));
        // The region also decides which official collections load; the first of them is checked
        // here.
        assertEquals("Heritage", FolderLoader.getFolders(settings, FolderLoader.FolderType.OfficialCollections).get(0).name);

        settings.onSetUserTypeClick(null);
        UserTypeActivity types = TestSupport.open(settings, UserTypeActivity.class);
        // Row 2 of the user type list is Designer.
        TestSupport.row(types.findViewById(R.id.list), 2).performClick();
        TestSupport.back(types, settings);
        assertEquals(UserType.Designer, AppPrefs.getUserType(settings));
    }
}
