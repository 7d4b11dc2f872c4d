package com.zalbevia.pico.ui.activity.welcome;

import android.content.Intent;

import com.zalbevia.pico.catalog.Region;
import com.zalbevia.pico.ui.activity.settings.RegionActivity;

/**
 * The region list of the settings. Choosing a region finishes the welcome's last stage, 6.
 */
public final class WelcomeRegionActivity extends RegionActivity {

	@Override
	public void onRegionSelected(Region region) {
		super.onRegionSelected(region);
		Intent result = new Intent();
		result.putExtra("resultDoneStage", 6);
		setResult(RESULT_OK, result);
	}
}
