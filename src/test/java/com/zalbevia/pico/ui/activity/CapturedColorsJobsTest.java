/*
 * Drives the Captured Colors screen end to end under Robolectric. setUp simulates three device
 * scans from the home screen, names each one on the colour data screen that the scan opens, and
 * then opens the list. Each test acts through views found by id and reads the list back with
 * TestSupport helpers, covering order, search, filters, multi-select delete, compare, adding to a
 * collection, and edits made on the colour data screen. Titles are expected newest first, so at
 * the start of every test rows 0, 1 and 2 are Ocean, Cloud and Poppy.
 */
package com.zalbevia.pico.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbevia.pico.TestSupport;
import com.zalbevia.pico.catalog.FolderLoader;
import com.zalbevia.pico.catalog.SwatchDatabase;
import com.zalbevia.pico.colorspace.LabColor;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.capturedcolors.CapturedColorsActivity;
import com.zalbevia.pico.ui.activity.collections.CollectionSelectActivity;
import com.zalbevia.pico.ui.activity.colordata.ColorDataActivity;
import com.zalbevia.pico.ui.activity.comparecolors.SideBySideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CapturedColorsJobsTest {
    private MainActivity main;
    /**
     * Opened fresh by setUp for each test. list is its R.id.list RecyclerView, whose rows the
     * helpers bind and read.
     */
    private CapturedColorsActivity screen;
    private RecyclerView list;

    /**
     * Three colours scanned and named on the home screen, then Captured Colors opened.
     */
    @Before
    public void setUp() throws Exception {
        main = TestSupport.startHome();
        scanAndName(main, new LabColor(53.24, 80.09, 67.2), "Poppy");
        scanAndName(main, new LabColor(85, 0, 0), "Cloud");
        scanAndName(main, new LabColor(40, 0, -40), "Ocean");
        main.onCapturedColorsClick(null);
        screen = TestSupport.open(main, CapturedColorsActivity.class);
        list = screen.findViewById(R.id.list);
    }

    /**
     * The steps must run in this order: place the colour, press the button, open the
     * ColorDataActivity that the press starts from the given activity, type the name, then go
     * back. The later title asserts show that the typed name is kept once back returns to the
     * opener.
     */
    private static void scanAndName(PicoActivity on, LabColor color, String name) throws Exception {
        TestSupport.device().placeOn(color);
        TestSupport.device().pressButton();
        ColorDataActivity data = TestSupport.open(on, ColorDataActivity.class);
        ((TextView) data.findViewById(R.id.txtName)).setText(name);
        TestSupport.back(data, on);
    }

    private List<String> titles() {
        return TestSupport.column(list, R.id.lblTitle);
    }

    /**
     * btnSelect enters selection mode, and then the colour view of each given row is tapped. With
     * no positions it only enters selection mode, which is how the delete test starts.
     */
    private void select(int... positions) {
        screen.findViewById(R.id.btnSelect).performClick();
        for (int position : positions) {
            TestSupport.tap(TestSupport.row(list, position).findViewById(R.id.colorView));
        }
    }

    @Test
    public void capturedColoursAreListedNewestFirstWithANewScanOnTop() throws Exception {
        // A scan made while this screen is open is expected at position 0 without reopening the
        // screen.
        assertEquals(Arrays.asList("Ocean", "Cloud", "Poppy"), titles());
        scanAndName(screen, new LabColor(70, -40, 30), "Leaf");
        assertEquals(Arrays.asList("Leaf", "Ocean", "Cloud", "Poppy"), titles());
    }

    @Test
    public void searchAndFiltersNarrowTheList() throws Exception {
        // After the text is set, one idle step lets the search apply before titles are read.
        // Clearing the search afterwards brings back all three rows for the filter checks.
        screen.findViewById(R.id.txtSearch).performClick();
        ((TextView) screen.findViewById(R.id.txtSearch)).setText("OCE");
        TestSupport.idle(1);
        assertEquals(Arrays.asList("Ocean"), titles());
        ((TextView) screen.findViewById(R.id.txtSearch)).setText("");
        TestSupport.idle(1);

        // Red, then favourites only.
        android.view.ViewGroup filters = screen.findViewById(R.id.layFilters);
        // Filter toggles are reached by position, here the second child of the sixth group in
        // layFilters. It is tapped once to narrow the list and again to turn it off, so reordering
        // the filter layout breaks this test.
        TestSupport.tap(((android.view.ViewGroup) filters.getChildAt(5)).getChildAt(1));
        assertEquals(Arrays.asList("Poppy"), titles());
        TestSupport.tap(((android.view.ViewGroup) filters.getChildAt(5)).getChildAt(1));
        // Row 1 is Cloud, which is bookmarked through the filter bar. Selection mode is then left
        // before the second child of the ninth group is tapped, and that leaves only Cloud.
        select(1);
        TestSupport.tap(screen.findViewById(R.id.filterBar).findViewById(R.id.btnBookmark));
        screen.findViewById(R.id.btnSelect).performClick();
        TestSupport.tap(((android.view.ViewGroup) filters.getChildAt(8)).getChildAt(1));
        assertEquals(Arrays.asList("Cloud"), titles());
    }

    @Test
    public void selectedColoursAreDeletedAfterConfirmation() throws Exception {
        // Here select enters selection mode only. Select all, delete and the dialog's confirm must
        // empty both the adapter and the stored captured-colours folder.
        select();
        screen.findViewById(R.id.btnSelectAll).performClick();
        TestSupport.tap(screen.findViewById(R.id.filterBar).findViewById(R.id.btnDelete));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(FolderLoader.getSwatches(screen, FolderLoader.getCapturedColorsFolder(screen)).swatches.isEmpty());
    }

    @Test
    public void twoSelectedColoursAreComparedAndTheSelectionAddedToACollection() throws Exception {
        // Kitchen is created before the picker opens, and the test expects it to be row 0 there.
        Folder kitchen = SwatchDatabase.getInstance(screen).createFolder("Kitchen");
        // Rows 0 and 2 are Ocean and Poppy. The first selected row becomes the reference extra and
        // the second the comparison extra.
        select(0, 2);
        TestSupport.tap(screen.findViewById(R.id.filterBar).findViewById(R.id.btnCompare));
        Intent compare = shadowOf(screen).getNextStartedActivity();
        assertEquals(SideBySideActivity.class.getName(), compare.getComponent().getClassName());
        assertEquals("Ocean", ((Swatch) compare.getSerializableExtra("extraRefSwatch")).name);
        assertEquals("Poppy", ((Swatch) compare.getSerializableExtra("extraComSwatch")).name);

        TestSupport.tap(screen.findViewById(R.id.filterBar).findViewById(R.id.btnAdd));
        CollectionSelectActivity picker = TestSupport.open(screen, CollectionSelectActivity.class);
        TestSupport.row(picker.findViewById(R.id.list), 0).performClick();
        // Picking a collection finishes the picker at once, and both selected swatches are stored
        // in Kitchen.
        assertTrue(picker.isFinishing());
        List<Swatch> added = FolderLoader.getSwatches(screen, kitchen).swatches;
        assertEquals(2, added.size());
    }

    @Test
    public void changesOnTheColourDataScreenShowOnReturn() throws Exception {
        // Row 1 (Cloud) is opened, renamed to Mist and bookmarked. On return the row keeps its
        // position and shows imgBookmark.
        TestSupport.tap(TestSupport.row(list, 1).findViewById(R.id.colorView));
        ColorDataActivity data = TestSupport.open(screen, ColorDataActivity.class);
        ((TextView) data.findViewById(R.id.txtName)).setText("Mist");
        TestSupport.tap(data.findViewById(R.id.btnBookmark));
        TestSupport.back(data, screen);
        assertEquals(Arrays.asList("Ocean", "Mist", "Poppy"), titles());
        assertEquals(android.view.View.VISIBLE, TestSupport.row(list, 1).findViewById(R.id.imgBookmark).getVisibility());

        // Row 0 (Ocean) is deleted from its data screen after the dialog is confirmed. Going back
        // drops it from the list and leaves Mist and Poppy.
        TestSupport.tap(TestSupport.row(list, 0).findViewById(R.id.colorView));
        data = TestSupport.open(screen, ColorDataActivity.class);
        TestSupport.tap(data.findViewById(R.id.btnDelete));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        TestSupport.back(data, screen);
        assertEquals(Arrays.asList("Mist", "Poppy"), titles());
    }
}
