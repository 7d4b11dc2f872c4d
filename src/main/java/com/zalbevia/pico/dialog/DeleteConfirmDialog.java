/*
 * Asks the user to confirm a deletion with a given message. The ConfirmListener is called only
 * when the delete button is pressed; tapping the background or cancel closes the dialog without
 * calling it.
 */
package com.zalbevia.pico.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalbevia.pico.nippon.R;

public final class DeleteConfirmDialog extends Dialog {

	public interface ConfirmListener {
		void onConfirm();
	}

	public DeleteConfirmDialog(Context context,
							   int message,
							   final ConfirmListener listener) {
		// Resolves the string resource and delegates, so both constructors build the same dialog.
		this(context, context.getString(message), listener);
	}

	public DeleteConfirmDialog(Context context,
							   String message,
							   final ConfirmListener listener) {
		super(context, R.style.AppTheme_LightDialog);
		setContentView(R.layout.dialog_delete_confirm);
		if (getWindow() != null) {
			getWindow().getAttributes().windowAnimations = R.style.AppTheme_BottomDialogAnimation;
			getWindow().setDimAmount(0.5f);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

		// layBackground gets a click handler that closes the dialog without confirming, acting as
		// tap-outside-to-cancel.
		View background = findViewById(R.id.layBackground);
		TextView messageView = findViewById(R.id.lblMessage);
		View deleteButton = findViewById(R.id.btnDelete);
		View cancelButton = findViewById(R.id.btnCancel);

		background.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				dismiss();
			}
		});
		messageView.setText(message);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// The listener may be null, and then the dialog only closes. It is called before
				// dismiss, so it runs while the dialog is still showing.
				if (listener != null) {
					listener.onConfirm();
				}
				dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				dismiss();
			}
		});
	}
}
