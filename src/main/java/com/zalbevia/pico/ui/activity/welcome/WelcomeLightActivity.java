/*
 * Status-light step. It shows a pager of three text pages, each a page_light TextView whose color
 * tags are rendered from the PAGES strings, tied to a page indicator. Back returns
 * resultCaring=true, which the checklist stores as the status-light step's completion flag.
 */
package com.zalbevia.pico.ui.activity.welcome;

import android.content.Intent;
import android.os.Bundle;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalbevia.pico.color.TextFormatter;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.zalbevia.pico.ui.view.PageIndicator;
import com.zalbevia.pico.ui.view.ViewPagerAdapter;

public final class WelcomeLightActivity extends PicoActivity {

	/**
	 * The page count and order come straight from this array, so adding a string here adds a page.
	 */
	private static final int[] PAGES = {R.string.status_light_1, R.string.status_light_2, R.string.status_light_3};
	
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
		ViewPager pager = findViewById(R.id.pager);
		pager.setAdapter(new ViewPagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The inflated page is not attached (false) because it is added to the container
				// explicitly on the next lines.
				TextView page = (TextView) getLayoutInflater().inflate(R.layout.page_light, container, false);
				page.setText(TextFormatter.parseColorTags(getString(PAGES[position])));
				// instantiateItem adds the page to the container itself and returns the view as
				// the page's key object.
				container.addView(page);
				return page;
			}
		});
		PageIndicator indicator = findViewById(R.id.pageIndicator);
		indicator.setViewPager(pager);
	}
}
