/*
 * Keeps an EditText's font size scaled so its current text fills the field's inner width, bounded
 * by two dimension resources. The constructor registers the watcher on the field, and every text
 * change reruns the fit, so callers need no separate call after typing.
 */
package com.zalbevia.pico.ui.view;

import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;

import com.zalbevia.pico.nippon.R;

public final class AutoSizeTextWatcher implements TextWatcher {
	private final EditText editText;

	private Rect bounds = new Rect();
	private float maxTextSize;
	private float minTextSize;

	public AutoSizeTextWatcher(EditText editText) {
		this.editText = editText;

		// Read as whole pixels so they compare directly with getTextSize, which is also in pixels.
		maxTextSize = editText.getContext().getResources().getDimensionPixelSize(R.dimen.text_color_data_max);
		minTextSize = editText.getContext().getResources().getDimensionPixelSize(R.dimen.text_color_data_min);
		this.editText.addTextChangedListener(this);
	}

	public EditText getEditText() {
		return editText;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	// Scales the text to fill the available width, clamped to the min/max sizes
	public final void fitTextSize() {
		float availableWidth = editText.getWidth() - editText.getPaddingStart() - editText.getPaddingEnd();

		editText.getPaint().getTextBounds(editText.getText().toString(), 0, editText.getText().length(), bounds);

		// Scales the current size by how much wider the space is than the drawn text: at 40px,
		// with 300px available and text 200px wide, this gives 60, then 55 after the margin below.
		// Empty text with a positive width gives infinity, which clamps to maxTextSize.
		float maxStretchedTextSize = editText.getTextSize() * availableWidth / bounds.width();
		float textSize = Math.min(Math.max(maxStretchedTextSize - 5, minTextSize), maxTextSize);

		// The pixel unit matches the units of both bounds and of getTextSize.
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fitTextSize();
	}
}
