/*
 * Button made of a label over an underline bar, set up from three optional XML attributes for
 * text, text size and colour. setColor keeps the label and the underline the same colour.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbevia.pico.nippon.R;

public final class UnderlineButton extends FrameLayout {
	private final TextView label;
	private final View underline;

	public UnderlineButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.btn_underline, this, true);

		label = findViewById(R.id.lbl);
		underline = findViewById(R.id.underline);

		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.UnderlineButton);

		// Each attribute is applied only when present, so an unset one keeps the layout's default
		// rather than taking the fallback 0.
		if (attributes.hasValue(R.styleable.UnderlineButton_picoText)) {
			setText(attributes.getString(R.styleable.UnderlineButton_picoText));
		}

		if (attributes.hasValue(R.styleable.UnderlineButton_picoTextSize)) {
			// getDimension already converts to pixels, hence the pixel unit.
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.getDimension(R.styleable.UnderlineButton_picoTextSize, 0));
		}

		if (attributes.hasValue(R.styleable.UnderlineButton_picoColor)) {
			setColor(attributes.getColor(R.styleable.UnderlineButton_picoColor, 0));
		}

		// The TypedArray must be recycled after the last read.
		attributes.recycle();
	}

	public void setColor(int color) {
		label.setTextColor(color);
		underline.setBackgroundColor(color);
	}

	public void setText(String text) {
		label.setText(text);
	}
}
