/*
 * Shows two fixed calibration pages, each a message and an image, and switches between them on a
 * 3-second timer. Swiping is turned off, so only the timer changes pages. The timer task reposts
 * itself through a Handler until stopAutoScroll removes it.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.pico.nippon.R;

/** A view pager that alternates between the two calibration pages every few seconds. */
public final class CalibratePager extends SwipeableViewPager {

    private final Handler handler = new Handler();
    /**
     * Flips between page 0 and page 1, then schedules itself again. Once started, the loop runs
     * until its callbacks are removed.
     */
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(getCurrentItem() == 0 ? 1 : 0);
            handler.postDelayed(autoScrollTask, 3000);
        }
    };

    public CalibratePager(Context context, AttributeSet attrs) {
        super(context, attrs);

        setSwipingEnabled(false);
        setAdapter(new CalibrationPageAdapter());

        // The first switch is scheduled at construction, so auto-scrolling begins without any call
        // from the owner.
        handler.postDelayed(autoScrollTask, 3000);
    }

    public final void stopAutoScroll() {
        // Removes only the pending run. Without this call the task keeps rescheduling itself as
        // long as the handler's looper runs.
        handler.removeCallbacks(autoScrollTask);
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    private class CalibrationPageAdapter extends ViewPagerAdapter {

        @Override
        public final int getCount() {
            return 2;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent and added to the container by hand. The
            // returned view serves as the page's key.
            View child = LayoutInflater
                    .from(container.getContext())
                    .inflate(R.layout.page_calibrate, null, false);

            TextView label = child.findViewById(R.id.lbl);
            ImageView image = child.findViewById(R.id.img);

            label.setText(position == 0 ? R.string.calibrate_msg_1 : R.string.calibrate_msg_2);
            image.setImageResource(position == 0 ? R.drawable.calibration_1 :
                R.drawable.calibration_2);

            container.addView(child);

            return child;
        }
    }
}
