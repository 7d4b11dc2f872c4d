/*
 * Shows the regulatory layout through initLayout, with no further logic.
 */
package com.zalbevia.pico.ui.activity.help;

import android.os.Bundle;

import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;

public final class RegulatoryActivity extends PicoActivity {
    @Override protected final void onCreate(Bundle savedInstanceState) { initLayout(savedInstanceState, R.layout.activity_regulatory); }
}
