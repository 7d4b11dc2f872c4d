/*
 * An input row built from a title, an edit field, an optional suffix label and a divider, inflated
 * from a layout and styled through XML attributes. A tap anywhere on the row focuses the field and
 * opens the keyboard. The field and labels are exposed to subclasses, and the field to callers,
 * for further setup.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbevia.pico.color.KeyboardUtils;
import com.zalbevia.pico.nippon.R;

public class PrefixInputItem extends FrameLayout implements View.OnClickListener {

    public final EditText inputField;
    protected final TextView suffixLabel;
    protected final TextView titleLabel;
    protected final View divider;

    public PrefixInputItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.item_prefix_input, this, true);
        titleLabel = findViewById(R.id.lblTitle);
        suffixLabel = findViewById(R.id.lblSuffix);
        inputField = findViewById(R.id.txtInput);
        divider = findViewById(R.id.div);

        // Each attribute is applied only when present, so the layout's own defaults stay otherwise.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PrefixInputItem);
        if (a.hasValue(R.styleable.PrefixInputItem_picoDividerColor)) setDividerColor(a.getColor(R.styleable.PrefixInputItem_picoDividerColor, 0x00));
        if (a.hasValue(R.styleable.PrefixInputItem_picoInputTextColor)) inputField.setTextColor(a.getColor(R.styleable.PrefixInputItem_picoInputTextColor, 0x00));
        // The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX and not scaled
        // again as sp.
        if (a.hasValue(R.styleable.PrefixInputItem_picoInputTextSize)) inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(R.styleable.PrefixInputItem_picoInputTextSize, 0));
        if (a.hasValue(R.styleable.PrefixInputItem_picoSuffix)) setSuffix(a.getString(R.styleable.PrefixInputItem_picoSuffix));
        if (a.hasValue(R.styleable.PrefixInputItem_picoTitle)) setTitle(a.getString(R.styleable.PrefixInputItem_picoTitle));
        if (a.hasValue(R.styleable.PrefixInputItem_picoTitleColor)) setTitleColor(a.getColor(R.styleable.PrefixInputItem_picoTitleColor, 0x00));
        // Recycling returns the TypedArray to the shared pool, so it must not be read after this
        // call.
        a.recycle();

        // Registering itself routes taps on the row outside the field to onClick.
        setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Focus is requested first so that the keyboard opens for this field.
        inputField.requestFocus();
        KeyboardUtils.showKeyboard(inputField);
    }

    public final void setDividerColor(int value) {
        divider.setBackgroundColor(value);
    }

    public final void setSuffix(String value) {
        suffixLabel.setText(value);
        // A null or empty suffix hides the label as GONE, so it takes no space in the row.
        suffixLabel.setVisibility(value != null && value.length() > 0 ? VISIBLE : GONE);
    }

    public final void setTitle(String value) {
        titleLabel.setText(value);
    }

    public final void setTitleColor(int value) {
        titleLabel.setTextColor(value);
    }
}
