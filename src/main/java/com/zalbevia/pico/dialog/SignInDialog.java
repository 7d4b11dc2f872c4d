/*
 * Signs an existing user in to the cloud user pool with the email and password given at
 * construction, and shows progress and the outcome in the account layout from UserAccountDialog.
 * The constructor starts the attempt at once if there is a network connection; otherwise it only
 * shows the no-internet message. The pool then calls back into this handler:
 * getAuthenticationDetails supplies the stored password, onSuccess marks success and closes the
 * dialog, and onFailure maps the exception to a message or to the resend-verification prompt.
 */
package com.zalbevia.pico.dialog;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;
import com.zalbevia.pico.color.Connectivity;
import com.zalbevia.pico.cloud.UserSession;
import com.zalbevia.pico.nippon.R;

public final class SignInDialog extends UserAccountDialog implements AuthenticationHandler {

    /**
     * Kept for getAuthenticationDetails, which the pool calls during the background session
     * request started by attemptSignIn.
     */
    private String password;

    public SignInDialog(@NonNull Context context, String email, String password) {
        super(context, R.string.signing_in, email);
        this.password = password;

        if (Connectivity.isConnected(context))
            attemptSignIn();
        else
            showMessage(R.string.no_internet_connection);
    }

    protected final void attemptSignIn() {
        showProgress();
        UserSession.getUserPool(getContext()).getUser(email).getSessionInBackground(this);
    }

    @Override public void getAuthenticationDetails(AuthenticationContinuation continuation, String userId) {
        // The third argument, the validation data, is left null. continueTask resumes the sign-in,
        // which then ends in onSuccess or onFailure.
        continuation.setAuthenticationDetails(new AuthenticationDetails(userId, password, null));
        continuation.continueTask();
    }

    @Override public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
        // succeeded must be set before dismiss(), because dismissing runs onDismiss in the base
        // class, and that passes this flag to the DismissCallback.
        super.succeeded = true;
        dismiss();
    }

    @Override public void onFailure(Exception exception) {
        String tag = "Pico-" + SignInDialog.class.getSimpleName();
        Log.i(tag, "User sign in failed: " + exception.getMessage());

        //if the account hasn't been confirmed yet then show the resend option
        if (exception instanceof UserNotConfirmedException)
            showResendPrompt(R.string.sign_in_unverified);
        else {
            //otherwise show an error message
            int msgResId;
            // An unknown email and a wrong password get the same invalid-field message, so the
            // user cannot tell the two cases apart.
            if (exception instanceof UserNotFoundException
                    || exception instanceof NotAuthorizedException) {
                msgResId = R.string.sign_up_invalid_field;
            }
            else
                msgResId = R.string.something_went_wrong;
            showMessage(msgResId);
        }
    }

    //we don't need to use these two but they are a part of the sign-in SDK API
    @Override public void authenticationChallenge(ChallengeContinuation continuation) {
    }
    @Override public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
    }
}
