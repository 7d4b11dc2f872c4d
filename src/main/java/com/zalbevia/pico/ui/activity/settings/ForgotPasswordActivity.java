/*
 * Runs a two-stage password reset through the Cognito forgot-password flow. Sending a code calls
 * forgotPasswordInBackground with this activity as the handler. getResetCode then keeps the
 * returned continuation and reveals the code and new-password form, and submitting that form feeds
 * the code and password into the continuation. The two InfoDialog fields tell the handler
 * callbacks which stage is active: each is non-null from its click until its dismissal, and a
 * callback that arrives while neither is set does nothing. resetSucceeded makes the reset dialog's
 * dismissal close the screen.
 */
package com.zalbevia.pico.ui.activity.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException;
import com.amazonaws.services.cognitoidentityprovider.model.ExpiredCodeException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;
import com.zalbevia.pico.dialog.InfoDialog;
import com.zalbevia.pico.dialog.UserAccountDialog;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.zalbevia.pico.ui.view.PrefixInputItem;
import com.zalbevia.pico.color.Connectivity;
import com.zalbevia.pico.cloud.UserSession;

import static android.text.InputType.TYPE_CLASS_TEXT;
import static android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
import static android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;

public final class ForgotPasswordActivity extends PicoActivity
        implements ForgotPasswordHandler {

    private PrefixInputItem emailItem;
    private PrefixInputItem codeItem;
    private PrefixInputItem newPasswordItem;
    private View resetPasswordLayout;
    private View sendCodeButton;

    /**
     * Set only by getResetCode and cleared on every new send, so it belongs to the latest answered
     * code request.
     */
    private ForgotPasswordContinuation continuation;

    private InfoDialog sendingDialog;
    private InfoDialog resettingDialog;

    /**
     * Set in onSuccess and read when the reset dialog is dismissed.
     */
    private boolean resetSucceeded = false;

    private void resetPassword() {
        // Without a continuation, no code request has been answered and there is nothing to
        // complete. The dialog is closed and the screen finishes.
        if (continuation == null) {
            if (resettingDialog != null) {
                resettingDialog.dismiss();
                resettingDialog = null;
            }

            this.finish();
            return;
        }

        String code = codeItem.inputField.getText().toString();
        String newPassword = newPasswordItem.inputField.getText().toString();

        continuation.setVerificationCode(code);
        continuation.setPassword(newPassword);
        // The outcome arrives later through onSuccess or onFailure.
        continuation.continueTask();
    }

    private void sendResetCode() {
        String email = emailItem.inputField.getText().toString();

        // Looks up the pool user by the typed email. The reply comes back through this activity's
        // handler callbacks.
        UserSession.getUserPool(this).getUser(email).forgotPasswordInBackground(this);
    }

    private void showResetForm() {
        // Disables both the email row and its field, so the address the code went to can't be
        // changed while the code is entered.
        emailItem.setEnabled(false);
        emailItem.inputField.setEnabled(false);
        sendCodeButton.setVisibility(View.GONE);
        resetPasswordLayout.setVisibility(View.VISIBLE);
    }

    // Callbacks of ForgotPasswordHandler
    @Override
    public void getResetCode(ForgotPasswordContinuation continuation) {
        // Accepted only while the sending dialog is open. A reply after its dismissal is dropped,
        // and the form stays hidden.
        if (sendingDialog != null) {
            this.continuation = continuation;
            sendingDialog.showMessage(R.string.forgot_password_success);
            showResetForm();
        }
    }

    @Override
    public void onFailure(Exception exception) {
        // The sending stage is checked first, so it wins if both dialog fields are set.
        if (sendingDialog != null) {
            Log.i("Pico-" + ForgotPasswordActivity.class.getSimpleName(),
                    "Forgot password request failed: " +
                            exception.getMessage());
            if (exception instanceof InvalidParameterException) {
                sendingDialog.showResendPrompt(R.string.sign_in_unverified);
            }
            else if (exception instanceof UserNotFoundException) {
                // An unknown email gets the same message as a successful send.
                sendingDialog.showMessage(R.string.forgot_password_success);
            }
            else {
                sendingDialog.showMessage(R.string.something_went_wrong);
            }
        }
        else if (resettingDialog != null) {
            Log.i("Pico-" + ForgotPasswordActivity.class.getSimpleName(),
                    "Reset password request failed: " +
                            exception.getMessage());

            // Bad input, a wrong code and an expired code all map to the one invalid-code message.
            if (exception instanceof InvalidParameterException ||
                    exception instanceof CodeMismatchException ||
                    exception instanceof ExpiredCodeException) {
                resettingDialog.showMessage(R.string.reset_password_invalid_code);
            }
            else {
                resettingDialog.showMessage(R.string.something_went_wrong);
            }
        }
    }

    @Override
    public void onSuccess() {
        if (resettingDialog != null) {
            // Recorded before the message is shown, so the dismiss callback can finish the
            // activity once the user closes this dialog.
            resetSucceeded = true;
            resettingDialog.showMessage(R.string.reset_password_success);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initLayout(savedInstanceState, R.layout.activity_forgot_password);

        resetPasswordLayout = findViewById(R.id.layResetPassword);
        emailItem = findViewById(R.id.itemEmail);
        codeItem = findViewById(R.id.itemCode);
        newPasswordItem = findViewById(R.id.itemNewPassword);
        sendCodeButton = findViewById(R.id.btnSendResetPasswordCode);

        emailItem.inputField.setInputType(TYPE_CLASS_TEXT |
                TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        newPasswordItem.inputField.setInputType(TYPE_CLASS_TEXT |
                TYPE_TEXT_VARIATION_PASSWORD);

        // Prefilled with whatever email was typed on the sign-in screen.
        if (getIntent().hasExtra("extraEmail")) {
            emailItem.inputField.setText(getIntent().getStringExtra("extraEmail"));
        }

        // Focus goes to the email field only when it is still empty.
        if (emailItem.inputField.length() == 0) {
            emailItem.requestFocus();
        }
    }

    public void onResetPasswordClick(View v) {
        String email = emailItem.inputField.getText().toString();
        String newPassword = newPasswordItem.inputField.getText().toString();

        resettingDialog = new InfoDialog(this, R.string.resetting_password,
                email);
        // Clearing the field on dismissal stops later handler callbacks from reporting into this
        // dialog.
        resettingDialog.setDismissCallback(new UserAccountDialog.DismissCallback() {
            @Override
            public void onDismissed(boolean success) {
                resettingDialog = null;

                if (resetSucceeded) {
                    ForgotPasswordActivity.this.finish();
                }
            }
        });
        // The checks run in order: connectivity, then an empty password, then the dialog's own
        // password rule. The reset is sent only if all three pass. The dialog is shown in every
        // case.
        if (!Connectivity.isConnected(this)) {
            resettingDialog.showMessage(R.string.no_internet_connection);
        }
        else if (newPassword.isEmpty()) {
            resettingDialog.showMessage(R.string.sign_up_no_password);
        }
        else if (!resettingDialog.isPasswordValid(newPassword)) {
            resettingDialog.showMessage(R.string.sign_up_invalid_password);
        }
        else {
            resetPassword();
        }
        resettingDialog.show();
    }

    public void onSendResetPasswordCodeClick(View v) {
        // Dropping the old continuation makes a code from an earlier request unusable until the
        // new request is answered.
        continuation = null;

        String email = emailItem.inputField.getText().toString();

        sendingDialog = new InfoDialog(this, R.string.sending_code, email);
        sendingDialog.setDismissCallback(new UserAccountDialog.DismissCallback() {
            @Override
            public void onDismissed(boolean success) {
                sendingDialog = null;
            }
        });
        if (!Connectivity.isConnected(this)) {
            sendingDialog.showMessage(R.string.no_internet_connection);
        }
        else {
            sendResetCode();
        }
        sendingDialog.show();
    }
}
