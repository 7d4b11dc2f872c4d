/*
 * Base dialog for account operations: it owns one layout with a title, a message, a progress
 * animation and two buttons, and subclasses drive it through three display states. showProgress,
 * showMessage and showResendPrompt each set the visibility of all four content views, so the last
 * one called fully decides what is shown. Subclasses set the protected succeeded flag. Any
 * dismissal, whether from the OK button, a completed resend or a subclass, passes that flag to an
 * optional DismissCallback through onDismiss.
 */
package com.zalbevia.pico.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler;
import com.zalbevia.pico.cloud.UserSession;
import com.zalbevia.pico.nippon.R;

public abstract class UserAccountDialog extends Dialog implements DialogInterface.OnDismissListener {

    /**
     * Read only when the dialog is dismissed, so it must be set before then to be notified.
     */
    private DismissCallback dismissCallback;

    protected final String email;
    private final TextView titleView;
    private final TextView messageView;
    private final LottieAnimationView progressView;
    private final View confirmButton, resendButton;

    /**
     * Stays false unless a subclass sets it, so a cancel or any failure reports false.
     */
    protected boolean succeeded = false;

    public UserAccountDialog(@NonNull Context context, int resource, String email) {
        super(context, R.style.AppTheme_Dialog);
        setContentView(R.layout.dialog_user_account);

        this.email = email;

        if (getWindow() != null) {
            getWindow().setDimAmount(.5f);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        //get references to layout's views
        titleView = findViewById(R.id.lblTitle);
        messageView = findViewById(R.id.lblMsg);
        progressView = findViewById(R.id.progress);
        confirmButton = findViewById(R.id.btnConfirm);
        resendButton = findViewById(R.id.btnResendVerification);

        //set the title
        titleView.setText(resource);

        //when the user clicks "ok", just dismiss the dialog
        confirmButton.setOnClickListener(dismissListener);

        //when the user clicks "resend", send a new verification email then dismiss
        resendButton.setOnClickListener(resendListener);

        //when the dialog is dismissed, do stuff
        setOnDismissListener(this);
    }

    public final boolean isEmailValid() {
        return email.matches("\\A[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\Z");
    }

    public final boolean isPasswordValid(String password) {
        return password.matches("\\A(?=.*?[a-z])(?=.*?[0-9]).{8,}\\Z");
    }

    public final void setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
    }

    protected final void showProgress() {
        // Rewinding to 0 restarts the animation from the beginning each time progress is shown.
        progressView.setProgress(0f);
        progressView.playAnimation();

        // INVISIBLE rather than GONE keeps each view's space in the layout while it is hidden.
        messageView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.INVISIBLE);
        resendButton.setVisibility(View.INVISIBLE);
    }

    public final void showMessage(int resource) {
        messageView.setText(resource);
        messageView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.INVISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        resendButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Works like showMessage but swaps the OK button for the resend button, so resend is the only
     * button offered.
     */
    public final void showResendPrompt(int resource) {
        messageView.setText(resource);
        messageView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.INVISIBLE);
        confirmButton.setVisibility(View.INVISIBLE);
        resendButton.setVisibility(View.VISIBLE);
    }

    /**
     * Field initializers run before the constructor body, so this listener and resendListener are
     * already assigned when the constructor attaches them to the buttons.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener resendListener = new View.OnClickListener() {
        @Override public void onClick(View view) {
            // The dialog closes once the code is sent; a failure is shown with OK instead.
            UserSession.getUserPool(getContext()).getUser(email).resendConfirmationCodeInBackground(new VerificationHandler() {
                @Override
                public void onFailure(Exception exception) {
                    showMessage(R.string.something_went_wrong);
                }

                @Override
                public void onSuccess(CognitoUserCodeDeliveryDetails verificationCodeDeliveryMedium) {
                    dismiss();
                }
            });
        }
    };

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Without a callback, the dismissal goes unreported.
        if (dismissCallback != null)
            dismissCallback.onDismissed(succeeded);
    }

    public interface DismissCallback {
        void onDismissed(boolean succeeded);
    }
}
