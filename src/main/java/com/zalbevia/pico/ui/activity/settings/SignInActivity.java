/*
 * Sign-in form whose email field is prefilled with the last email used. A SignInDialog performs
 * the sign-in. On success, this activity stores the email and a cached signed-in flag in
 * UserSession and closes. The forgot-password link hands the typed email to
 * ForgotPasswordActivity.
 */
package com.zalbevia.pico.ui.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalbevia.pico.dialog.SignInDialog;
import com.zalbevia.pico.dialog.UserAccountDialog;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.zalbevia.pico.ui.view.PrefixInputItem;
import com.zalbevia.pico.cloud.UserSession;

import static android.text.InputType.TYPE_CLASS_TEXT;
import static android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
import static android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;

public final class SignInActivity extends PicoActivity
        implements UserAccountDialog.DismissCallback {

    private PrefixInputItem emailItem;
    private PrefixInputItem passwordItem;

    /**
     * Read from the field on each call, so it reflects any edit made after the screen opened.
     */
    private String getEmail() {
        return emailItem.inputField.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initLayout(savedInstanceState, R.layout.activity_sign_in);

        emailItem = findViewById(R.id.itemEmail);
        passwordItem = findViewById(R.id.itemPassword);

        emailItem.inputField.setInputType(TYPE_CLASS_TEXT |
                TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        passwordItem.inputField.setInputType(TYPE_CLASS_TEXT |
                TYPE_TEXT_VARIATION_PASSWORD);

        // When an email is remembered, focus goes to the password field; otherwise it goes to the
        // email field.
        emailItem.inputField.setText(UserSession.getLastUserEmail(this));

        (emailItem.inputField.length() == 0 ? emailItem : passwordItem)
                .requestFocus();
    }

    public void onForgotPasswordClick(View v) {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        intent.putExtra("extraEmail", getEmail());
        startActivity(intent);
    }

    public void onSignInClick(View v) {
        String password = passwordItem.inputField.getText().toString();

        SignInDialog dialog = new SignInDialog(this, getEmail(),
                password);
        dialog.setDismissCallback(this);
        dialog.show();
    }

    @Override
    public void onDismissed(boolean success) {
        if (success) {
            // The email is read from the field at dismissal time, so it is the one signed in with
            // unless it was edited in the meantime.
            UserSession.setLastUserEmail(this, getEmail());
            UserSession.setCachedSignedIn(this, true);
            this.finish();
        }
    }
}
