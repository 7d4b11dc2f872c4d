/*
 * Robolectric tests that drive the home screen, the pairing screen and the drawer against a
 * simulated Pico reached through TestSupport.device() and the PicoConnection singleton. Each test
 * starts from TestSupport's reset state with the welcome flow done and launches the app through
 * StartApp. The tests then switch the device on and off, flip the Bluetooth adapter and send its
 * state broadcasts, and advance the main looper so that delayed retries and animations run.
 * Results are checked through swatches saved in the Captured Colors folder, started activities,
 * toasts, dialogs and view state. The helpers share no state of their own; they all work on these
 * application-wide singletons.
 */
package com.zalbevia.pico.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalbevia.pico.StartApp;
import com.zalbevia.pico.TestSupport;
import com.zalbevia.pico.catalog.FolderLoader;
import com.zalbevia.pico.catalog.StatePrefs;
import com.zalbevia.pico.color.TextFormatter;
import com.zalbevia.pico.colorspace.LabColor;
import com.zalbevia.pico.data.swatch.UserSwatch;
import com.zalbevia.pico.device.PicoConnection;
import com.zalbevia.pico.device.PicoDevice;
import com.zalbevia.pico.dialog.CalibrateDialog;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.colordata.ColorDataActivity;
import com.zalbevia.pico.ui.activity.settings.SettingsActivity;
import com.zalbevia.pico.ui.activity.welcome.WelcomePairingActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    @Before
    public void setUp() throws Exception {
        // Both steps run before every test, so no test depends on connection, device or dialog
        // state left by another.
        TestSupport.resetSingletons();
        TestSupport.welcomeDone();
    }

    @Test
    public void scanFromTheDeviceIsSavedAndOpensItsColourData() throws Exception {
        // launch() returns a list of activities, and the home screen is its first entry; a
        // CalibrateDialog is already up at this point.
        MainActivity main = (MainActivity) StartApp.launch().get(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CalibrateDialog);
        TestSupport.calibrate();
        // An alpha of exactly 1 on the ready label is how the home screen shows that calibration
        // finished and scans will be taken.
        assertEquals(1f, main.findViewById(R.id.lblReady).getAlpha(), 0);

        // A colour must be placed before the press, because the press scans whatever the simulated
        // device is resting on.
        TestSupport.device().placeOn(new LabColor(62.5, 0.4, 3));
        TestSupport.device().pressButton();

        // One press both saves the scan and starts ColorDataActivity; no extra idling is needed
        // before reading either.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ColorDataActivity.class.getName(), opened.getComponent().getClassName());
        // The freshly saved scan is expected at index 0 of the Captured Colors folder.
        UserSwatch saved = (UserSwatch) FolderLoader.getSwatches(main, FolderLoader.getCapturedColorsFolder(main)).swatches.get(0);
        // The swatch records the serial of the device that scanned it, which here is the device's
        // address.
        assertEquals(TestSupport.device().address, saved.deviceSerial);
        // The started screen gets the same swatch through the "extraSwatch" extra, so comparing
        // ids shows the data screen opens the saved record.
        assertEquals(saved.id, ((UserSwatch) opened.getSerializableExtra("extraSwatch")).id);
    }

    private static PicoConnection connection() {
        // Uses the application context, so every activity and test step reaches the same
        // connection instance.
        return PicoConnection.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void idle(int seconds) {
        // Moves the main looper's clock forward and runs everything posted up to then; for
        // example, idle(3) runs a reconnect retry that is due within 3 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void connectShowsPicoReadyAndWithoutADeviceItsButtonOpensPairing() throws Exception {
        // The device is off before launch, so the first connect attempt fails and no device exists
        // when home appears.
        connection().setDeviceOn(false);
        MainActivity main = (MainActivity) StartApp.launch().get(0);
        assertNull(TestSupport.device());
        assertEquals(1f, main.findViewById(R.id.lblDisconnected).getAlpha(), 0);

        // Home has retried and waits to retry again when pairing opens; then Pico is switched on.
        idle(3);
        // The click goes to the inner card view, because that view, not btnPico itself, takes the
        // clicks.
        main.findViewById(R.id.btnPico).findViewById(R.id.card).performClick();
        WelcomePairingActivity screen = TestSupport.open(main, WelcomePairingActivity.class);
        // Turning off auto-reconnect means the connection that follows can only come from the
        // app's own pending retry.
        connection().setAutoReconnect(false);
        connection().setDeviceOn(true);
        idle(3);
        assertNotNull(TestSupport.device());
        // The label shows the string after its colour tags have been parsed, so the expected text
        // goes through parseColorTags before comparing.
        assertEquals(TextFormatter.parseColorTags(screen.getString(R.string.pairing_complete_text)).toString(),
                ((TextView) screen.findViewById(R.id.lblText)).getText().toString());
        // The pairing screen reports the stage it reached as 3; the default of 0 makes a missing
        // extra fail the check.
        assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("resultDoneStage", 0));
    }

    /**
     * The user leaves a screen for a system prompt and comes back.
     */
    private static void leaveAndReturn(Activity screen) throws InterruptedException {
        // Pausing and then resuming the screen is what a trip to a system prompt looks like to the
        // activity; the idle lets anything posted on resume run.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        TestSupport.idle();
    }

    @Test
    public void pairingAsksOnceToTurnBluetoothOnAndOnceForTheLocationPermission() throws Exception {
        // BLE is supported, but the adapter is off and fine location is denied, so pairing needs
        // both prompts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = (MainActivity) StartApp.launch().get(0);
        main.findViewById(R.id.btnPico).findViewById(R.id.card).performClick();
        WelcomePairingActivity screen = TestSupport.open(main, WelcomePairingActivity.class);
        // Bluetooth is asked for first, before any permission request.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(screen).getNextStartedActivity().getAction());
        leaveAndReturn(screen);
        // No second enable request after coming back shows that the prompt is asked once only.
        assertNull(shadowOf(screen).getNextStartedActivity());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The STATE_ON broadcast is what moves the screen on from the Bluetooth step to the
        // location permission request.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle(3);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // The denial is passed back by hand with request code 0, as Robolectric does not answer
        // permission prompts itself.
        screen.onRequestPermissionsResult(0, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(screen.getString(R.string.loc_permission_disabled), ShadowToast.getTextOfLatestToast());
        leaveAndReturn(screen);
        // The same request object still being the latest one proves that resuming did not ask for
        // the permission again.
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
        assertNull(TestSupport.device());
    }

    @Test
    public void aLostDeviceIsRetriedWithAMessageButNotWithBluetoothOff() throws Exception {
        StartApp.launch();
        TestSupport.calibrate();
        // Losing the device after calibration triggers the device_connect_failure toast once the
        // looper runs.
        connection().setDeviceOn(false);
        TestSupport.idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.device_connect_failure), ShadowToast.getTextOfLatestToast());
        // Back in range; the app's retry reconnects it.
        connection().setAutoReconnect(false);
        connection().setDeviceOn(true);
        // Switching the device back on does not connect it at once; only the retry that comes due
        // within the next 3 seconds does.
        assertNull(TestSupport.device());
        idle(3);
        assertNotNull(TestSupport.device());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        // Toasts are cleared here, so the null check below only sees toasts shown after Bluetooth
        // went off.
        ShadowToast.reset();
        connection().setDeviceOn(false);
        connection().setDeviceOn(true);
        // Ten seconds is well past the 3 seconds a retry needed above, yet with Bluetooth off
        // there is still no connection and no failure toast.
        idle(10);
        assertNull(TestSupport.device());
        assertNull(ShadowToast.getLatestToast());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // The STATE_ON broadcast alone starts retrying again, and the device is back within 3
        // seconds.
        idle(3);
        assertNotNull(TestSupport.device());
    }

    private static UserSwatch lastCaptured(Activity activity) throws Exception {
        // Assumes the capture in question is at index 0; in averageModeSavesTheAverageOfItsScans
        // it is the only capture saved.
        return (UserSwatch) FolderLoader.getSwatches(activity, FolderLoader.getCapturedColorsFolder(activity)).swatches.get(0);
    }

    @Test
    public void averageModeSavesTheAverageOfItsScans() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch().get(0);
        TestSupport.calibrate();
        View averageCard = main.findViewById(R.id.btnAverageMode).findViewById(R.id.card);
        // Each click on the average card moves to the next mode: the first gives Average3, and the
        // next one below gives Average5.
        averageCard.performClick();
        assertEquals(PicoDevice.AverageMode.Average3, TestSupport.device().getAverageMode());

        TestSupport.device().placeOn(new LabColor(50, 10, 0));
        TestSupport.device().pressButton();
        TestSupport.device().placeOn(new LabColor(60, 0, 10));
        TestSupport.device().pressButton();
        // In average mode the first two presses are only buffered: nothing is saved and no screen
        // opens.
        assertEquals(2, TestSupport.device().getScans().size());
        assertNull(shadowOf(main).getNextStartedActivity());
        TestSupport.device().placeOn(new LabColor(70, 20, 20));
        // The third scan completes a batch of three, and its mean is saved: L (50+60+70)/3 = 60, a
        // (10+0+20)/3 = 10, b (0+10+20)/3 = 10.
        TestSupport.device().startScan();
        assertEquals("60.0,10.0,10.0", lastCaptured(main).lab.toCommaString());
        // The buffer is emptied once the average has been saved.
        assertTrue(TestSupport.device().getScans().isEmpty());

        // A mode change clears the buffer.
        TestSupport.device().pressButton();
        // One scan is buffered by the press above, so the empty buffer after this click shows that
        // changing the mode discards it.
        averageCard.performClick();
        assertEquals(PicoDevice.AverageMode.Average5, TestSupport.device().getAverageMode());
        assertTrue(TestSupport.device().getScans().isEmpty());
    }

    @Test
    public void scansAreIgnoredWhereTheScreenBlocksThemAndWhileCalibrating() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch().get(0);
        TestSupport.device().placeOn(new LabColor(50, 0, 0));
        // The calibration dialog is open.
        TestSupport.device().pressButton();
        assertTrue(FolderLoader.getSwatches(main, FolderLoader.getCapturedColorsFolder(main)).swatches.isEmpty());
        TestSupport.calibrate();

        // With settings on top of home, a press is again expected to save nothing.
        main.onSettingsClick(null);
        TestSupport.open(main, SettingsActivity.class);
        TestSupport.device().pressButton();
        assertTrue(FolderLoader.getSwatches(main, FolderLoader.getCapturedColorsFolder(main)).swatches.isEmpty());
    }

    @Test
    public void calibrationIsAskedUntilDoneAndOpensFromTheDrawer() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch().get(0);
        CalibrateDialog dialog = (CalibrateDialog) ShadowDialog.getLatestDialog();
        TestSupport.calibrate();
        // The dialog taken before calibrating closes once calibration is done, and the calibration
        // is then stored as current for this device address.
        assertTrue(!dialog.isShowing());
        assertTrue(!StatePrefs.isCalibrationExpired(main, TestSupport.device().address));

        // A reconnect does not ask again.
        ShadowDialog.reset();
        // Switching the device off and on causes a reconnect; with calibration still current, no
        // dialog follows.
        connection().setDeviceOn(false);
        connection().setDeviceOn(true);
        TestSupport.idle();
        assertNotNull(TestSupport.device());
        assertNull(ShadowDialog.getLatestDialog());

        // The drawer's calibrate opens it; a disconnect closes it.
        main.onCalibrateClick(null);
        // The dialog is read again because onCalibrateClick shows a new one.
        dialog = (CalibrateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A disconnect alone closes the open calibration dialog.
        connection().setDeviceOn(false);
        assertTrue(!dialog.isShowing());
    }

    /**
     * The menu button opens the drawer; the frames that Robolectric does not draw are run here.
     */
    private static void openDrawer(DrawerActivity activity) {
        activity.findViewById(R.id.menuBar).findViewById(R.id.btnMenu).performClick();
        frames(activity);
    }

    private static void frames(DrawerActivity activity) {
        // Sixty steps of 16 ms give about one second of frames; computeScroll after each step
        // advances the drawer's slide, since the looper alone does not move it.
        View drawerLayout = activity.findViewById(R.id.layDrawer);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawerLayout.computeScroll();
        }
    }

    @Test
    public void openingTheDrawerShowsTheBattery() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch().get(0);
        TestSupport.calibrate();
        // With charging false, the label shows the level as a percentage, 64 giving "64%".
        TestSupport.device().setBattery(false, 64);
        openDrawer(main);
        assertEquals("64%", ((TextView) main.findViewById(R.id.lblBattery)).getText().toString());

        // With charging true, the label shows the charging text instead of 65%.
        TestSupport.device().setBattery(true, 65);
        // Home closes the drawer.
        main.onHomeClick(null);
        // The closing slide has to finish before openDrawer, or the menu click would land on a
        // drawer still in motion.
        frames(main);
        openDrawer(main);
        assertEquals(main.getString(R.string.charging), ((TextView) main.findViewById(R.id.lblBattery)).getText().toString());
    }
}
