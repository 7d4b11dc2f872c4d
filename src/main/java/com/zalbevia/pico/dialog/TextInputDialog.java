package com.zalbevia.pico.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.zalbevia.pico.color.KeyboardUtils;
import com.zalbevia.pico.nippon.R;

/**
 * Dialog to ask the user to enter some text.
 * Contains "ok" and "cancel" buttons.
 */
public final class TextInputDialog extends Dialog {

    private final EditText nameInput;
    private final TextView okButton;

    /**
     * resource is the message shown above the input. listener may be null.
     */
    public TextInputDialog(@NonNull Context context, int resource, TextInputListener listener) {
        super(context, R.style.AppTheme_LightDialog);
        setContentView(R.layout.dialog_text_input);

        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.windowAnimations = R.style.AppTheme_ScaleFadeDialogAnimation;
            getWindow().setDimAmount(.5f);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        //get references to the layout's views
        View background = findViewById(R.id.layBackground);
        TextView message = findViewById(R.id.lblMessage);
        nameInput = findViewById(R.id.txtName);
        // Kept as fields so setNameHint and setOkText can change them after construction.
        okButton = findViewById(R.id.btnOk);
        View cancelButton = findViewById(R.id.btnCancel);

        //close dialog when clicking outside of the white content box
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Closes without calling the listener, the same as cancel.
                dismiss();
            }
        });

        //set the message on the dialog
        message.setText(resource);

        //prompt the user to enter a name
        nameInput.requestFocus();

        //when the user presses the "ok" button,
        okButton.setOnClickListener(new View.OnClickListener() {
            // The callback runs after dismiss() and reads the text still held by the view.
            @Override
            public void onClick(final View view) {
                //close the keyboard
                KeyboardUtils.hideKeyboard(nameInput);
                //dismiss the dialog
                dismiss();
                //callback
                if (listener != null)
                    listener.onTextEntered(nameInput.getText().toString());
            }
        });

        //when the user presses the "cancel" button,
        cancelButton.setOnClickListener(new View.OnClickListener() {
            // Cancel closes without calling the listener.
            @Override
            public void onClick(final View view) {
                //close the keyboard
                KeyboardUtils.hideKeyboard(nameInput);
                //dismiss the dialog
                dismiss();
            }
        });
    }

    /**
     * Change the hint of the text input
     *
     * @param resource the hint string
     */
    public void setNameHint(@StringRes int resource) {
        nameInput.setHint(resource);
    }

    /**
     * Change the text that appears on the "ok" button
     *
     * @param resource the text string
     */
    public void setOkText(@StringRes int resource) {
        okButton.setText(resource);
    }

    /**
     * Receives the raw text, which may be empty and is not trimmed.
     */
    public interface TextInputListener {
        void onTextEntered(String enteredText);
    }
}
