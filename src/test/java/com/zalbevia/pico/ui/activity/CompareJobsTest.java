/*
 * Drives the compare flow from its landing screen. Each test opens a new SideBySideActivity and
 * scans a reference and then a comparison with the simulated device. It then checks the graded
 * difference, the saved pairs and the landing list that the test returns to. The first scan fills
 * the reference and the second the comparison, and the stored pair is read back through
 * SwatchDatabase.
 */
package com.zalbevia.pico.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbevia.pico.TestSupport;
import com.zalbevia.pico.catalog.FolderLoader;
import com.zalbevia.pico.catalog.SwatchDatabase;
import com.zalbevia.pico.catalog.SwatchPair;
import com.zalbevia.pico.colorspace.LabColor;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.comparecolors.CompareColorsLandingActivity;
import com.zalbevia.pico.ui.activity.comparecolors.SideBySideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompareJobsTest {
    /**
     * The screen each comparison is started from and returned to with TestSupport.back.
     */
    private CompareColorsLandingActivity landing;

    @Before
    public void setUp() throws Exception {
        MainActivity main = TestSupport.startHome();
        main.onCompareColorsClick(null);
        landing = TestSupport.open(main, CompareColorsLandingActivity.class);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A new comparison whose two colours are scanned.
     */
    private SideBySideActivity scanPair(LabColor reference, LabColor comparison) throws Exception {
        // The save buttons and the match card are expected to stay hidden until a colour is
        // scanned. The first press fills the reference and the second the comparison, and one idle
        // step lets the grade show.
        landing.findViewById(R.id.btnCompare).performClick();
        SideBySideActivity compare = TestSupport.open(landing, SideBySideActivity.class);
        // Nothing to save or grade before a colour is there.
        assertEquals(View.GONE, compare.findViewById(R.id.btnRefSaveColor).getVisibility());
        assertEquals(View.GONE, compare.findViewById(R.id.btnComSaveColor).getVisibility());
        assertEquals(View.GONE, compare.findViewById(R.id.cardMatch).getVisibility());
        TestSupport.device().placeOn(reference);
        TestSupport.device().pressButton();
        TestSupport.device().placeOn(comparison);
        TestSupport.device().pressButton();
        TestSupport.idle(1);
        return compare;
    }

    @Test
    public void aScannedPairIsSavedGradedAndListed() throws Exception {
        // (50, 0, 0) and (53, 4, 0) differ by 3 in L and 4 in a, so the straight-line distance is
        // sqrt(9 + 16) = 5.0. The stored pair reports contrast level 2.
        SideBySideActivity compare = scanPair(new LabColor(50, 0, 0), new LabColor(53, 4, 0));
        assertEquals("5.0 dE", text(compare, R.id.lblValue));
        List<SwatchPair> saved = SwatchDatabase.getInstance(compare).loadComparePairs();
        assertEquals(1, saved.size());
        assertEquals(2, saved.get(0).contrastLevel());

        // Clicking the match card shows the values panel with the comparison's L. Back closes that
        // panel first instead of leaving the screen.
        compare.findViewById(R.id.cardMatch).performClick();
        assertEquals(View.VISIBLE, compare.findViewById(R.id.valuesView).getVisibility());
        assertEquals("53.0", text(compare, R.id.lblL2));
        compare.onBackPressed();
        assertEquals(View.GONE, compare.findViewById(R.id.valuesView).getVisibility());

        // The landing list shows the stored pair, and its card reopens the comparison with the
        // same grade.
        TestSupport.back(compare, landing);
        RecyclerView list = landing.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        TestSupport.row(list, 0).findViewById(R.id.card).performClick();
        SideBySideActivity reopened = TestSupport.open(landing, SideBySideActivity.class);
        assertEquals("5.0 dE", text(reopened, R.id.lblValue));
    }

    @Test
    public void aScannedColourIsSavedUnderANameAndThePairUpdated() throws Exception {
        SideBySideActivity compare = scanPair(new LabColor(50, 0, 0), new LabColor(60, 10, 10));
        // Saving the comparison under a name updates lblComName. Saving the reference with no name
        // still stores it, with an empty name.
        compare.findViewById(R.id.btnComSaveColor).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtName)).setText("Sample");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals("Sample", text(compare, R.id.lblComName));

        // With no name the colour is still saved.
        compare.findViewById(R.id.btnRefSaveColor).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        List<Swatch> captured = FolderLoader.getSwatches(compare, FolderLoader.getCapturedColorsFolder(compare)).swatches;
        // Newest first: the comparison was scanned after the reference.
        assertEquals("Sample", captured.get(0).name);
        assertEquals("", captured.get(1).name);
        // The stored pair's second swatch carries the new name, so saving a colour also updates
        // the pair.
        assertEquals("Sample", SwatchDatabase.getInstance(compare).loadComparePairs().get(0).second.name);
    }

    @Test
    public void selectedComparisonsAreDeletedAfterConfirmation() throws Exception {
        // Two pairs are made, each followed by a return to landing.
        TestSupport.back(scanPair(new LabColor(50, 0, 0), new LabColor(60, 0, 0)), landing);
        TestSupport.back(scanPair(new LabColor(30, 0, 0), new LabColor(35, 0, 0)), landing);
        RecyclerView list = landing.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());

        // btnOpen enters selection with btnShare hidden. Deleting row 0 after the confirm leaves
        // one pair in both the list and the database.
        landing.findViewById(R.id.selectBar).findViewById(R.id.btnOpen).performClick();
        assertEquals(View.GONE, landing.findViewById(R.id.selectBar).findViewById(R.id.btnShare).getVisibility());
        TestSupport.row(list, 0).findViewById(R.id.card).performClick();
        TestSupport.tap(landing.findViewById(R.id.selectBar).findViewById(R.id.btnDelete));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, SwatchDatabase.getInstance(landing).loadComparePairs().size());
    }
}
