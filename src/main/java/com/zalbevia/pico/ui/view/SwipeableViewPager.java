/*
 * ViewPager whose paging gestures can be switched off, and whose height wraps its tallest page
 * instead of filling the parent.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SwipeableViewPager extends androidx.viewpager.widget.ViewPager {
	private boolean swipingEnabled = true;

	public SwipeableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// When disabled, both touch handlers return false, so the pager neither steals drags from
		// its pages nor consumes them itself.
		if (swipingEnabled) {
			return super.onInterceptTouchEvent(event);
		}

		return false;
	}

	// Sizes the pager to the height of its tallest child
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;

		// Only pages currently added as children are measured, each with an unbounded height so it
		// reports its natural size; pages of 120 and 200 px give 200, and no children give 0.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			height = Math.max(height, child.getMeasuredHeight());
		}

		// EXACTLY overrides whatever height the parent offered, including match_parent.
		heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (swipingEnabled) {
			return super.onTouchEvent(event);
		}

		return false;
	}

	public final void setSwipingEnabled(boolean enabled) {
		swipingEnabled = enabled;
	}
}
