/*
 * Changes the password of the user identified by email through the Cognito user pool as soon as
 * the dialog is built, and shows the outcome in the dialog. The constructor checks connectivity
 * first. submitPassword then validates the new password locally and starts the background request.
 * The request reports back to this dialog, acting as GenericHandler, through onSuccess or
 * onFailure.
 */
package com.zalbevia.pico.dialog;

import android.content.Context;
import android.util.Log;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException;
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.color.Connectivity;
import com.zalbevia.pico.cloud.UserSession;

public final class ChangePasswordDialog extends UserAccountDialog implements GenericHandler {

	private String currentPassword;
	private String newPassword;

	public ChangePasswordDialog(Context context, String email, String currentPw, String newPw) {
		super(context, R.string.change_password, email);
		currentPassword = currentPw;
		newPassword = newPw;
		if (Connectivity.isConnected(context)) {
			submitPassword();
		}
		else {
			showMessage(R.string.no_internet_connection);
		}
	}

	@Override
	public void onSuccess() {
		// This inherited flag is set only here, which marks that the change went through.
		succeeded = true;
		showMessage(R.string.change_password_success);
	}

	@Override
	public void onFailure(Exception exception) {
		Log.i("Pico-" + ChangePasswordDialog.class.getSimpleName(),
				"User change password failed: " + exception.getMessage());
		// Both exception types are shown as a wrong current password; every other exception gets
		// the generic error message.
		if (exception instanceof InvalidParameterException
				|| exception instanceof NotAuthorizedException) {
			showMessage(R.string.change_password_incorrect_password);
		}
		else {
			showMessage(R.string.something_went_wrong);
		}
	}

	protected final void submitPassword() {
		// An empty new password gets its own message and is checked before the format check.
		if (newPassword.isEmpty()) {
			showMessage(R.string.change_password_no_new_password);
			return;
		}
		if (!isPasswordValid(newPassword)) {
			showMessage(R.string.change_password_invalid_new_password);
			return;
		}

		showProgress();

		// Runs asynchronously with this dialog as the handler, which receives the outcome in
		// onSuccess or onFailure.
		UserSession.getUserPool(getContext()).getUser(email)
				.changePasswordInBackground(currentPassword, newPassword, this);
	}
}
