/*
 * A frame that paints its own rounded-rectangle background and darkens it while touched. The fill
 * colour and corner radius come from XML attributes or from setColor. onSizeChanged keeps the
 * rectangle matched to the view size, and onDraw paints the fill and then, while pressed, a
 * translucent black overlay. Setting a click listener installs a touch listener that tracks the
 * pressed state and uses a gesture detector to turn single taps into clicks.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;

import com.zalbevia.pico.nippon.R;

public final class RoundedLayout extends FrameLayout {

    private final Paint fillPaint;
    private int fillColor;
    private RectF bounds;
    private float cornerRadius;

    // Touch event control
    private OnClickListener clickListener;
    private int pressedColor;
    private boolean pressed;

    public RoundedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Basic initialization
        fillColor = Color.WHITE;
        // An alpha of 51 out of 255 gives a 20% black overlay drawn over the fill while pressed.
        pressedColor = Color.argb(51, 0, 0, 0);
        pressed = false;
        // FrameLayout otherwise skips onDraw, and the background is painted there.
        setWillNotDraw(false);

        // Init paint
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // Obtain some attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedLayout);
        if (a.hasValue(R.styleable.RoundedLayout_picoColor)) setColor(a.getColor(R.styleable.RoundedLayout_picoColor, 0x00));
        // The radius is stored in pixels as read, with no separate invalidate, since this runs
        // before the first draw.
        if (a.hasValue(R.styleable.RoundedLayout_picoCornerRadius)) cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedLayout_picoCornerRadius, 0);
        a.recycle();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        fillPaint.setColor(fillColor);
        // onDraw runs before the children are drawn, so the children appear on top of this
        // background.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        if (pressed) {
            fillPaint.setColor(pressedColor);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        }
    }

    @Override
    protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The rectangle starts at the view's own origin because onDraw works in local coordinates.
        bounds = new RectF(0, 0, width, height);
    }

    public final void setColor(int value) {
        fillColor = value;
        invalidate();
    }

    @Override
    public final void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
        // Each call installs a new TouchGestureListener in place of any earlier one. The pressed
        // overlay only works after a click listener has been set.
        setOnTouchListener(new TouchGestureListener());
    }

    private final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener implements OnTouchListener {

        private final GestureDetectorCompat gestureDetector;

        public TouchGestureListener() {
            gestureDetector = new GestureDetectorCompat(getContext(), this);
        }

        @Override
        public final boolean onDown(MotionEvent e) {
            // Returning true from onDown makes the detector keep following the gesture so that it
            // can report onSingleTapUp.
            return true;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            if (clickListener != null) {
                clickListener.onClick(RoundedLayout.this);
            }
            return true;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // The pressed state is updated from the raw events before the detector sees them. The
            // overlay therefore appears on touch down and clears on up or cancel, whether or not
            // the gesture counts as a tap.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    pressed = true;
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    pressed = false;
                    invalidate();
                    break;
                }
            }
            // The detector returns true from onDown, so this view consumes the whole gesture.
            return gestureDetector.onTouchEvent(event);
        }
    }
}
