/*
 * Exercises the colour data screen that a scan opens. setUp only starts home, and each test scans
 * a Lab value through the simulated device and inspects the ColorDataActivity that appears. The
 * tests check converted values and clipboard copying under two colour profiles, the match list and
 * opening a match as an official colour, the compare and add-to-collection intents, and the
 * results returned to the opener after rename, favourite and delete. They also check panel
 * visibility across scans, edited match collections and a tinted room preview. AppPrefs changes
 * are read only by a later scan, so each change is made before scanning again.
 */
package com.zalbevia.pico.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.pico.TestSupport;
import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.catalog.FolderLoader;
import com.zalbevia.pico.colorspace.LabColor;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.collections.CollectionSelectActivity;
import com.zalbevia.pico.ui.activity.colordata.ColorDataActivity;
import com.zalbevia.pico.ui.activity.colordata.MatchCollectionsEditActivity;
import com.zalbevia.pico.ui.activity.comparecolors.SideBySideActivity;
import com.zalbevia.pico.ui.view.MatchItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorDataJobsTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = TestSupport.startHome();
    }

    /**
     * Scans a colour on the home screen and opens the colour data screen that the scan starts.
     */
    private ColorDataActivity scan(double l, double a, double b) throws Exception {
        TestSupport.device().placeOn(new LabColor(l, a, b));
        TestSupport.device().pressButton();
        return TestSupport.open(main, ColorDataActivity.class);
    }

    /**
     * The root may be an Activity or a View, so one helper reads labels both on the screen and
     * inside a single match row.
     */
    private static String text(Object root, int id) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    @Test
    public void colourDataShowsTheValuesPerProfileAndCopiesThem() throws Exception {
        // Under the default profiles, Lab (63, 0, 2.5) gives red 154, hex 9A9894 and an LRV of
        // 32%. The black percentage is kept so it can be compared after the profile switch.
        ColorDataActivity screen = scan(63, 0, 2.5);
        assertEquals("63.0", text(screen, R.id.lblL));
        assertEquals("154", text(screen, R.id.lblRed));
        assertEquals("9A9894", text(screen, R.id.lblHexValue));
        assertEquals("32%", text(screen, R.id.lblLrvValue));
        assertTrue(text(screen, R.id.lblK).endsWith("%"));
        String fograBlack = text(screen, R.id.lblK);

        // Clicking layHex copies the hex value in a hex(#...) form, which is read back from the
        // clipboard's first item.
        screen.findViewById(R.id.layHex).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hex(#9A9894)", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Both profiles are set to 1, and then the screen is closed and a new scan made so the
        // values are computed again. Red becomes 152 and the black percentage changes.
        AppPrefs.setRgbColorProfile(screen, 1);
        AppPrefs.setCmykColorProfile(screen, 1);
        TestSupport.back(screen, main);
        screen = scan(63, 0, 2.5);
        assertEquals("152", text(screen, R.id.lblRed));
        assertTrue(!text(screen, R.id.lblK).equals(fograBlack));
    }

    /**
     * Returns the index-th child of layMatches cast to MatchItemView, so every child there is
     * expected to be a match row.
     */
    private static MatchItemView match(ColorDataActivity screen, int index) {
        return (MatchItemView) ((ViewGroup) screen.findViewById(R.id.layMatches)).getChildAt(index);
    }

    @Test
    public void matchesComeWithTheirCollectionsAndOpenAsOfficialColours() throws Exception {
        ColorDataActivity screen = scan(63, 0, 2.5);
        // This value yields two matches. The first carries the great-match title and shows its
        // name, brand and collection.
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.layMatches)).getChildCount());
        assertEquals("Stone Grey", text(match(screen, 0), R.id.lblName));
        assertEquals("Exterior", text(match(screen, 0), R.id.lblBrand));
        assertEquals("Vendor", text(match(screen, 0), R.id.lblCollection));
        assertEquals(screen.getString(R.string.great_match), text(match(screen, 0), R.id.lblTitle));
        assertEquals("Silver Mist", text(match(screen, 1), R.id.lblName));

        // Clicking a match opens another ColorDataActivity for the official colour, whose name
        // field is disabled. Its URL button starts an ACTION_VIEW intent whose data string is
        // asserted exactly.
        match(screen, 0).performClick();
        ColorDataActivity official = TestSupport.open(screen, ColorDataActivity.class);
        assertEquals("Stone Grey", text(official, R.id.txtName));
        assertTrue(!official.findViewById(R.id.txtName).isEnabled());
        official.findViewById(R.id.infoView).findViewById(R.id.btnUrl).performClick();
        Intent shop = shadowOf(official).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("https://store.example/?c=VE+2001&l=ms", shop.getDataString());
    }

    @Test
    public void aMatchIsComparedAndTheColourAddedToACollection() throws Exception {
        ColorDataActivity screen = scan(63, 0, 2.5);
        // The circle of match 1 starts SideBySideActivity with the scanned colour as the
        // reference, checked by its L of 63, and Silver Mist as the comparison.
        match(screen, 1).findViewById(R.id.circleColor).performClick();
        Intent compare = shadowOf(screen).getNextStartedActivity();
        assertEquals(SideBySideActivity.class.getName(), compare.getComponent().getClassName());
        assertEquals(63f, ((Swatch) compare.getSerializableExtra("extraRefSwatch")).lab.l, 0);
        assertEquals("Silver Mist", ((Swatch) compare.getSerializableExtra("extraComSwatch")).name);

        // btnAdd starts CollectionSelectActivity with a swatch list extra whose first entry is the
        // scanned colour.
        TestSupport.tap(screen.findViewById(R.id.btnAdd));
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(CollectionSelectActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(63f, ((List<Swatch>) add.getSerializableExtra("extraSwatches")).get(0).lab.l, 0);
    }

    @Test
    public void renameFavouriteAndDeleteAreReportedToTheOpener() throws Exception {
        // Back after a rename sets result code 10 and puts the renamed swatch in resultSwatch. The
        // second scan's bookmark sets the same code at once, with a swatch marked as a favourite.
        ColorDataActivity screen = scan(40, 20, 20);
        ((TextView) screen.findViewById(R.id.txtName)).setText("Terracotta");
        screen.onBackPressed();
        assertEquals(10, shadowOf(screen).getResultCode());
        assertEquals("Terracotta", ((Swatch) shadowOf(screen).getResultIntent().getSerializableExtra("resultSwatch")).name);
        TestSupport.back(screen, main);

        screen = scan(40, 20, 20);
        TestSupport.tap(screen.findViewById(R.id.btnBookmark));
        assertEquals(10, shadowOf(screen).getResultCode());
        assertTrue(((Swatch) shadowOf(screen).getResultIntent().getSerializableExtra("resultSwatch")).isFavorite());

        // A confirmed delete sets result code 11 and finishes the screen. Only the second of the
        // two scans is deleted, so one captured colour stays.
        TestSupport.tap(screen.findViewById(R.id.btnDelete));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        assertEquals(11, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals(1, FolderLoader.getSwatches(main, FolderLoader.getCapturedColorsFolder(main)).swatches.size());
    }

    @Test
    public void panelsOpenAndCloseAndAreRemembered() throws Exception {
        // On the first scan the preview panel is closed and the matches panel open, and both
        // toggles are flipped. After a fresh scan the test expects the preview open, the colour
        // data panel closed and the matches panel open again.
        ColorDataActivity screen = scan(50, 0, 0);
        assertEquals(View.GONE, screen.findViewById(R.id.layPreviewContent).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layMatchesContent).getVisibility());
        screen.findViewById(R.id.btnPreview).performClick();
        screen.findViewById(R.id.btnMatches).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layPreviewContent).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layMatchesContent).getVisibility());
        TestSupport.back(screen, main);

        screen = scan(50, 0, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layPreviewContent).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layColorDataContent).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layMatchesContent).getVisibility());
    }

    @Test
    public void editedMatchCollectionsAreSavedAndTheMatchesRecomputed() throws Exception {
        // With an empty list of match collections saved, laySelectMatchingCollections shows.
        // Picking row 1 in the editor saves a single collection, and the screen then shows the one
        // match from it, Silver Mist.
        AppPrefs.saveMatchCollections(main, new ArrayList<>());
        ColorDataActivity screen = scan(63, 0, 2.5);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.laySelectMatchingCollections).getVisibility());
        screen.findViewById(R.id.btnSelectMatchingCollections).performClick();
        MatchCollectionsEditActivity edit = TestSupport.open(screen, MatchCollectionsEditActivity.class);
        TestSupport.row(edit.findViewById(R.id.list), 1).performClick();
        TestSupport.back(edit, screen);

        assertEquals(1, AppPrefs.getMatchCollections(screen).size());
        assertEquals("Vendor - Interior", AppPrefs.getMatchCollections(screen).get(0).getFullName());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.layMatches)).getChildCount());
        assertEquals("Silver Mist", text(match(screen, 0), R.id.lblName));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roomPreviewsAreTintedWithTheColour() throws Exception {
        ColorDataActivity screen = scan(53.2408, 80.0925, 67.2032);
        screen.findViewById(R.id.btnPreview).performClick();
        View pager = screen.findViewById(R.id.pagerPreview);
        // The pager must be measured, laid out at 320 by 200 and idled before imgPreview holds its
        // BitmapDrawable.
        pager.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 320, 200);
        TestSupport.idle();
        ImageView preview = pager.findViewById(R.id.imgPreview);
        Bitmap tinted = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // The wall, under the mask, takes the red; the floor keeps its own colour.
        assertEquals(Color.RED, tinted.getPixel(80, 50));
        assertEquals(0xFF5D4037, tinted.getPixel(80, 115));
    }
}
