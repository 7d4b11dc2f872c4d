/*
 * Draws a vertical battery outline with a rounded body and a top terminal nub, and fills it from
 * the bottom according to a percentage. The outline path is rebuilt on every size change. The
 * drawing code fills the shape through a clip, then strokes the border, and overlays a "?" while
 * the level is unknown. setPercent and setCharging store state and request a redraw; charging
 * overrides the stored level with a full, charging-colored fill.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalbevia.pico.color.DisplayUtils;
import com.zalbevia.pico.nippon.R;

/** A vertical battery icon that is filled and colored according to the battery's level. */
public final class BatteryView extends View {

    private int borderColor;
    private int chargingColor;
    private boolean charging;
    private float borderWidth;
    private int highColor;
    private int lowColor;
    private final Paint paint = new Paint();
    private Path batteryPath;
    /**
     * A negative value means the level is unknown: the fill clip is then empty and onDraw adds the
     * "?" placeholder.
     */
    private int percent = -1;
    private final Rect textBounds = new Rect();

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);

        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DisplayUtils.dpToPx(context, 10f));

        borderColor = ContextCompat.getColor(context, R.color.battery_border);
        chargingColor = ContextCompat.getColor(context, R.color.battery_charging);
        highColor = ContextCompat.getColor(context, R.color.battery_high);
        lowColor = ContextCompat.getColor(context, R.color.battery_low);

        borderWidth = getResources().getDimensionPixelOffset(R.dimen.battery_border_width);
    }

    private Path buildPath() {
        // Each edge is inset by half the border width, so the stroke, which is centered on the
        // path, stays inside the view.
        return createBatteryPath(
                borderWidth / 2,
                borderWidth / 2,
                getWidth() - borderWidth / 2,
                getHeight() - borderWidth / 2);
    }


    private Path createBatteryPath(float left, float top, float right, float bottom) {
        // The corner radius is one twentieth of the bottom edge. For a 60 by 100 view with a 2 px
        // border, right is 59 and bottom is 99, so circleSize is 4.95 and diameter is 9.9.
        final float circleSize = bottom / 20;
        final float diameter = circleSize * 2;
        final float xArcStart = right - diameter;
        // With those numbers, xArcStart is 49.1 and nubInset is (49.1 - 19.67) / 2 = 14.72, so the
        // nub runs from about x 19.67 to 39.33. That is roughly the middle third of the width.
        final float nubInset = (xArcStart - right / 3) / 2;

        final float xBodyEnd = right - circleSize;
        final float xNubEnd = xBodyEnd - nubInset;
        final float xNubStart = circleSize + nubInset;
        // The body's top edge sits below the nub by a fifteenth of the bottom, which is about 7.6
        // in the example.
        final float yTop = top + (bottom / 15);
        final float xBodyStart = left + circleSize;
        final float yBottom = bottom - circleSize;

        final Path path = new Path();

        // Top edge with the terminal nub
        path.moveTo(left + circleSize, yTop);
        path.lineTo(xNubStart, yTop);
        path.lineTo(xNubStart, top);
        path.lineTo(xNubEnd, top);
        path.lineTo(xNubEnd, yTop);
        path.lineTo(xBodyEnd, yTop);
        path.arcTo(new RectF(xArcStart, yTop, right, yTop + diameter), -90, 90);

        // Right side, bottom and left side
        path.lineTo(right, yBottom);
        // The four arcs each sweep 90 degrees clockwise: top right from -90, bottom right from 0,
        // bottom left from 90, top left from 180. Together they close the rounded body.
        path.arcTo(new RectF(xArcStart, bottom - diameter, right, bottom), 0, 90);
        path.lineTo(xBodyStart, bottom);
        path.arcTo(new RectF(left, bottom - diameter, left + diameter, bottom), 90, 90);
        path.lineTo(left, yTop + circleSize);
        path.arcTo(new RectF(left, yTop, left + diameter, yTop + diameter), 180, 90);

        return path;
    }

    private void drawBorder(Canvas c) {
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        // drawLevel restores the clip it set, so the whole outline is stroked.
        c.drawPath(batteryPath, paint);
    }

    private void drawLevel(Canvas c) {
        int percent = charging ? 100 : this.percent;
        // The color changes at exactly 30: a level of 30 uses highColor and 29 uses lowColor.
        int color = charging ? chargingColor : percent >= 30 ? highColor : lowColor;

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        c.save();
        // Only the lower part of the view is kept. At height 100 and 40 percent the clip starts at
        // y 60. At -1 it starts at y 101, so nothing is filled.
        c.clipRect(0, getHeight() * (1 - percent / 100f), getWidth(), getHeight());
        c.drawPath(batteryPath, paint);
        c.restore();
    }

    private void drawPlaceholder(Canvas c) {
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.FILL);
        c.drawText("?",
                getWidth() / 2f,
                getHeight() / 2f - textBounds.exactCenterY(),
                paint);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // The fill is drawn before the border, so the outline is painted over the fill's edge.
        drawLevel(canvas);
        drawBorder(canvas);

        if (percent < 0) {
            drawPlaceholder(canvas);
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // onDraw relies on this path, which depends on the current width and height.
        batteryPath = buildPath();
        paint.getTextBounds("?", 0, 1, textBounds);
    }

    public final void setCharging(boolean charging) {
        this.charging = charging;
        // postInvalidate may be called from any thread, so the level and charging state can be
        // updated off the UI thread.
        postInvalidate();
    }

    public final void setPercent(int percent) {
        this.percent = percent;
        postInvalidate();
    }
}
