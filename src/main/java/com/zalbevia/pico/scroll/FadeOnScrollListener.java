/*
 * Fades, shrinks and flattens a header view as the attached RecyclerView scrolls, applying the
 * same factor, taken from the scroll offset, to the header's alpha, height and vertical scale.
 */
package com.zalbevia.pico.scroll;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class FadeOnScrollListener extends RecyclerView.OnScrollListener {

	private RecyclerView recyclerView;
	private View headerView;
	private int maxHeight = -1;

	public FadeOnScrollListener(RecyclerView recyclerView, View headerView) {
		this.recyclerView = recyclerView;
		this.headerView = headerView;
	}

	@Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		// Keeps the tallest header height seen, because the height is cut below. For example, a
		// max of 200 with offset 50 gives alpha 0.75 and height 150, and offsets of 200 or more
		// hide the header fully.
		maxHeight = Math.max(headerView.getHeight(), maxHeight);
		float percent = (float)this.recyclerView.computeVerticalScrollOffset() / maxHeight;
		float alpha = 1.f - Math.min(percent, 1.f);

		headerView.setAlpha(alpha);
		ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
		layoutParams.height = Math.round(maxHeight * alpha);
		headerView.setLayoutParams(layoutParams);
		headerView.setScaleY(alpha);
	}
}
