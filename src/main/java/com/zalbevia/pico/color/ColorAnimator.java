/*
 * Animates a single ARGB color value: animateTo runs a 200 ms ValueAnimator from the current color
 * to the target, writes each frame's value into color and notifies the listener, which then reads
 * it with getColor.
 */
package com.zalbevia.pico.color;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

public final class ColorAnimator {

    public static interface UpdateListener {
        public void onColorChanged();
    }

    private int color;
    private ValueAnimator animator;
    private UpdateListener listener;

    public ColorAnimator() {

    }

    public ColorAnimator(int startColor) {
        color = startColor;
    }

    /**
     * Cancelling first and starting from the current color lets a new target interrupt a running
     * animation without a jump. setColor does not cancel, so a running animation overwrites that
     * value on its next frame.
     */
    public final void animateTo(int newColor) {
        if (animator != null) {
            animator.cancel();
        }

        animator = ValueAnimator.ofObject(new ArgbEvaluator(), color, newColor);
        animator.setDuration(200);
        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        color = (Integer) animator.getAnimatedValue();
                        if (listener != null) {
                            listener.onColorChanged();
                        }
                    }
                }
        );
        animator.start();
    }

    public final int getColor() {
        return color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void setListener(UpdateListener listener) {
        this.listener = listener;
    }
}
