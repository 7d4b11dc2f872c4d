package com.zalbevia.pico.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.zalbevia.pico.nippon.R;

/**
 * A circular card whose corner radius follows its size. It can be shown with
 * {@link View#VISIBLE} or hidden with {@link View#GONE}, optionally with a scale animation,
 * and can hold a tinted icon.
 */
public final class CircleCard extends CardView {

    private int iconPadding = 0;
    private int iconTint = Color.WHITE;
    private TintImageView iconView;
    /**
     * Starts true, matching the VISIBLE state of a new view.
     */
    private boolean checked = true;

    public CircleCard(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleCard);

        // Padding and tint are read before the icon so that setIcon applies them.
        if (a.hasValue(R.styleable.CircleCard_picoIconPadding)) {
            setIconPadding(a.getDimensionPixelSize(R.styleable.CircleCard_picoIconPadding, 0));
        }

        if (a.hasValue(R.styleable.CircleCard_picoIconTint)) {
            iconTint = a.getColor(R.styleable.CircleCard_picoIconTint, 0);
        }

        if (a.hasValue(R.styleable.CircleCard_picoIcon)) {
            setIcon(a.getResourceId(R.styleable.CircleCard_picoIcon, 0));
        }

        a.recycle();
    }

    public final boolean isChecked() {
        return checked;
    }

    /**
     * Show or hide the card, either with an animated scale or instantly.
     * @param checked If true, {@link View#VISIBLE} will be applied, otherwise {@link View#GONE}.
     * @param animate If true, the scale will be animated.
     */
    public final void setCheckedAnimated(boolean checked, boolean animate) {
        this.checked = checked;

        // A shown card fades and scales to 1, a hidden one to 0.
        final float scale = this.checked ? 1f : 0f;

        if (animate) {
            if (this.checked) {
                // Made visible before growing so the animation can be seen; hiding waits until the
                // animation ends.
                setVisibility(View.VISIBLE);
            }

            animate().alpha(scale).scaleX(scale).scaleY(scale).setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                @Override public final void onAnimationEnd(Animator animation) {
                    // Reads the field when the animation ends, so the visibility follows the
                    // latest call.
                    setVisibility(CircleCard.this.checked ? VISIBLE : GONE);
                }
            });
        } else {
            setAlpha(scale);
            setScaleX(scale);
            setScaleY(scale);

            setVisibility(this.checked ? VISIBLE : GONE);
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Below Lollipop the corner radius is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // Skips zero width. Half the shorter side makes a circle; for example, 48x48 gives a
        // radius of 24.
        if (w > 0) {
            setRadius(Math.min(w, h) / 2f);
        }
    }

    public final void setIcon(int resId) {
        if (iconView == null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            iconView = new TintImageView(getContext());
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
        // White is never applied as a tint; it clears an earlier one. Before setIcon the color is
        // only stored, and setIcon applies it.
        if (iconView != null) {
            iconView.setTintOrClear(iconTint);
        }
    }
}
