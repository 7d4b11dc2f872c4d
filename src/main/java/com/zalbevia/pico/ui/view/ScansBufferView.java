/*
 * A row of five coloured dots that shows the scans collected toward an average. setAverageMode
 * sets the dot size, hides the last two dots and their spacers unless the mode is Average5, and
 * hides the whole view when averaging is off. setVisible combines a caller flag with that rule.
 * setScans converts each Lab scan to RGB through the shared profile converter and fills the
 * matching dot.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import com.zalbevia.pico.color.DisplayUtils;
import com.zalbevia.pico.device.PicoDevice.AverageMode;
import com.zalbevia.pico.colorspace.LabColor;
import com.zalbevia.pico.colorspace.RgbColor;
import com.zalbevia.pico.colorspace.RgbProfile;
import com.zalbevia.pico.nippon.R;

import java.util.ArrayList;
import java.util.List;

public final class ScansBufferView extends FrameLayout {

    private View mainLayout;
    private DotView[] dotViews;
    private Space firstSpacer;
    private Space secondSpacer;

    /**
     * Starts as None, and the constructor applies that mode, so the view begins hidden.
     */
    private AverageMode averageMode = AverageMode.None;

    /**
     * Visibility requested by the caller, kept apart from the mode so that either one can hide the
     * view without losing the other's setting.
     */
    private boolean visibleFlag = true;

    public ScansBufferView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_scans_buffer, this, true);
        mainLayout = findViewById(R.id.layMain);
        dotViews = new DotView[5];
        dotViews[0] = findViewById(R.id.scanView1);
        dotViews[1] = findViewById(R.id.scanView2);
        dotViews[2] = findViewById(R.id.scanView3);
        dotViews[3] = findViewById(R.id.scanView4);
        dotViews[4] = findViewById(R.id.scanView5);
        firstSpacer = findViewById(R.id.space3);
        secondSpacer = findViewById(R.id.space4);

        setAverageMode(AverageMode.None);
    }

    public final void clearScans() {
        setScans(new ArrayList<>());
    }

    public final void setAverageMode(AverageMode value) {
        // Update mode
        averageMode = value;

        // Paddings
        FrameLayout.LayoutParams params = (LayoutParams) mainLayout.getLayoutParams();
        // Average5 uses a 5 dp bottom margin and 18 dp dots instead of 28 dp. For example, five 18
        // dp dots take 90 dp, against 84 dp for three 28 dp dots.
        params.bottomMargin = (int) DisplayUtils.dpToPx(getContext(), averageMode == AverageMode.Average5 ? 5 : 0);

        // Dot size
        int size = (int) DisplayUtils.dpToPx(getContext(), averageMode == AverageMode.Average5 ? 18 : 28);
        for (View v : dotViews) {
            v.getLayoutParams().width = size;
            v.getLayoutParams().height = size;
        }

        // Visibility
        setVisibility(visibleFlag && averageMode != AverageMode.None ? VISIBLE : GONE);
        dotViews[3].setVisibility(averageMode == AverageMode.Average5 ? VISIBLE : GONE);
        dotViews[4].setVisibility(averageMode == AverageMode.Average5 ? VISIBLE : GONE);
        firstSpacer.setVisibility(averageMode == AverageMode.Average5 ? VISIBLE : GONE);
        secondSpacer.setVisibility(averageMode == AverageMode.Average5 ? VISIBLE : GONE);
    }

    public final void setScans(List<LabColor> scans) {
        // All five dots are updated whatever the mode. Only the first five scans are used, and
        // missing scans are drawn as hollow white outlines. getScanCount must not exceed five.
        int max = AverageMode.Average5.getScanCount();
        for (int i = 0; i < max; i++) {
            int fillColor = Color.TRANSPARENT;
            int strokeColor = Color.WHITE;
            if (i < scans.size()) {
                // Each Lab scan is converted to RGB components, which are packed into an opaque
                // Android colour.
                RgbColor rgb = RgbProfile.converter.toColorFormats(scans.get(i));
                fillColor = Color.rgb(rgb.red, rgb.green, rgb.blue);
                strokeColor = fillColor; // Same color
            }
            dotViews[i].setFill(fillColor);
            dotViews[i].setStroke(strokeColor);
        }
    }

    public final void setVisible(boolean value) {
        visibleFlag = value;
        setVisibility(visibleFlag && averageMode != AverageMode.None ? VISIBLE : GONE);
    }

}
