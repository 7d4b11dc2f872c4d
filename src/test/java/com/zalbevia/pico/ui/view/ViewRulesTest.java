/*
 * Checks single custom views on their own, each built in a set-up AppCompatActivity, by driving
 * them with clicks, touches or typed text and reading what their listeners hear or what they
 * report back. The cases cover the order a cycling button steps through, the order a filter bar
 * reports its chosen families in, the clamping of a numeric input, a long press that must not also
 * click, and tinting and drawing that must not throw. Each test builds its own views, and the
 * context is made anew before every test.
 */
package com.zalbevia.pico.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalbevia.pico.TestSupport;
import com.zalbevia.pico.catalog.SwatchFilter;
import com.zalbevia.pico.device.PicoDevice;
import com.zalbevia.pico.nippon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {
    private Context context;

    @Before
    public void setUp() {
        // A fresh, set-up activity before each test means no view or window state carries from one
        // test to the next.
        context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void averageModeButtonCyclesSingleThreeAndFiveScans() {
        AverageModeButton button = new AverageModeButton(context, null);
        List<PicoDevice.AverageMode> heard = new ArrayList<>();
        button.setOnAverageModeChangeListener(heard::add);
        // Three clicks walk the full cycle from the starting mode: None to Average3, Average3 to
        // Average5, then back to None.
        for (int i = 0; i < 3; i++) {
            button.findViewById(R.id.card).performClick();
        }
        assertEquals(Arrays.asList(PicoDevice.AverageMode.Average3, PicoDevice.AverageMode.Average5,
                PicoDevice.AverageMode.None), heard);
        // Back at None the label reads "1x".
        assertEquals("1x", ((TextView) button.findViewById(R.id.lblScanCount)).getText().toString());
    }

    @Test
    public void filterBarReportsTheChosenFamiliesInOrder() {
        FilterBar bar = new FilterBar(context, null);
        List<List<SwatchFilter.ColorFamily>> heard = new ArrayList<>();
        bar.setOnActionListener(new FilterBar.ActionListener() {
            @Override public void onFiltersChanged(List<SwatchFilter.ColorFamily> filters) { heard.add(filters); }
            @Override public void onSelectToggled(boolean open) { }
            @Override public void onSelectAll() { }
            @Override public void onShareClick() { }
            @Override public void onAddClick() { }
            @Override public void onBookmarkClick() { }
            @Override public void onCompareClick() { }
            @Override public void onDeleteClick() { }
        });
        android.view.ViewGroup filters = bar.findViewById(R.id.layFilters);
        // One row per ColorFamily value, with the toggle at child 1 of each row.
        assertEquals(SwatchFilter.ColorFamily.values().length, filters.getChildCount());
        // Child 8 is tapped before child 3, yet the list reads Blue then Favorite; tapping child 3
        // again removes Blue, so child 3 is Blue and the report follows row order, not tap order.
        TestSupport.tap(((android.view.ViewGroup) filters.getChildAt(8)).getChildAt(1));
        TestSupport.tap(((android.view.ViewGroup) filters.getChildAt(3)).getChildAt(1));
        assertEquals(Arrays.asList(SwatchFilter.ColorFamily.Blue, SwatchFilter.ColorFamily.Favorite), last(heard));
        TestSupport.tap(((android.view.ViewGroup) filters.getChildAt(3)).getChildAt(1));
        assertEquals(Arrays.asList(SwatchFilter.ColorFamily.Favorite), last(heard));
        // Clearing reports an empty list rather than reporting nothing.
        bar.findViewById(R.id.btnFilterClear).performClick();
        assertTrue(last(heard).isEmpty());
    }

    @Test
    public void dimensionInputKeepsItsLimits() {
        // Limits come from the attribute set: min 1, max 100.
        DimensionInputItem item = new DimensionInputItem(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.picoMaxValue, "100").addAttribute(R.attr.picoMinValue, "1").build());
        // 250 is over the maximum, so the value is 100 and the field's text is rewritten to "100".
        item.inputField.setText("250");
        assertEquals(100f, item.getValue(), 0);
        assertEquals("100", item.inputField.getText().toString());
        // 0.5 is under the minimum of 1, so it reads as 1; 2.75 lies inside the range and keeps
        // its fraction.
        item.inputField.setText("0.5");
        assertEquals(1f, item.getValue(), 0);
        item.inputField.setText("2.75");
        assertEquals(2.75f, item.getValue(), 0);
        // An empty field reads as 0, not as the minimum.
        item.inputField.setText("");
        assertEquals(0f, item.getValue(), 0);
    }

    @Test
    public void circleButtonReportsALongPressWithoutAClick() {
        CircleButton button = new CircleButton(context, null);
        List<String> heard = new ArrayList<>();
        button.setOnClickListener(v -> heard.add("click"));
        button.setOnLongClickListener(v -> heard.add("long"));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The idle between down and up must outlast the long-press timeout for "long" to be heard
        // and for the up to fire no click; the tap after it then gives a click alone.
        TestSupport.idle(1);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        TestSupport.tap(button);
        assertEquals(Arrays.asList("long", "click"), heard);
    }

    /**
     * Passes as long as nothing throws; there are no assertions.
     */
    @Test
    public void viewsTakeTintsAndDrawBeforeTheirContent() {
        new CircleCard(context, null).setIconTint(Color.RED);
        NoItemsView empty = new NoItemsView(context, null);
        // An exact 200 by 200 measure and layout gives the view a non-zero size, so draw has real
        // bounds to paint into.
        empty.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        empty.layout(0, 0, 200, 200);
        empty.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Fails with IndexOutOfBoundsException on an empty list, so a listener that never fired fails
     * the assertion that uses this.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
