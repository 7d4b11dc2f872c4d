/*
 * Settings hub that opens the account, colour, region, user type and matching-collection screens,
 * and shows whether a device is connected. The connection rows are refreshed in onResume from
 * getPicoDevice. They are also updated live through the onConnected and onDisconnected callbacks
 * inherited from DrawerActivity.
 */
package com.zalbevia.pico.ui.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.DrawerActivity;
import com.zalbevia.pico.ui.activity.colordata.MatchCollectionsEditActivity;

public final class SettingsActivity extends DrawerActivity {

    private TextView connectedLabel;
    private TextView serialLabel;

    /**
     * Puts the given device address in the serial row and reveals both connection labels.
     */
    private void showConnected(String serial) {
        serialLabel.setText(serial);
        connectedLabel.setVisibility(View.VISIBLE);
        serialLabel.setVisibility(View.VISIBLE);
    }

    private void showDisconnected() {
        connectedLabel.setVisibility(View.GONE);
        serialLabel.setVisibility(View.GONE);
    }

    @Override
    public void onConnected() {
        super.onConnected();

        // The serial label shows the device's address.
        showConnected(getPicoDevice().address);
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();

        showDisconnected();
    }

    public void onChangeMatchingCollectionsClick(View v) {
        startActivity(new Intent(this, MatchCollectionsEditActivity.class));
    }

    public void onColorSettingsClick(View v) {
        startActivity(new Intent(this, ColorSettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initLayout(savedInstanceState, R.layout.activity_settings);

        // This button is made visible in code on this screen.
        findViewById(R.id.btnChangeMatchingCollections).setVisibility(View.VISIBLE);
        connectedLabel = findViewById(R.id.lblPicoConnected);
        serialLabel = findViewById(R.id.lblPicoSerial);
    }

    public void onProfileClick(View v) {
        startActivity(new Intent(this, ProfileActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read again on each resume, because the connection may have changed while another screen
        // was in front.
        if (getPicoDevice() != null) {
            showConnected(getPicoDevice().address);
        }
        else {
            showDisconnected();
        }
    }

    public void onSetRegionClick(View v) {
        startActivity(new Intent(this, RegionActivity.class));
    }

    public void onSetUserTypeClick(View v) {
        startActivity(new Intent(this, UserTypeActivity.class));
    }

    public void onSignInClick(View v) {
        startActivity(new Intent(this, SignInActivity.class));
    }

    public void onSignUpClick(View v) {
        startActivity(new Intent(this, SignUpActivity.class));
    }
}
