/*
 * Base screen for every page that works with the scanning device. It owns the shared device views
 * (scan button, average-mode button, scan buffer), handles device and connection events, and turns
 * a finished color scan into a stored swatch that is then shown on the color data screen.
 * Subclasses call initLayout from onCreate, which runs super.onCreate and binds the shared views;
 * layouts without the scan button skip that wiring. Each resume registers a Bluetooth state
 * receiver and then either queues a reconnect or re-attaches as device listener, and each pause
 * undoes this. Reconnects go through one Handler and one Runnable, and any pending attempt is
 * removed before another is queued. While a calibration dialog exists, it takes finished scans
 * instead of the swatch flow.
 */
package com.zalbevia.pico.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.catalog.StatePrefs;
import com.zalbevia.pico.catalog.SwatchDatabase;
import com.zalbevia.pico.device.ConnectionError;
import com.zalbevia.pico.device.DeviceListener;
import com.zalbevia.pico.device.PicoConnection;
import com.zalbevia.pico.device.PicoDevice;
import com.zalbevia.pico.device.PicoListener;
import com.zalbevia.pico.color.AnalyticsTracker;
import com.zalbevia.pico.colorspace.LabColor;
import com.zalbevia.pico.data.swatch.UserSwatch;
import com.zalbevia.pico.dialog.CalibrateDialog;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.colordata.ColorDataActivity;
import com.zalbevia.pico.ui.activity.welcome.WelcomePairingActivity;
import com.zalbevia.pico.ui.view.AverageModeButton;
import com.zalbevia.pico.ui.view.PicoButton;
import com.zalbevia.pico.ui.view.ScansBufferView;

import java.util.ArrayList;
import java.util.List;

import locale.region.support.context.LocaleContextWrapper;

public abstract class PicoActivity extends AppCompatActivity implements DeviceListener, PicoListener, AverageModeButton.OnAverageModeChangeListener {
    /**
     * Created with the activity, so it posts to the main thread's looper and reconnect attempts
     * run on the UI thread.
     */
    private final Handler handler = new Handler();

    private ScansBufferView scansBufferView;
    private AverageModeButton averageModeButton;
    private PicoButton picoButton;

    /**
     * Non-null only while a calibration dialog exists. Its dismiss listener clears the field, and
     * showCalibration and onColorScanned test the field.
     */
    private CalibrateDialog calibrationDialog;

    private final View.OnClickListener connectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With a device, a tap starts a scan; without one, it opens the pairing screen. Either
            // way the views are then redrawn with animation.
            if (getPicoDevice() != null) {
                getPicoDevice().startScan();
            } else {
                Intent i = new Intent(PicoActivity.this, WelcomePairingActivity.class);
                startActivity(i);
            }

