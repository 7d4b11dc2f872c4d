/*
 * Shows a chevron icon tinted with a fixed divider color and turns it to point up, down or right.
 * Rotation either jumps straight to the target angle or is animated from the current angle.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalbevia.pico.nippon.R;

/**
 * A tintable arrow icon that can rotate between three directions.
 */
public final class ArrowView extends TintImageView {

    public enum Direction {Up, Down, Right}

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setImageResource(R.drawable.ic_chevron_right);
        setTintResource(R.color.divider_2_dark);
    }

    public final void setDirection(Direction direction, boolean animate) {
        final int rotation;
        // Angles are measured from the chevron's resting right-pointing image, and positive view
        // rotation is clockwise, so Up is -90 and Down is 90.
        switch (direction) {
            case Up:
                rotation = -90;
                break;
            case Down:
                rotation = 90;
                break;
            case Right:
                rotation = 0;
                break;
            default:
                throw new RuntimeException("Invalid arrow direction: " + direction.name());
        }

        if (animate) {
            clearAnimation();
            // The view property animator starts from the current rotation, so a turn that is
            // interrupted continues from where it stopped.
            animate().rotation(rotation);
        } else {
            setRotation(rotation);
        }
    }
}
