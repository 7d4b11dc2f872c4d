/*
 * Registers a new account in the cloud user pool from a name, an email and a password, and shows
 * progress and the result through UserAccountDialog. The constructor checks connectivity and then
 * calls attemptSignUp, which validates the fields locally before it sends the request with the
 * name as a user attribute. The pool replies through this SignUpHandler: each failure is mapped to
 * a message, and success sets the flag that the dismiss callback reports and shows a confirmation
 * with an OK button.
 */
package com.zalbevia.pico.dialog;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException;
import com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException;
import com.zalbevia.pico.color.Connectivity;
import com.zalbevia.pico.cloud.UserSession;
import com.zalbevia.pico.nippon.R;

public final class SignUpDialog extends UserAccountDialog implements SignUpHandler {

    private String name, password;

    public SignUpDialog(@NonNull Context context, String name, String email, String password) {
        super(context, R.string.creating_account, email);
        this.name = name;
        this.password = password;

        if (Connectivity.isConnected(context))
            attemptSignUp();
        else
            showMessage(R.string.no_internet_connection);
    }

    protected final void attemptSignUp() {
        // The checks run in a fixed order and stop at the first problem, so only one message is
        // shown. For example, an empty name together with a bad email reports only the missing
        // name.
        if (name.isEmpty()) {
            showMessage(R.string.sign_up_no_name);
            return;
        }

        if (email.isEmpty()) {
            showMessage(R.string.sign_up_no_email);
            return;
        }
        if (!isEmailValid()) {
            showMessage(R.string.sign_up_bad_email);
            return;
        }

        if (password.isEmpty()) {
            showMessage(R.string.sign_up_no_password);
            return;
        }
        // isPasswordValid needs at least eight characters, including one lowercase letter and one
        // digit, so "abcdefg1" passes and "ABCDEFG1" fails.
        if (!isPasswordValid(password)) {
            showMessage(R.string.sign_up_invalid_password);
            return;
        }

        showProgress();

        CognitoUserAttributes userAttributes = new CognitoUserAttributes();
        userAttributes.addAttribute("name", name);

        // The fourth argument, the validation data, is null. The result arrives in onSuccess or
        // onFailure.
        UserSession.getUserPool(getContext()).signUpInBackground(email, password, userAttributes, null, this);
    }

    @Override public void onFailure(Exception exception) {
        String tag = "Pico-" + SignUpDialog.class.getSimpleName();
        Log.i(tag, "User sign up failed: " + exception.getMessage());

        int msgResId;
        if (exception instanceof InvalidParameterException)
            msgResId = R.string.sign_up_invalid_field;
        else if (exception instanceof UsernameExistsException)
            msgResId = R.string.sign_up_used_email;
        else
            msgResId = R.string.something_went_wrong;

        showMessage(msgResId);
    }

    /**
     * Marks success for the dismiss callback, then shows the success text with an OK button.
     */
    @Override public void onSuccess(CognitoUser user, boolean signInConfirmed, CognitoUserCodeDeliveryDetails userCodeDeliveryDetails) {
        super.succeeded = true;
        showMessage(R.string.sign_up_success);
    }
}