            refreshUi(true);
        }
    };
    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            PicoConnection connection = PicoConnection.getInstance(PicoActivity.this);
            // Connects only when the shared connection has no device, so an attempt that runs
            // after a connection has already been made does nothing.
            if(connection.getDevice() == null) {
                connection.connect(PicoActivity.this);
            }
        }
    };
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Only the fully off and fully on states are acted on; other states and other
                // actions are ignored.
                switch(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.i("Pico-" + PicoActivity.class.getSimpleName(), "BT disabled");

                        // Turning Bluetooth off stops auto-reconnect, and turning it on queues a
                        // connect attempt after 2000 ms.
                        PicoConnection.getInstance(PicoActivity.this).setAutoReconnect(false);
                        break;

                    case BluetoothAdapter.STATE_ON:
                        Log.i("Pico-" + PicoActivity.class.getSimpleName(), "BT enabled");

                        // Schedule reconnection
                        scheduleReconnect(2000);
                        break;
                }
            }
        }
    };

    private void scheduleReconnect(int delay) {
        // Any pending attempt is removed before the new one is queued, so scheduling 2000 and then
        // 0 leaves only the immediate attempt. A delay of 0 or less posts the attempt at once.
        handler.removeCallbacks(reconnectTask);
        if(delay > 0) {
            handler.postDelayed(reconnectTask, delay);
        } else {
            handler.post(reconnectTask);
        }
    }

    /**
     * Builds one snapshot of average mode, scans and button state, taken from the device or,
     * without one, an empty disconnected snapshot. It then pushes that snapshot to the views.
     * refreshButton is passed on as the animate flag.
     */
    private void refreshUi(boolean refreshButton) {
        PicoDevice.AverageMode average;
        List<LabColor> scans;
        PicoButton.ButtonState buttonState;
        if (getPicoDevice() == null) {
            average = PicoDevice.AverageMode.None;
            scans = new ArrayList<LabColor>();
            buttonState = PicoButton.ButtonState.Disconnected;
        } else {
            average = getPicoDevice().getAverageMode();
            scans = getPicoDevice().getScans();

            if (getPicoDevice().isScanning()) {
                buttonState = PicoButton.ButtonState.Scanning;
            } else {
                buttonState = PicoButton.ButtonState.Ready;
            }
        }

        // The views are only touched when the scan button exists, and the average-mode button and
        // buffer view are then assumed to exist too.
        if(picoButton != null) {
            averageModeButton.setAverageMode(average);
            // The average-mode card shows only when the button's card is active and a device is
            // connected.
            averageModeButton.setCardVisible(picoButton.isCardActive() && buttonState != PicoButton.ButtonState.Disconnected, refreshButton);
            scansBufferView.setAverageMode(average);
            scansBufferView.setScans(scans);
            picoButton.setState(buttonState, refreshButton);
        }
    }

    /**
     * Called from onResume and onConnected; without a device it does nothing.
     */
    protected final void registerDeviceListener() {
        if(getPicoDevice() != null) {
            getPicoDevice().addListener(this);
        }
    }

    @Override
    public void onBatteryStateChanged(PicoDevice.BatteryState state) {
    }

    /**
     * Scanning counts as disabled on screens without the scan button or while its card is
     * inactive, and isScanBlocked reports the same answer to the device side.
     */
    protected boolean isScanDisabled() {
        return getPicoButton() == null || !getPicoButton().isCardActive();
    }

    @Override
    public void onConnected() {
        // Expects a connected device: it logs the pairing by device address, redraws, attaches as
        // listener and asks the device for its status.
        AnalyticsTracker.getInstance(this).logPair(getPicoDevice().address);

        refreshUi(true);

        registerDeviceListener();
        getPicoDevice().requestStatus();

        // Calibration opens by itself only once the welcome flow is done, only when no dialog is
        // open, and only if the stored calibration for this device address has expired.
        if(calibrationDialog == null && AppPrefs.isWelcomeFinished(this)) {
            // Calibrate if expired
            if(StatePrefs.isCalibrationExpired(this, getPicoDevice().address)) {
                showCalibration();
            }
        }
    }

    protected void initLayout(Bundle savedInstanceState, int layout) {
        // super.onCreate runs here, before requestFeature, which Android requires to come before
        // setContentView. This is why subclasses call initLayout instead of calling super.onCreate
        // themselves.
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(layout);

        // The new screen slides in over a held previous one, and finish and onBackPressed play the
        // reverse pair.
        overridePendingTransition(R.anim.activity_in, R.anim.hold);

        // Shared elements
        scansBufferView = findViewById(R.id.averageScansView);
        averageModeButton = findViewById(R.id.btnAverageMode);
        picoButton = findViewById(R.id.btnPico);

        // Setup main buttons
        if(picoButton != null) {
            // The average-mode button's presence is tied to the scan button, so a layout that has
            // the scan button must also provide btnAverageMode.
            averageModeButton.setOnAverageModeChangeListener(this);
            picoButton.setOnClickListener(connectClickListener);
        }
    }

    /**
     * Flow: return if scanning is disabled, log the color, store it as a user swatch tagged with
     * the device address (null without a device), log the scan for analytics, then open the color
     * data screen. If any step throws, a failure toast is shown and no screen opens.
     */
    public void handleColorScan(LabColor lab, boolean hardware) {
        if(isScanDisabled()) {
            return;
        }

        String className = getClass().getSimpleName();
        Log.i("Pico-" + className, "Color fetched: " + lab.toString());

        String device = getPicoDevice() != null ? getPicoDevice().address : null;
        try {
            UserSwatch swatch = new UserSwatch(lab, device);
            SwatchDatabase db = SwatchDatabase.getInstance(this);
            // The swatch returned by the database replaces the local one, and that returned swatch
            // is what gets logged and handed on.
            swatch = db.insertSwatch(swatch, 0L);

            AnalyticsTracker.getInstance(this).logScan(swatch.lab, swatch.deviceSerial, hardware, AppPrefs.getUserType(this), AnalyticsTracker.ScreenContext.Standard);

            openColorData(swatch);
        } catch (Exception e) {
            Log.e("Pico-" + className, String.valueOf(e.getMessage()));
            Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show();
        }
    }

    protected void openColorData(UserSwatch swatch) {
        Intent i = new Intent(this, ColorDataActivity.class);
        i.putExtra("extraSwatch", swatch);
        startActivityForResult(i, 0);
    }

    /**
     * Looked up on every call from the shared connection and null while no device is connected, so
     * callers check it each time.
     */
    protected final PicoDevice getPicoDevice() { return PicoConnection.getInstance(this).getDevice(); }

    protected final PicoButton getPicoButton() { return picoButton; }

    @Override
    public final boolean isScanBlocked() {
        return isScanDisabled();
    }

    protected final void updateButtons(boolean cardActive, boolean animate) {
        // The average card and scan buffer show only when the card is active and a device is
        // connected, while the scan button receives the raw card status. None of the three views
        // are null-checked here.
        boolean ready = cardActive && getPicoDevice() != null;
        averageModeButton.setCardVisible(ready, animate);
        scansBufferView.setVisible(ready);
        picoButton.setCardStatus(cardActive, animate);
    }

    protected final void showCalibration() {
        // Allows at most one dialog; the dismiss listener resets the field so the next call can
        // open a new one.
        if (calibrationDialog != null) {
            return;
        }

        calibrationDialog = new CalibrateDialog(this);
        calibrationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface pDialogInterface) {
                calibrationDialog = null;
            }
        });

        if (isFinishing()) {
            return;
        }

        calibrationDialog.show();
    }

    @Override
    public void onPicoUpdated() {
    }

    @Override
    public void onDisconnected() {
        Log.i("Pico-" + getClass().getSimpleName(), "Pico disconnected");
        // A disconnect re-enables auto-reconnect and queues an immediate attempt, and an open
        // calibration dialog is closed.
        PicoConnection.getInstance(PicoActivity.this).setAutoReconnect(true);

        refreshUi(true);

        scheduleReconnect(0);

        // Close dialog
        if (calibrationDialog != null) {
            calibrationDialog.close();
        }
    }

    @Override
    public void onCalibrateResult(boolean success) {
        // Results that arrive with no dialog open are dropped.
        if (calibrationDialog != null) {
            calibrationDialog.onCalibrateResult(success);
        }
    }

    @Override
    protected final void attachBaseContext(Context newBase) {
        // The base context is wrapped before it is attached, so resources this activity loads go
        // through the wrapped context.
        newBase = LocaleContextWrapper.wrap(newBase);

        super.attachBaseContext(newBase);
    }

    @Override
    public void onBatteryLevelChanged(int level) {
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.hold, R.anim.activity_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.hold, R.anim.activity_out);
    }

    public void onHomeClick(View v) {
        // Nothing happens when this is already the home screen. Otherwise CLEAR_TOP together with
        // SINGLE_TOP brings an existing home screen in the task to the front, closes the screens
        // above it and reuses that instance.
        if(this instanceof MainActivity) {
            // Already at home
            return;
        }

        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registered in onResume and unregistered here, so the two calls stay paired. The shared
        // connection is released on every pause, and a queued retry is dropped: onResume
        // reconnects, and a paused screen's retry would take the device from the screen on top.
        unregisterReceiver(bluetoothReceiver);
        handler.removeCallbacks(reconnectTask);

        PicoConnection.getInstance(this).release();
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on every resume, and paired with the unregister in onPause.
        registerReceiver(bluetoothReceiver, filter);

        // The first redraw after a resume is not animated.
        refreshUi(false);

        // Without a device, an immediate reconnect is queued; with one, this screen attaches as
        // its listener again, since the previous screen may have been the one listening.
        if (getPicoDevice() == null) {
            scheduleReconnect(0);
        } else {
            registerDeviceListener();
        }
    }

    @Override
    public final void onPicoStateChanged() {
        // State updates are ignored when no device is present.
        if (getPicoDevice() != null) {
            refreshUi(true);
        }
    }

    @Override
    public final void onScanReceived(LabColor lab, boolean hardware) {
        if (getPicoDevice() != null) {
            // Intermediate scans only refresh the buffer view; the final color arrives through
            // onColorScanned.
            scansBufferView.setScans(getPicoDevice().getScans());
        }
    }

    @Override
    public final void onColorScanned(LabColor lab, boolean hardware) {
        // While calibrating, scans belong to the calibration and are not stored as swatches.
        if (calibrationDialog != null) {
            return;
        }

        handleColorScan(lab, hardware);
    }

    @Override
    public final void startActivity(Intent i) {
        super.startActivity(i);
    }

    @Override
    public final void startActivityForResult(Intent i, int requestCode) { super.startActivityForResult(i, requestCode); }

    @Override
    public void onConnectError(ConnectionError error) {
        // Location-permission, BLE-unsupported and Bluetooth-disabled errors get no toast and no
        // retry here; every other error shows a toast and retries after 2000 ms.
        switch(error) {
            case LocationPermissionNotGranted:
                break;
            case BLEUnsupported:
            case BTDisabled:
                break;

            default:
                // Connection error, show a quick message
                String text = getString(R.string.device_connect_failure);
                Toast.makeText(this, text, Toast.LENGTH_LONG).show();

                scheduleReconnect(2000);
        }
    }

    @Override
    public void onBufferChanged(int[] ints) {
    }

    @Override
    public final void onAverageModeChanged(PicoDevice.AverageMode avg) {
        // The buffer view is cleared on every mode change, even when no device is connected.
        if (getPicoDevice() != null) {
            getPicoDevice().setAverageMode(avg);
        }

        scansBufferView.setAverageMode(avg);
        scansBufferView.clearScans();
    }
}
