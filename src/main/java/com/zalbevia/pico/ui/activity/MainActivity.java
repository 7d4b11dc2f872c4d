/*
 * Home screen. On creation it builds the drawer layout, checks for an app upgrade, starts the AWS
 * mobile client and sizes the logo. It then either sends the user through the welcome flow or goes
 * straight on to the account checks. The welcome flow is started for a result with request code 0,
 * and that result decides between continuing to checkAccount and closing the app. checkAccount
 * starts the official collections sync, then asks for a user type if none is stored, or otherwise
 * may show a review prompt. The navigation handlers open the feature screens, and destroying this
 * screen releases the shared device connection.
 */
package com.zalbevia.pico.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.AWSStartupHandler;
import com.amazonaws.mobile.client.AWSStartupResult;
import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.catalog.VersionMigrator;
import com.zalbevia.pico.device.PicoConnection;
import com.zalbevia.pico.color.ClipboardHelper;
import com.zalbevia.pico.color.DisplayUtils;
import com.zalbevia.pico.dialog.ReviewRequestDialog;
import com.zalbevia.pico.dialog.UserTypeSelectDialog;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.task.SyncOfficialCollectionsTask;
import com.zalbevia.pico.ui.activity.capturedcolors.CapturedColorsActivity;
import com.zalbevia.pico.ui.activity.collections.CollectionsActivity;
import com.zalbevia.pico.ui.activity.comparecolors.CompareColorsLandingActivity;
import com.zalbevia.pico.ui.activity.projects.ProjectsLandingActivity;
import com.zalbevia.pico.ui.activity.welcome.WelcomeStartActivity;

public final class MainActivity extends DrawerActivity {
    VersionMigrator.MigrationResult migrationResult;

    @Override
    protected void onActivityResult(int request, int resultCode, Intent data) {
        super.onActivityResult(request, resultCode, data);

        // Request code 0 is the welcome flow started in onCreate. The inherited openColorData also
        // starts its screen with code 0, so returning from the color data screen lands here too
        // and, once the welcome is finished, runs checkAccount again.
        switch (request) {
            case 0:
                if (AppPrefs.isWelcomeFinished(this)) {
                    checkAccount();
                } else {
                    // Ended from welcome flow: close the app
                    finish();
                }
                break;
        }
    }

    public void onCapturedColorsClick(View v) { startActivity(new Intent(this, CapturedColorsActivity.class)); }

    public void onCollectionsClick(View v) { startActivity(new Intent(this, CollectionsActivity.class)); }

    public void onCompareColorsClick(View v) { startActivity(new Intent(this, CompareColorsLandingActivity.class)); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initLayout calls super.onCreate itself, so this method must call it first, before any
        // other setup, and must not call super.onCreate a second time.
        initLayout(savedInstanceState, R.layout.activity_main);
        migrationResult = VersionMigrator.checkForUpgrade(this);

        startAwsClient();
        fitLogoHeight();

        // Without a finished welcome flow, the account checks wait until the flow returns through
        // onActivityResult.
        if(!AppPrefs.isWelcomeFinished(this)) {
            // The user did not complete the welcome flow!
            Intent i = new Intent(this, WelcomeStartActivity.class);
            startActivityForResult(i, 0);
        } else {
            checkAccount();
        }
    }

    @Override
    protected void onDestroy() {
        PicoConnection connection = PicoConnection.getInstance(this);
        // The shared connection is released first, and auto-reconnect is then switched back on.
        // This undoes the switch-off that happens when Bluetooth is turned off, so later
        // connections can reconnect again.
        connection.release();
        connection.setAutoReconnect(true);

        super.onDestroy();
    }

    public void onProjectsClick(View v) { startActivity(new Intent(this, ProjectsLandingActivity.class)); }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // User didn't grant access, show a message
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.loc_permission_disabled, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void startAwsClient() {
        // The startup handler only writes a log line when initialization completes; nothing here
        // waits for it.
        AWSMobileClient.getInstance().initialize(this, new AWSStartupHandler() {
            @Override
            public void onComplete(AWSStartupResult result) {
                Log.i("Pico-" + getClass().getSimpleName(), "AWSMobileClient instantiated");
            }
        }).execute();
    }

    private void fitLogoHeight() {
        ImageView imgLogo = findViewById(R.id.imgPico);

        // The logo height is scaled from the drawable's intrinsic width and height so that the
        // logo fills the window width minus 32 dp of margin while keeping its aspect ratio.
        int w = imgLogo.getDrawable().getIntrinsicWidth();
        int h = imgLogo.getDrawable().getIntrinsicHeight();

        // Window width without margin
        int targetHeight = (int)((getWindowManager().getDefaultDisplay().getWidth() - DisplayUtils.dpToPx(this, 32.0F)) / w * h);
        // The cast requires the logo's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imgLogo.getLayoutParams();
        params.height = targetHeight;

        imgLogo.setLayoutParams(params);
    }

    private void checkAccount() {
        // The sync is started on every call, before either dialog, whether or not a user type is
        // stored.
        new SyncOfficialCollectionsTask(this).execute();

        if(AppPrefs.getUserType(this) == null) {
            // Prompt user type
            Dialog dlg = new UserTypeSelectDialog(this);
            // The dialog is built first but is not shown if the screen is already finishing.
            if(isFinishing()) {
                return;
            }

            dlg.show();
        } else {
            // Show rating prompt
            showReviewPrompt();
        }
    }

    private void showReviewPrompt() {
        // AppPrefs decides whether a prompt is due. The listener below records the user's answer
        // there: "later" schedules a second request, while the other two answers mark the request
        // complete.
        if(!AppPrefs.shouldRequestReview(this)) {
            return;
        }

        ReviewRequestDialog dlg = new ReviewRequestDialog(this);
        dlg.setListener(new ReviewRequestDialog.ReviewListener() {
            @Override
            public void onLater() {
                AppPrefs.scheduleSecondReviewRequest(MainActivity.this);
            }

            @Override
            public void onAffirm() {
                AppPrefs.markReviewRequestComplete(MainActivity.this);
            }

            @Override
            public void onNever() {
                AppPrefs.markReviewRequestComplete(MainActivity.this);
                // Besides ending the requests, this choice also copies the store link to the
                // clipboard.
                ClipboardHelper.copyStoreLink(MainActivity.this);
            }
        });

        dlg.show();
    }
}
