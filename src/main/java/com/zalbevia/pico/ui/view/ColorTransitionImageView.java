package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalbevia.pico.color.DisplayUtils;

/**
 * An image view that animates a circular color fill
 */
public final class ColorTransitionImageView extends ImageView {
    private Paint paint = new Paint();
    private float radius;
    private float centerX, centerY;

    public ColorTransitionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.TRANSPARENT);
    }

    /**
     * For example, a view 200 px tall gets a maximum radius of 300 px.
     */
    private float getMaxRadius() {
        return getHeight() * 1.5f;
    }

    /**
     * Backward grows a circle from radius 0 at a random point. Forward sets the full radius, so
     * the next draw fills at once and stores the color as the background.
     */
    public void startFill(int color, boolean backward) {
        if (backward) {
            // Recolor the background to contain the previous color
            setBackgroundColor(paint.getColor());

            radius = 0;

            centerX = DisplayUtils.randomInRange(0, getWidth());
            centerY = DisplayUtils.randomInRange(0, getHeight());
        } else {
            radius = getMaxRadius();
        }

        // This must come after the backward branch has copied the previous paint color into the
        // background.
        paint.setColor(color);

        // Start drawing the new color
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas)  {
        // The circle is drawn before super.onDraw so the image content is painted on top of the
        // fill.
        canvas.drawCircle(centerX, centerY, radius, paint);

        super.onDraw(canvas);

        // Increase the radius (reveal more color)
        float fraction = 14.705882f;

        // Each frame adds height / 14.705882 to the radius. Since the maximum is 1.5 × height,
        // growth from 0 always takes 23 frames; for example, 200 px tall gives about 13.6 px per
        // frame up to 300 px.
        if (radius < getMaxRadius()) {
            radius += getHeight() / fraction;
            postInvalidateOnAnimation();
        } else {
            // Keep the fill color as the background
            setBackgroundColor(paint.getColor());
        }
    }
}
