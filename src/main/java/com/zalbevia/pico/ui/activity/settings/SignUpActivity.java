/*
 * Sign-up form for name, email and password, with an agreement label in which the terms and
 * privacy phrases are underlined. A SignUpDialog performs the registration. On success, the email
 * is remembered and the sign-in screen opens in place of this one, where that email is prefilled.
 * Tapping the agreement opens a web page.
 */
package com.zalbevia.pico.ui.activity.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.zalbevia.pico.dialog.SignUpDialog;
import com.zalbevia.pico.dialog.UserAccountDialog;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.zalbevia.pico.ui.view.PrefixInputItem;
import com.zalbevia.pico.cloud.UserSession;

import static android.text.InputType.TYPE_CLASS_TEXT;
import static android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
import static android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;

public final class SignUpActivity extends PicoActivity
        implements UserAccountDialog.DismissCallback {

    private PrefixInputItem nameItem;
    private PrefixInputItem emailItem;
    private PrefixInputItem passwordItem;

    private void setAgreementLinks() {
        // Underline links in agreement label
        TextView lblAgreement = findViewById(R.id.lblAgreement);
        String fullStr = getString(R.string.sign_up_agreement);
        String tosStr = getString(R.string.sign_up_agreement_tos);
        String privacyStr = getString(R.string
                .sign_up_agreement_privacy_policy);
        int start1 = fullStr.indexOf(tosStr);
        int end1 = start1 + tosStr.length();
        int start2 = fullStr.indexOf(privacyStr);
        int end2 = start2 + privacyStr.length();
        SpannableString content = new SpannableString(fullStr);
        // Exclusive-exclusive spans do not grow when text is inserted at their edges.
        content.setSpan(new UnderlineSpan(), start1, end1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new UnderlineSpan(), start2, end2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lblAgreement.setText(content);
    }

    public void onAgreementClick(View v) {
        // Opens the agreement page in whatever app handles a view intent.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.vendor.example"));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initLayout(savedInstanceState, R.layout.activity_sign_up);

        nameItem = findViewById(R.id.itemName);
        emailItem = findViewById(R.id.itemEmail);
        passwordItem = findViewById(R.id.itemPassword);

        emailItem.inputField.setInputType(TYPE_CLASS_TEXT |
                TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        passwordItem.inputField.setInputType(TYPE_CLASS_TEXT |
                TYPE_TEXT_VARIATION_PASSWORD);

        nameItem.requestFocus();

        setAgreementLinks();
    }

    public void onSignUpClick(View v) {
        String name = nameItem.inputField.getText().toString();
        String email = emailItem.inputField.getText().toString();
        String password = passwordItem.inputField.getText().toString();

        SignUpDialog dialog = new SignUpDialog(this, name, email, password);
        dialog.setDismissCallback(this);
        dialog.show();
    }

    @Override
    public void onDismissed(boolean success) {
        if (success) {
            // Stored before the sign-in screen opens, since that screen prefills from the last
            // user email.
            UserSession.setLastUserEmail(this,
                    emailItem.inputField.getText().toString());
            // finish does not end this method, so the sign-in screen still starts, and this screen
            // leaves the back stack.
            this.finish();

            Intent signInIntent = new Intent(this, SignInActivity.class);
            startActivity(signInIntent);
        }
    }
}
