/*
 * Shows the signed-in user's name and email from Cognito. onCreate checks connectivity, then
 * either requests the user details in the background or shows an error. The GetDetailsHandler
 * callbacks then fill in the rows and reveal the profile, show an error, or sign out and close
 * when the session or user is no longer valid. Progress, status message and profile layout are
 * shown one at a time.
 */
package com.zalbevia.pico.ui.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.exceptions.CognitoNotAuthorizedException;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.zalbevia.pico.ui.view.LineItem;
import com.zalbevia.pico.color.Connectivity;
import com.zalbevia.pico.cloud.UserSession;

import java.util.Map;

public final class ProfileActivity extends PicoActivity
        implements GetDetailsHandler {

    private LottieAnimationView progressView;
    private TextView statusLabel;
    private View profileLayout;
    private LineItem nameItem;
    private LineItem emailItem;

    private void loadProfile() {
        UserSession.getUserPool(this).getCurrentUser().getDetailsInBackground(this);
    }

    /**
     * Hides the progress view and the profile and shows only the message.
     */
    private void showError(int errorMsgRes) {
        statusLabel.setText(errorMsgRes);
        progressView.setVisibility(View.GONE);
        statusLabel.setVisibility(View.VISIBLE);
        profileLayout.setVisibility(View.GONE);
    }

    private void showProfile() {
        progressView.setVisibility(View.GONE);
        statusLabel.setVisibility(View.GONE);
        profileLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Ends the session through UserSession and closes the screen.
     */
    private void signOut() {
        UserSession.signOut(this);
        finish();
    }

    // Callbacks of GetDetailsHandler
    @Override
    public void onSuccess(CognitoUserDetails cognitoUserDetails) {
        // Only the name and email attributes are used and all others are ignored. A missing
        // attribute leaves that row's subtitle unchanged.
        for (Map.Entry<String, String> attribute : cognitoUserDetails.getAttributes().getAttributes().entrySet()) {
            switch (attribute.getKey()) {
                case "name":
                    nameItem.setSubtitle(attribute.getValue());
                    break;
                case "email":
                    emailItem.setSubtitle(attribute.getValue());
                    break;
            }
        }
        // Revealed after the loop, so the layout appears with both rows already filled.
        showProfile();
    }

    @Override
    public void onFailure(Exception exception) {
        Log.i("Pico-" + ProfileActivity.class.getSimpleName(),
                "User fetch profile failed: " + exception.getMessage());
        // A rejected session or a deleted user ends the local session instead of showing an error.
        if (exception instanceof CognitoNotAuthorizedException ||
                exception instanceof UserNotFoundException) {
            signOut();
        }
        else {
            showError(R.string.something_went_wrong);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initLayout(savedInstanceState, R.layout.activity_profile);

        progressView = findViewById(R.id.progress);
        statusLabel = findViewById(R.id.lblStatus);
        profileLayout = findViewById(R.id.layProfile);
        nameItem = findViewById(R.id.itemName);
        emailItem = findViewById(R.id.itemEmail);

        if (Connectivity.isConnected(this)) {
            loadProfile();
        }
        else {
            showError(R.string.no_internet_connection);
        }
    }

    public void onChangePasswordClick(View view) {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    public void onSignOutClick(View v) {
        signOut();
    }
}
