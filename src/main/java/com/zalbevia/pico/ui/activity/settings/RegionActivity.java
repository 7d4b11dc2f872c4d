/*
 * Lets the user pick a region, reusing the list-select layout with its own title. A
 * ColorSelectAdapter is preselected with the stored region and reports each pick back to this
 * activity. The activity writes the pick straight to AppPrefs and returns nothing to its caller.
 */
package com.zalbevia.pico.ui.activity.settings;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.catalog.Region;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;

public class RegionActivity extends PicoActivity
        implements ColorSelectAdapter.OnColorSelectedListener {

    private ColorSelectAdapter regionAdapter;

    @Override
    public void onRegionSelected(Region region) {
        // Saved immediately on each selection, so leaving the screen needs no extra step.
        AppPrefs.setRegion(this, region);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initLayout(savedInstanceState, R.layout.activity_list_select);

        ((TextView) findViewById(R.id.lblTitle))
                .setText(R.string.set_region);

        regionAdapter = new ColorSelectAdapter(this);
        regionAdapter.setSelectedRegion(AppPrefs.getRegion(this));
        regionAdapter.setOnColorSelectedListener(this);

        RecyclerView rcyList = findViewById(R.id.list);
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(regionAdapter);
    }
}
