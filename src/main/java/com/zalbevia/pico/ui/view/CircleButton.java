/*
 * Draws a circular button in onDraw: a solid fill circle, a translucent press overlay on top, and
 * an optional inner border. A lazily created tinted icon is centered over it. One touch listener
 * drives everything: on down it animates the overlay toward the pressed color, on up it reports a
 * click and fades the overlay back to transparent. A gesture detector fed the same events reports
 * long presses. Each animator step triggers a redraw through onColorChanged. Click and long-click
 * listeners are stored here rather than passed to the base view, so these callbacks are the only
 * ones that fire.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zalbevia.pico.color.ColorAnimator;
import com.zalbevia.pico.color.DisplayUtils;
import com.zalbevia.pico.nippon.R;

/**
 * A circular button that alters its background to show touch input.
 */
public final class CircleButton extends FrameLayout implements ColorAnimator.UpdateListener {

    /**
     * One object serves as both the touch listener and the gesture callback, so longPressed can be
     * shared between the detector's long-press callback and the up handler.
     */
    private final class TouchHandler extends GestureDetector.SimpleOnGestureListener
            implements OnTouchListener {

        private final androidx.core.view.GestureDetectorCompat gestureDetector
                = new androidx.core.view.GestureDetectorCompat(getContext(), this);

        private boolean longPressed;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event keeps the detector tracking the gesture, so it can
            // later report a long press.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // longPressed is set only when a long-click listener exists. Without one, releasing
            // after a long hold still reports a normal click.
            if (longClickListener != null) {
                longPressed = true;
                longClickListener.onLongClick(CircleButton.this);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Each new touch clears the flag left over from the previous one.
                    longPressed = false;
                    touchFeedback.animateTo(pressedColor);
                    break;
                case MotionEvent.ACTION_UP:
                    // A click is reported on ACTION_UP unless this touch was reported as a long
                    // click.
                    if (clickListener != null && !longPressed) {
                        clickListener.onClick(CircleButton.this);
                    }
                    // fall through to clear the pressed color
                case MotionEvent.ACTION_CANCEL:
                    touchFeedback.animateTo(Color.TRANSPARENT);
                    break;
            }

            // For ACTION_DOWN the detector returns true through onDown, which makes this view the
            // touch target for the rest of the gesture.
            return gestureDetector.onTouchEvent(ev);
        }
    }

    /**
     * A single paint draws all three layers, so its style and color are reset before each one.
     */
    private final Paint fillPaint = new Paint();

    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    private int fillColor = Color.WHITE;
    private float radius;
    private TintImageView iconView;
    /**
     * Animates the overlay color and calls onColorChanged on each step.
     */
    private ColorAnimator touchFeedback;

    /** The translucent color to show when the circle is pressed. */
    private int pressedColor = Color.argb(51, 0, 0, 0);
    /** The color to draw the border around the inside of the circle. */
    private int borderColor = Color.TRANSPARENT;

    /** The internal padding around the supplied icon. */
    private int iconPadding = 0;
    /** The tint applied to the supplied icon. */
    private int iconTint = Color.WHITE;

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // FrameLayout, as a ViewGroup, skips onDraw by default; without this call the circle would
        // never be painted.
        setWillNotDraw(false);

        fillPaint.setAntiAlias(true);
        // This 1 dp stroke width is used only by the border pass.
        fillPaint.setStrokeWidth(DisplayUtils.dpToPx(context, 1));

        // The touch overlay starts transparent.
        touchFeedback = new ColorAnimator(Color.TRANSPARENT);
        touchFeedback.setListener(this);

        setOnTouchListener(new TouchHandler());

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleButton);

        if (a.hasValue(R.styleable.CircleButton_picoBackground)) {
            this.fillColor = a.getColor(R.styleable.CircleButton_picoBackground, 0);
        }

        if (a.hasValue(R.styleable.CircleButton_picoBorderColor)) {
            this.borderColor = a.getColor(R.styleable.CircleButton_picoBorderColor, 0);
        }

        if (a.hasValue(R.styleable.CircleButton_picoIconPadding)) {
            setIconPadding(a.getDimensionPixelSize(R.styleable.CircleButton_picoIconPadding, 0));
        }

        if (a.hasValue(R.styleable.CircleButton_picoIconTint)) {
            this.iconTint = a.getColor(R.styleable.CircleButton_picoIconTint, 0);
        }

        // The icon is created last so that it picks up the padding and tint above.
        if (a.hasValue(R.styleable.CircleButton_picoIcon)) {
            setIcon(a.getResourceId(R.styleable.CircleButton_picoIcon, 0));
        }

        a.recycle();
    }

    @Override
    public final void onColorChanged() {
        // Schedules the redraw for the next animation frame, so each animated color step is drawn
        // once per frame.
        postInvalidateOnAnimation();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        final float x = canvas.getWidth() / 2f;
        final float y = canvas.getHeight() / 2f;

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        canvas.drawCircle(x, y, radius, fillPaint);

        final int touchColor = touchFeedback.getColor();
        fillPaint.setColor(touchColor);
        // The overlay uses the same radius as the fill, so the press tint covers the circle
        // exactly. While idle it is transparent.
        canvas.drawCircle(x, y, radius, fillPaint);

        if (borderColor != Color.TRANSPARENT) {
            fillPaint.setColor(borderColor);
            fillPaint.setStyle(Paint.Style.STROKE);
            // The radius shrinks by half the stroke so the border lies inside the fill. For radius
            // 24 and a 3 px stroke, the circle is drawn at 22.5.
            canvas.drawCircle(x, y, radius - fillPaint.getStrokeWidth() / 2, fillPaint);
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The smaller side decides the radius: a 100 by 60 view gets a radius of 30.
        radius = Math.min(w, h) / 2f;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        // The color paints the drawn circle instead of the view's rectangular background.
        this.fillColor = color;
        invalidate();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }

    @Override
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Touch handling is not gated by the enabled state here; disabling the button only dims it
        // to 30 percent.
        setAlpha(enabled ? 1 : 0.3f);
    }

    public final void setIcon(int resId) {
        // The icon view is created once. Later calls only swap its image.
        if (iconView == null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            iconView = new TintImageView(getContext());
            // The stored padding and tint are applied to the new view before it is added.
            setIconPadding(iconPadding);
            setIconTint(iconTint);

            addView(iconView, params);
        }

        iconView.setImageResource(resId);
    }

    private void setIconPadding(int padding) {
        this.iconPadding = padding;
        if (iconView != null) {
            iconView.setPadding(padding, padding, padding, padding);
        }
    }

    public final void setIconTint(int color) {
        iconTint = color;
        // White is the default and is never applied as a tint; it clears an earlier one. Before
        // setIcon the color is only stored, and setIcon applies it.
        if (iconView != null) {
            iconView.setTintOrClear(iconTint);
        }
    }

    @Override
    public final void setOnClickListener(OnClickListener listener) {
        // The listener is not passed to the base class. Clicks are reported only through
        // TouchHandler on ACTION_UP.
        this.clickListener = listener;
    }

    @Override
    public final void setOnLongClickListener(OnLongClickListener listener) {
        this.longClickListener = listener;
    }
}
