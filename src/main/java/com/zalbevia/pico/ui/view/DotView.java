package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalbevia.pico.nippon.R;

/**
 * A dot view with a fill and an optional stroke
 */
public final class DotView extends View implements View.OnTouchListener {
    private final Paint paint;

    private boolean hasStroke;
    private int fillColor;
    private int strokeColor;

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);

        paint = new Paint();

        paint.setAntiAlias(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotView);

        // Fill and stroke are applied only when present; an unset fill stays 0, which is
        // transparent.
        if (a.hasValue(R.styleable.DotView_picoFillColor)) {
            setFill(a.getColor(R.styleable.DotView_picoFillColor, Color.TRANSPARENT));
        }
        if (a.hasValue(R.styleable.DotView_picoStrokeColor)) {
            setStroke(a.getColor(R.styleable.DotView_picoStrokeColor, Color.TRANSPARENT));
        }

        // The stroke width defaults to 0. It also shrinks the fill radius even when no stroke is
        // drawn.
        paint.setStrokeWidth(a.getDimensionPixelSize(R.styleable.DotView_picoStrokeWidth, 0));

        a.recycle();
    }

    /**
     * Returns the smallest dimension of this dot that avoids overlap with layout padding
     *
     * @return dimension
     */
    private float getDiameter() {
        // Uses the smaller side of the padded content area. For example, 48×40 with 4 px padding
        // on every side gives min(40, 32) = 32.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas)  {
        // Draw fill
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        // The radius is reduced by half the stroke width so the stroke, centered on this radius,
        // ends at the content edge. For example, a diameter of 32 with a stroke of 4 gives radius
        // 14 and an outer edge of 16.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                (getDiameter() - paint.getStrokeWidth()) / 2, paint );

        if (hasStroke) {
            // Draw stroke
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    (getDiameter() - paint.getStrokeWidth()) / 2, paint);
        }
    }

    /**
     * Sets whether the view draws grey when pressed
     *
     * @param view view to touch
     * @param event touch event
     *
     * @return always true
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every event is consumed. Events other than down, up and cancel return without a redraw.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Restore original fill color
                paint.setColorFilter(null);
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // Draw tap overlay
                int mask = Color.argb(64, 0, 0, 0);
                // SRC_ATOP with alpha 64 (about 25% black) darkens only the pixels already drawn,
                // covering both fill and stroke.
                paint.setColorFilter(new PorterDuffColorFilter(mask, PorterDuff.Mode.SRC_ATOP));
                break;
            }
            default:
                return true;
        }

        // Refresh view
        postInvalidate();

        return true;
    }

    /**
     * Fills the dot drawing with the given color
     *
     * @param color color
     */
    public void setFill(int color) {
        fillColor = color;
        postInvalidate();
    }

    /**
     * Draws a stroke on the dot of the given color
     *
     * @param color color
     */
    public void setStroke(int color) {
        // hasStroke is never cleared here, so once a stroke is set it stays drawn; only its color
        // can change.
        hasStroke= true;
        strokeColor = color;
        postInvalidate();
    }
}
