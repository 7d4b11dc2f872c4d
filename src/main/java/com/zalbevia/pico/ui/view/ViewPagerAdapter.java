package com.zalbevia.pico.ui.view;

import android.view.View;
import android.view.ViewGroup;

import b.r.a.a_2;

public abstract class ViewPagerAdapter extends a_2 {
	@Override
	public final boolean h(View view, Object object) {
		return view == object;
	}

	@Override
	public final void a(ViewGroup container, int position, Object object) {
		// Each page object must be a View held by this container; any other type fails the cast.
		container.removeView((View) object);
	}
}
