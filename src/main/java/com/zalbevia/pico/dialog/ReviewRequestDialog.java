/*
 * Asks the user for a review with never, later and affirm buttons. Each button calls the matching
 * ReviewListener method, if a listener is set, and then closes the dialog. Closing the dialog any
 * other way calls no listener method.
 */
package com.zalbevia.pico.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.zalbevia.pico.nippon.R;

public final class ReviewRequestDialog extends Dialog {

	public interface ReviewListener {
		void onLater();
		void onNever();
		void onAffirm();
	}

	/**
	 * Read at click time, so setListener can be called after construction and still take effect as
	 * long as it comes before the tap.
	 */
	private ReviewListener listener;

	public ReviewRequestDialog(Context context) {
		super(context, R.style.AppTheme_LightDialog);
		setContentView(R.layout.dialog_review_request);
		if (getWindow() != null) {
			getWindow().getAttributes().windowAnimations = R.style.AppTheme_SlideUpDialogAnimation;
			getWindow().setDimAmount(0.5f);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

		View neverButton = findViewById(R.id.btnNever);
		View laterButton = findViewById(R.id.btnLater);
		View affirmButton = findViewById(R.id.btnAffirm);

		neverButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				if (listener != null) {
					listener.onNever();
				}
				dismiss();
			}
		});
		laterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				if (listener != null) {
					listener.onLater();
				}
				dismiss();
			}
		});
		affirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				if (listener != null) {
					listener.onAffirm();
				}
				dismiss();
			}
		});
	}

	public final void setListener(ReviewListener listener) {
		this.listener = listener;
	}
}
