/*
 * Shows the chosen RGB and CMYK colour profiles and lets the user change either one through
 * ListSelectActivity. A click records which profile is being picked, then launches the list with
 * the profile names and the stored index. onActivityResult writes the returned index to AppPrefs
 * for that profile and refreshes its subtitle. The pickingCmyk flag links each launch to its
 * result, and it survives recreation through the saved instance state.
 */
package com.zalbevia.pico.ui.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.zalbevia.pico.ui.view.LineItem;

public final class ColorSettingsActivity extends PicoActivity {

    private LineItem rgbItem;
    private LineItem cmykItem;

    /**
     * Both pickers use request code 0, so this flag is the only thing that tells a returned index
     * which profile it belongs to. It must be set before the picker starts, and it is kept when
     * the screen is recreated while the picker is open.
     */
    private boolean pickingCmyk;

    private void refreshCmykSubtitle() {
        cmykItem.setSubtitle(AppPrefs.getCmykProfileName(this));
    }

    private void refreshRgbSubtitle() {
        rgbItem.setSubtitle(AppPrefs.getRgbProfileName(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ListSelectActivity sets RESULT_OK only when the selection differs from the index it
        // started with. An unchanged pick therefore stores nothing.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 0: {
                // Falls back to index 0 when the extra is absent.
                int index = data.getIntExtra("extraSelectedIndex", 0);

                if (pickingCmyk) {
                    AppPrefs.setCmykColorProfile(this, index);
                    refreshCmykSubtitle();
                }
                else {
                    AppPrefs.setRgbColorProfile(this, index);
                    refreshRgbSubtitle();
                }

                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initLayout(savedInstanceState, R.layout.activity_color_settings);

        // The flag is restored before anything reads it, so a result that arrives after recreation
        // goes to the right profile.
        if (savedInstanceState != null) {
            pickingCmyk = savedInstanceState.getBoolean("pickingCmyk");
        }

        rgbItem = findViewById(R.id.itemRgbColorProfile);
        cmykItem = findViewById(R.id.itemCmykColorProfile);
        // Subtitles are read from AppPrefs on every creation and again after each accepted pick.
        refreshRgbSubtitle();
        refreshCmykSubtitle();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("pickingCmyk", pickingCmyk);
    }

    public void onCmykColorProfileClick(View view) {
        // Must be set before startActivityForResult, because both launches share request code 0.
        pickingCmyk = true;
        Intent intent = new Intent(this, ListSelectActivity.class);
        intent.putExtra("extraTitle", "CMYK");
        intent.putExtra("extraItems",
                AppPrefs.getCmykProfileNames());
        // The stored index becomes both the preselected and the initial index of the list.
        intent.putExtra("extraDefIndex",
                AppPrefs.getCmykColorProfile(this));
        startActivityForResult(intent, 0);
    }

    public void onRgbColorProfileClick(View view) {
        pickingCmyk = false;
        Intent intent = new Intent(this, ListSelectActivity.class);
        intent.putExtra("extraTitle", "RGB");
        intent.putExtra("extraItems",
                AppPrefs.getRgbProfileNames());
        intent.putExtra("extraDefIndex",
                AppPrefs.getRgbColorProfile(this));
        startActivityForResult(intent, 0);
    }
}
