/*
 * Drives the Collections screen under Robolectric. setUp seeds a user folder, Hall, with two
 * swatches inserted straight into the database, and the tests expect two official collections
 * listed ahead of it. Tests read the brand, collection and count columns, then create, rename and
 * delete user collections, work on colours inside a collection, and pick a colour for the compare
 * screen through the collection type picker. Rows 0 and 1 are the official Exterior and Interior
 * collections and row 2 is Hall, an order several tests use by index.
 */
package com.zalbevia.pico.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbevia.pico.TestSupport;
import com.zalbevia.pico.catalog.FolderLoader;
import com.zalbevia.pico.catalog.SwatchDatabase;
import com.zalbevia.pico.colorspace.LabColor;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.UserSwatch;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.collections.CollectionActivity;
import com.zalbevia.pico.ui.activity.collections.CollectionSelectActivity;
import com.zalbevia.pico.ui.activity.collections.CollectionTypeSelectActivity;
import com.zalbevia.pico.ui.activity.collections.CollectionsActivity;
import com.zalbevia.pico.ui.activity.comparecolors.CompareColorsLandingActivity;
import com.zalbevia.pico.ui.activity.comparecolors.SideBySideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectionsJobsTest {
    private MainActivity main;
    private CollectionsActivity screen;
    private RecyclerView list;

    /**
     * A user collection with two colours, then Collections opened from the home screen.
     */
    @Before
    public void setUp() throws Exception {
        main = TestSupport.startHome();
        SwatchDatabase db = SwatchDatabase.getInstance(main);
        Folder hall = db.createFolder("Hall");
        // Both swatches are stored with Hall's id before the screen opens, so its first load
        // already counts two colours for Hall.
        db.insertSwatch(new UserSwatch(-1, -1, 1, new LabColor(80, 5, 10), "Linen", "L1", false, null), hall.id);
        db.insertSwatch(new UserSwatch(-1, -1, 2, new LabColor(30, 5, -30), "Indigo", "I1", false, null), hall.id);
        main.onCollectionsClick(null);
        screen = TestSupport.open(main, CollectionsActivity.class);
        list = screen.findViewById(R.id.list);
    }

    /**
     * For a user collection lblBrand holds the collection's own name, so this list is used to find
     * user collections by name.
     */
    private List<String> names() {
        return TestSupport.column(list, R.id.lblBrand);
    }

    /**
     * The colour counts, which load after the rows are shown.
     */
    private List<String> counts() throws InterruptedException {
        // The first read binds the rows, which starts the count loading. The idle lets that
        // loading finish before the second read returns the counts.
        TestSupport.column(list, R.id.lblColors);
        TestSupport.idle();
        return TestSupport.column(list, R.id.lblColors);
    }

    /**
     * One idle step after the text is set lets the screen apply the search before the caller reads
     * the list.
     */
    private static void search(android.app.Activity activity, String text) {
        ((TextView) activity.findViewById(R.id.txtSearch)).setText(text);
        TestSupport.idle(1);
    }

    @Test
    public void officialAndUserCollectionsAreListedWithCountAndThumbnail() throws Exception {
        assertEquals(Arrays.asList("Vendor", "Vendor", "Hall"), names());
        assertEquals(Arrays.asList("Exterior", "Interior", screen.getString(R.string.user_collection)),
                TestSupport.column(list, R.id.lblCollection));
        // Counts are shown as "N colors". Hall's 2 matches the two swatches inserted in setUp.
        assertEquals(Arrays.asList("4 colors", "6 colors", "2 colors"), counts());
        ImageView thumbnail = TestSupport.row(list, 0).findViewById(R.id.imgSummary);
        // The thumbnail is drawn onto a 300 by 66 ARGB bitmap canvas and the looper is idled, and
        // only then is its drawable expected to be set.
        thumbnail.draw(new Canvas(Bitmap.createBitmap(300, 66, Bitmap.Config.ARGB_8888)));
        TestSupport.idle();
        assertNotNull(thumbnail.getDrawable());

        // "inter" finds Interior, so the search ignores case and matches the collection name.
        search(screen, "inter");
        assertEquals(Arrays.asList("Interior"), TestSupport.column(list, R.id.lblCollection));
    }

    @Test
    public void collectionsAreCreatedOpenedRenamedAndDeleted() throws Exception {
        screen.onCreateCollectionClick(null);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtName)).setText("  Bath  room ");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(names().contains("Bath room"));
        // An empty name is not refused: the collection is listed under the default name.
        screen.onCreateCollectionClick(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(names().contains(screen.getString(R.string.default_folder_name)));

        // Hall is found by name because the new collections change the row order. Typing a new
        // title in the opened collection renames it once back returns to this screen.
        TestSupport.row(list, names().indexOf("Hall")).performClick();
        CollectionActivity hall = TestSupport.open(screen, CollectionActivity.class);
        assertEquals(2, ((RecyclerView) hall.findViewById(R.id.list)).getAdapter().getItemCount());
        TestSupport.type(hall, R.id.txtTitle, "Entrance");
        TestSupport.back(hall, screen);
        assertTrue(names().contains("Entrance"));

        // btnOpen turns on selection, so the row click selects instead of opening. After the
        // delete is confirmed, two user collections remain: Bath room and the default-named one.
        screen.findViewById(R.id.selectBar).findViewById(R.id.btnOpen).performClick();
        TestSupport.row(list, names().indexOf("Entrance")).performClick();
        TestSupport.tap(screen.findViewById(R.id.selectBar).findViewById(R.id.btnDelete));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        assertTrue(!names().contains("Entrance"));
        assertEquals(2, FolderLoader.getFolders(screen, FolderLoader.FolderType.UserCollections).size());
    }

    @Test
    public void inACollectionColoursAreSearchedFavouredDeletedAndAdded() throws Exception {
        // Row 1 is the official Interior collection with six colours. The "sky" search leaves only
        // Sky Blue, and the empty search restores all six before selection.
        TestSupport.row(list, 1).performClick();
        CollectionActivity interior = TestSupport.open(screen, CollectionActivity.class);
        RecyclerView colours = interior.findViewById(R.id.list);
        assertEquals(6, colours.getAdapter().getItemCount());
        search(interior, "sky");
        assertEquals(Arrays.asList("Sky Blue"), TestSupport.column(colours, R.id.lblTitle));
        search(interior, "");
        // Official colours become favourites too.
        interior.findViewById(R.id.btnSelect).performClick();
        // Bookmarking an official colour is checked through loadOfficialFavoriteIds, which must
        // then hold exactly one id.
        TestSupport.tap(TestSupport.row(colours, 0).findViewById(R.id.colorView));
        TestSupport.tap(interior.findViewById(R.id.filterBar).findViewById(R.id.btnBookmark));
        assertEquals(1, SwatchDatabase.getInstance(interior).loadOfficialFavoriteIds().size());

        // Two of them go to Hall, with their codes.
        String code = ((TextView) TestSupport.row(colours, 1).findViewById(R.id.lblCode)).getText().toString();
        TestSupport.tap(TestSupport.row(colours, 1).findViewById(R.id.colorView));
        TestSupport.tap(interior.findViewById(R.id.filterBar).findViewById(R.id.btnAdd));
        CollectionSelectActivity picker = TestSupport.open(interior, CollectionSelectActivity.class);
        TestSupport.row(picker.findViewById(R.id.list), 0).performClick();
        // The test backs out of the picker and then out of the collection, so the counts are read
        // on the Collections screen.
        TestSupport.back(picker, interior);
        TestSupport.back(interior, screen);
        assertEquals("4 colors", counts().get(2));

        // In Hall a colour is deleted.
        TestSupport.row(list, 2).performClick();
        CollectionActivity hall = TestSupport.open(screen, CollectionActivity.class);
        // The copied code must appear in Hall. Deleting Hall's first row after the confirm leaves
        // three of its four colours.
        assertTrue(TestSupport.column(hall.findViewById(R.id.list), R.id.lblCode).contains(code));
        hall.findViewById(R.id.btnSelect).performClick();
        TestSupport.tap(TestSupport.row(hall.findViewById(R.id.list), 0).findViewById(R.id.colorView));
        TestSupport.tap(hall.findViewById(R.id.filterBar).findViewById(R.id.btnDelete));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        assertEquals(3, ((RecyclerView) hall.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void aColourIsPickedFromACollectionForTheCompareScreen() throws Exception {
        // The test goes back to home to start a fresh compare screen. btnRefAddColor opens the
        // type picker, and pickColour(type, 2, 0) is expected to set Indigo as the reference.
        TestSupport.back(screen, main);
        main.onCompareColorsClick(null);
        CompareColorsLandingActivity landing = TestSupport.open(main, CompareColorsLandingActivity.class);
        landing.findViewById(R.id.btnCompare).performClick();
        SideBySideActivity compare = TestSupport.open(landing, SideBySideActivity.class);

        compare.findViewById(R.id.btnRefAddColor).performClick();
        CollectionTypeSelectActivity type = TestSupport.open(compare, CollectionTypeSelectActivity.class);
        type.onCollectionsClick(null);
        TestSupport.pickColour(type, 2, 0);
        TestSupport.back(type, compare);
        assertEquals("Indigo", ((TextView) compare.findViewById(R.id.lblRefName)).getText().toString());

        // The comparison side opens Captured Colors through the same picker. It holds no colours
        // because nothing was scanned in this test.
        compare.findViewById(R.id.btnComAddColor).performClick();
        type = TestSupport.open(compare, CollectionTypeSelectActivity.class);
        type.onCapturedColorsClick(null);
        CollectionActivity captured = TestSupport.open(type, CollectionActivity.class);
        assertEquals(0, ((RecyclerView) captured.findViewById(R.id.list)).getAdapter().getItemCount());
    }
}
