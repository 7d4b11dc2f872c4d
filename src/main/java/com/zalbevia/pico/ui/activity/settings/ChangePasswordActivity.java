/*
 * Collects the current and new password for the signed-in user and hands them to a
 * ChangePasswordDialog, which performs the change. The screen closes only when that dialog reports
 * success through onDismissed.
 */
package com.zalbevia.pico.ui.activity.settings;

import android.os.Bundle;
import android.view.View;

import com.zalbevia.pico.dialog.ChangePasswordDialog;
import com.zalbevia.pico.dialog.UserAccountDialog;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.zalbevia.pico.ui.view.PrefixInputItem;
import com.zalbevia.pico.cloud.UserSession;

import static android.text.InputType.TYPE_CLASS_TEXT;
import static android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;

public final class ChangePasswordActivity extends PicoActivity
        implements UserAccountDialog.DismissCallback {

    private PrefixInputItem currentPasswordItem;
    private PrefixInputItem newPasswordItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initLayout(savedInstanceState, R.layout.activity_change_password);

        currentPasswordItem = findViewById(R.id.itemCurrentPassword);
        newPasswordItem = findViewById(R.id.itemNewPassword);
        // Both fields mask their input as passwords.
        currentPasswordItem.inputField.setInputType(TYPE_CLASS_TEXT |
                TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordItem.inputField.setInputType(TYPE_CLASS_TEXT |
                TYPE_TEXT_VARIATION_PASSWORD);
        currentPasswordItem.requestFocus();
    }

    public void onChangePasswordClick(View v) {
        // The current user's id is what gets passed as the email argument. The dialog receives it
        // with both typed passwords, which are not checked here.
        String email = UserSession.getUserPool(this).getCurrentUser().getUserId();
        String currentPassword = currentPasswordItem.inputField.getText()
                .toString();
        String newPassword = newPasswordItem.inputField.getText().toString();

        ChangePasswordDialog dialog = new ChangePasswordDialog(
                this, email, currentPassword, newPassword
        );
        dialog.setDismissCallback(this);
        dialog.show();
    }

    @Override
    public void onDismissed(boolean success) {
        // A failed or cancelled change leaves the screen open with the typed values, so the user
        // can retry.
        if (success) finish();
    }
}
