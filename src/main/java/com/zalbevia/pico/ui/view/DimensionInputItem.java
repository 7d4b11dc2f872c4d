package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zalbevia.pico.color.TextFormatter;
import com.zalbevia.pico.nippon.R;

/**
 * An input list item for receiving dimension number input
 */
public final class DimensionInputItem extends PrefixInputItem implements TextWatcher,
        TextView.OnEditorActionListener {
    /**
     * Set only during setValue, so programmatic text updates do not reach the input change
     * listener.
     */
    private boolean suppressCallbacks;
    private DoneListener doneListener;
    private InputChangeListener inputChangeListener;
    private final int maxValue;
    private final int minValue;

    public DimensionInputItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        suppressCallbacks = false;

        inputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        inputField.addTextChangedListener(this);
        inputField.setOnEditorActionListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DimensionInputItem);

        // Both default to 0. With neither set, every parsed value clamps to 0.
        maxValue = a.getInteger(R.styleable.DimensionInputItem_picoMaxValue, 0);
        minValue = a.getInteger(R.styleable.DimensionInputItem_picoMinValue, 0);

        a.recycle();

        setOnClickListener(this);
    }

    /**
     * Returns the value entered in this view's text field by the user, coerced to a float
     *
     * @return a float
     */
    public float getValue() {
        // Out-of-range input is rewritten in the field as a side effect. For example, with min 1
        // and max 100, "250" returns 100 and the field shows "100". That rewrite fires
        // onTextChanged with callbacks not suppressed.
        try {
            float val = Float.parseFloat(inputField.getText().toString());

            // Keep number within the allowed range
            if (val < minValue || val > maxValue) {
                // Clamp the value
                val = Math.min(Math.max(val, minValue), maxValue);

                // Display the value
                inputField.setText(String.valueOf((int)val));
                // Move cursor to end of line
                inputField.setSelection(inputField.length());
            }

            // Empty or non-numeric text falls through to return 0, even when 0 is outside the
            // allowed range.
            return val;
        } catch (NumberFormatException e) {}

        // Return zero as a default
        return 0;
    }

    /**
     * TextWatcher callback
     */
    @Override
    public void afterTextChanged(Editable s) {}

    /**
     * TextWatcher callback
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * OnEditorActionListener callback
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false lets the editor still perform its default Done handling after the
        // listener runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Publish the Done callback
            if (doneListener != null) {
                doneListener.onDone();
            }
        }

        // Allow other callbacks
        return false;
    }

    /**
     * TextWatcher callback
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Publish input change callback
        if (!suppressCallbacks && inputChangeListener != null) {
            inputChangeListener.onInputChanged();
        }
    }

    /**
     * Sets the listener to be notified when the user indicates the input entry is complete via the
     * keyboard
     *
     * @param doneListener listener
     */
    public void setOnDoneListener(DoneListener doneListener) {
        this.doneListener = doneListener;
    }

    /**
     * Sets the listener to be notified when the user input changes through this view's text field
     *
     * @param inputChangeListener listener
     */
    public void setOnInputChangeListener(InputChangeListener inputChangeListener) {
        this.inputChangeListener = inputChangeListener;
    }

    /**
     * Sets the dimension value in this view's text field
     *
     * @param value dimension
     */
    public void setValue(float value) {
        // The flag is cleared right after setText, so only the text change caused by this call is
        // silenced.
        suppressCallbacks = true;
        inputField.setText(TextFormatter.formatNumber(value));
        suppressCallbacks = false;
    }

    /*-===============================-*
     | LISTENER INTERFACES & CALLBACKS |
     *=================================*/

    public interface DoneListener {
        void onDone();
    }

    public interface InputChangeListener {
        void onInputChanged();
    }
}
