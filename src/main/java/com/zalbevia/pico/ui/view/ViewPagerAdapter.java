/*
 * Base PagerAdapter for pages that are their own key: subclasses must return the page View from
 * instantiateItem, because both methods here treat the key as that View.
 */
package com.zalbevia.pico.ui.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class ViewPagerAdapter extends PagerAdapter {
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
