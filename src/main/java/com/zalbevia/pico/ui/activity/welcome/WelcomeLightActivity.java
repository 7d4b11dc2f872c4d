package com.zalbevia.pico.ui.activity.welcome;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.zalbevia.pico.ui.view.PageIndicator;

/**
 * Status light step: paged content with an indicator. Backing out reports resultCaring, which the
 * checklist stores as the status light flag.
 */
public final class WelcomeLightActivity extends PicoActivity {
	
	@Override
	public void onBackPressed() {
		Intent result = new Intent();
		result.putExtra("resultCaring", true);
		setResult(RESULT_OK, result);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initLayout(savedInstanceState, R.layout.activity_welcome_light);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		PageIndicator indicator = (PageIndicator) findViewById(R.id.pageIndicator);
		indicator.setViewPager(pager);
	}
}
