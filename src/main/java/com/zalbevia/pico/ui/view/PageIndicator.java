/*
 * Draws a row of dots whose size and opacity follow a scroll position: the current page is
 * highlighted, and the highlight blends into the next page during a swipe. setViewPager registers
 * a page-change listener that passes each scroll position and fraction to setPosition, and it
 * reads the dot count from the pager's adapter at that moment. onMeasure derives the width from
 * the count, and onDraw spaces the dots evenly across it.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class PageIndicator extends View {

    private final Paint dotPaint;
    private int count = 0;
    private int index = 0;
    private float offset = 0;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Make sure our onDraw will be called
        setWillNotDraw(false);

        // Create drawing objects
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);
    }


    /**
     * Alpha ranges from 32 to 160. As offset goes from 0 to 1, the current dot fades from 160 to
     * 32 and the next dot rises by the same amount; for example, offset 0.25 gives 128 and 64. All
     * other dots stay at 32.
     */
    private int dotAlpha(int dotIndex) {
        int alpha = 32;
        if (dotIndex == index) {
            return (int) (128 * (1f - offset)) + 32;
        } else if (dotIndex == index + 1) {
            return (int) (128 * offset) + 32;
        }
        return alpha;
    }

    /**
     * The radius moves between a third and a half of the height in the same way as dotAlpha, so at
     * offset 0 the current dot spans the full height.
     */
    private float dotRadius(int dotIndex) {
        float minRadius = getHeight() / 3f;
        float maxRadius = getHeight() / 2f;
        if (dotIndex == index) {
            return minRadius + (maxRadius - minRadius) * (1f - offset);
        } else if (dotIndex == index + 1) {
            return minRadius + (maxRadius - minRadius) * offset;
        }
        return minRadius;
    }

    public final void setCount(int value) {
        count = value;
        // The measured width depends on count, so this needs a new layout pass and not only a
        // redraw.
        requestLayout();
    }

    public final void setIndex(int value) {
        setPosition(value, 0);
    }

    public final void setPosition(int value, float offset) {
        index = value;
        this.offset = offset;
        // postInvalidate allows this to be called from a thread other than the UI thread.
        postInvalidate();
    }

    public final void setViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 to 1 between page position and position + 1, which
                // matches the index/offset pair the dot helpers expect.
                setPosition(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setCount(viewPager.getAdapter().getCount());
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Draw all dots
        for (int i = 0; i < count; i++) {
            dotPaint.setAlpha(dotAlpha(i));
            // Padding of half the height keeps the first and last dots, whose largest radius is
            // half the height, inside the view. For example, width 100, height 20 and count 3 give
            // spacing 40 and centres at 10, 50 and 90.
            float padding = getHeight() / 2f;
            float spacing = 0;
            if (count > 1) {
                spacing = (getWidth() - (padding * 2)) / (count - 1);
            }
            canvas.drawCircle(padding + (i * spacing), padding, dotRadius(i), dotPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width is used as given; in every other mode the width is derived from the
        // count.
        if (mode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Height follows the spec, width grows with the number of dots
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // For example, height 12 and 3 dots give 3 * 12 * 5 / 3 = 60 px; the division comes after
        // the multiplications. A single dot or none gives a square view.
        int w = count > 1 ? count * h * 5 / 3 : h;

        setMeasuredDimension(w, h);
    }
}
