/*
 * Opens a UserAccountDialog with a title and message and puts it straight into its progress state.
 */
package com.zalbevia.pico.dialog;

import android.content.Context;

public final class InfoDialog extends UserAccountDialog {

	public InfoDialog(Context context, int title, String message) {
		super(context, title, message);
		start();
	}

	protected final void start() {
		showProgress();
	}
}
