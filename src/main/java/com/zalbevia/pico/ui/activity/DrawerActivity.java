/*
 * Adds a slide-out side drawer to the device-aware base screen and keeps the drawer's calibrate
 * button, status row and battery label in step with the shared device connection. Subclasses get
 * the drawer by calling initLayout from onCreate: it builds the base layout and then wires the
 * drawer, and every drawer field is set only there. The inherited connection and battery callbacks
 * are overridden to run the base handling first and then refresh the drawer views. Opening the
 * drawer, or connecting while it is already open, asks the device for its battery level, and the
 * answer comes back through onBatteryLevelChanged.
 */
package com.zalbevia.pico.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zalbevia.pico.device.PicoDevice;
import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.help.HelpActivity;
import com.zalbevia.pico.ui.activity.settings.SettingsActivity;
import com.zalbevia.pico.ui.view.MenuBar;

public abstract class DrawerActivity extends PicoActivity implements View.OnClickListener {
    private DrawerLayout drawerLayout;
    private View drawerView, calibrateButton;
    private View statusLayout;
    private TextView batteryLabel;
    private View contentView;
    private ActionBarDrawerToggle drawerToggle;
    private MenuBar menuBar;

    /**
     * Puts the drawer into its no-device look: calibrate is turned off, the status row is hidden
     * but keeps its space (INVISIBLE, not GONE), and the battery label is reset to a dash so an
     * old level is not left showing.
     */
    private void disableCalibrate() {
        calibrateButton.setEnabled(false);
        statusLayout.setVisibility(View.INVISIBLE);
        batteryLabel.setText("-");
    }

    private void setupDrawer() {
        drawerLayout = findViewById(R.id.layDrawer);
        drawerView = findViewById(R.id.drawer);
        calibrateButton = findViewById(R.id.btnCalibrate);
        statusLayout = findViewById(R.id.layStatus);
        batteryLabel = findViewById(R.id.lblBattery);

        // The drawer layout's first child is taken as the main content, which is slid sideways as
        // the drawer opens, so the layout must place the content before the drawer.
        contentView = drawerLayout.getChildAt(0);

        // The menu bar may be absent from a layout, which is why every use of it below checks for
        // null.
        menuBar = findViewById(R.id.menuBar);

        // Both accessibility string resources are passed as 0, and the drawer callbacks below
        // carry this screen's behaviour.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, 0 ,0) {
            @Override
            public void onDrawerSlide(View pDrawerView, float pSlideOffset) {
                // Moves the content by the drawer width times the slide fraction so that content
                // and drawer travel together: with a 300 px drawer at offset 0.5 the content
                // shifts 150 px, and at 1.0 it shifts the full 300 px.
                contentView.setTranslationX(drawerView.getWidth() * pSlideOffset);
                if(menuBar != null) {
                    // The same slide fraction drives the menu bar's close-icon alpha, so the icon
                    // fades in as the drawer opens.
                    menuBar.setCloseAlpha(pSlideOffset);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Battery is requested each time the drawer opens, so the label gets a fresh value
                // when it comes into view.
                if(getPicoDevice() != null) {
                    getPicoDevice().requestBattery();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        };

        drawerLayout.addDrawerListener(drawerToggle);
        // Zero elevation and a transparent scrim keep the content from being shaded, since the
        // content is pushed aside rather than covered.
        drawerLayout.setDrawerElevation(0);
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        if(menuBar != null) {
            menuBar.setOnMenuClickListener(this);
        }
    }

    private void enableCalibrate() {
        calibrateButton.setEnabled(true);
        statusLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Charging takes priority over the level, and a level of 42 reads "42%". If neither applies,
     * the label keeps its previous text, such as the dash set by disableCalibrate. With no device
     * it returns at once.
     */
    private void updateBatteryLabel() {
        if(getPicoDevice() == null) {
            return;
        }

        if(getPicoDevice().battery.state == PicoDevice.BatteryState.Charging) {
            batteryLabel.setText(R.string.charging);
        } else if(getPicoDevice().battery.hasLevel()) {
            String text = getPicoDevice().battery.getLevel() + "%";
            batteryLabel.setText(text);
        }
    }

    /**
     * Runs on every resume because a device may have connected or dropped while this screen was in
     * the background.
     */
    private void updateCalibrateState() {
        if(getPicoDevice() != null) {
            enableCalibrate();
        } else {
            disableCalibrate();
        }
    }

    @Override
    public void onBatteryStateChanged(PicoDevice.BatteryState state) {
        super.onBatteryStateChanged(state);

        updateBatteryLabel();
    }

    @Override
    public void onConnected() {
        super.onConnected();

        enableCalibrate();
        // onDrawerOpened fires only when the drawer opens, so a connection made while it is
        // already open would otherwise leave the battery level unrequested.
        if(isDrawerOpen()) {
            getPicoDevice().requestBattery();
        }
    }

    @Override
    protected final void initLayout(Bundle savedInstanceState, int layout) {
        super.initLayout(savedInstanceState, layout);

        setupDrawer();
        // Fills the label right after setup when a device is already connected; with no device the
        // label keeps its layout text.
        updateBatteryLabel();
    }

    protected final void closeDrawer() { drawerLayout.closeDrawers(); }

    @Override
    public void onDisconnected() {
        super.onDisconnected();

        disableCalibrate();
    }

    protected final boolean isDrawerOpen() { return drawerLayout.isDrawerOpen(drawerView); }

    protected final void openDrawer() { drawerLayout.openDrawer(drawerView); }

    @Override
    public void onBatteryLevelChanged(int level) {
        super.onBatteryLevelChanged(level);

        updateBatteryLabel();
    }

    public final void onCalibrateClick(View v) { showCalibration(); }

    public final void onCheckItOutClick(View v) {
        Intent i = new Intent(this, WebActivity.class);
        i.putExtra("extraUrl", AppPrefs.getRegionWebsite(this));
        startActivity(i);
    }

    /**
     * Registered as the menu bar's click listener in setupDrawer, so any click on the menu bar
     * opens the drawer.
     */
    @Override
    public final void onClick(View v) {
        openDrawer();
    }

    public final void onHelpClick(View v) {
        // The drawer is closed before leaving so that it is shut when the user returns.
        closeDrawer();

        Intent i = new Intent(this, HelpActivity.class);
        startActivity(i);
    }

    @Override
    public final void onHomeClick(View v) {
        super.onHomeClick(v);

        closeDrawer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance to handle the item; other items fall through to the
        // base handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after the state has been restored, so the toggle indicator matches a
        // drawer that was restored open or closed.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCalibrateState();
    }

    public void onSettingsClick(View v) {
        closeDrawer();

        Intent i = new Intent(this, SettingsActivity.class);
        startActivity(i);
    }
}
