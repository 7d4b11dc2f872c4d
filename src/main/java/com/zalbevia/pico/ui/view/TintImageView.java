/*
 * ImageView with helpers that tint its drawable with a solid colour or clear the tint.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

public class TintImageView extends AppCompatImageView {
	public TintImageView(Context context) {
		super(context);
	}

	public TintImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setTint(int color) {
		// SRC_IN keeps the drawable's alpha shape and replaces its colours with the given one.
		setColorFilter(color, PorterDuff.Mode.SRC_IN);
	}

	/**
	 * White is never applied as a tint; it clears an earlier one.
	 */
	public final void setTintOrClear(int color) {
		if (color != Color.WHITE) {
			setTint(color);
		} else {
			clearColorFilter();
		}
	}

	public final void setTintResource(int colorResource) {
		// Resolves the colour resource against the view's context before tinting.
		setTint(ContextCompat.getColor(getContext(), colorResource));
	}
}
