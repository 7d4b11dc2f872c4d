/*
 * Robolectric tests of dialogs built directly from given field values inside a set-up activity.
 * Each sign-up and change-password dialog shows, in lblMsg, the message for the first field that
 * fails its check. The calibrate dialog shows its button only while a device is connected, and it
 * shows the success tick even if the device went away before the result arrived.
 */
package com.zalbevia.pico.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalbevia.pico.TestSupport;
import com.zalbevia.pico.device.ConnectionError;
import com.zalbevia.pico.device.DeviceListener;
import com.zalbevia.pico.device.PicoConnection;
import com.zalbevia.pico.nippon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogRulesTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // Dialogs need an activity context for their window and theme, so a real AppCompatActivity
        // is built and set up instead of using the application.
        context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private String message(Dialog dialog) {
        // Every validation message is read from the lblMsg text view of the dialog passed in.
        return ((TextView) dialog.findViewById(R.id.lblMsg)).getText().toString();
    }

    @Test
    public void signUpRefusesTheFirstMissingOrMalformedField() {
        // Checks run in the order name, e-mail present, e-mail format, password present, password
        // rule. The second case has both e-mail and password empty, but only the e-mail message
        // appears, so the earliest failing field wins.
        assertEquals(context.getString(R.string.sign_up_no_name), message(new SignUpDialog(context, "", "a@b.cd", "password1")));
        assertEquals(context.getString(R.string.sign_up_no_email), message(new SignUpDialog(context, "Ann", "", "")));
        assertEquals(context.getString(R.string.sign_up_bad_email), message(new SignUpDialog(context, "Ann", "a@b", "password1")));
        assertEquals(context.getString(R.string.sign_up_no_password), message(new SignUpDialog(context, "Ann", "a@b.cd", "")));
        // "PASSWORD1" with no lower case and the five-character "pass1" both give the
        // invalid-password message, while "password1" passes elsewhere.
        assertEquals(context.getString(R.string.sign_up_invalid_password), message(new SignUpDialog(context, "Ann", "a@b.cd", "PASSWORD1")));
        assertEquals(context.getString(R.string.sign_up_invalid_password), message(new SignUpDialog(context, "Ann", "a@b.cd", "pass1")));
    }

    @Test
    public void changePasswordChecksTheNewPasswordBeforeSubmitting() {
        assertEquals(context.getString(R.string.change_password_no_new_password),
                message(new ChangePasswordDialog(context, "a@b.cd", "password1", "")));
        // "abcdefgh" has eight letters but no digit, and it is still refused as a new password.
        assertEquals(context.getString(R.string.change_password_invalid_new_password),
                message(new ChangePasswordDialog(context, "a@b.cd", "password1", "abcdefgh")));
    }

    @Test
    public void calibrationIsOfferedOnlyWithAConnectedDevice() {
        // With no connection the button is INVISIBLE rather than GONE, so it keeps its place in
        // the layout.
        assertEquals(View.INVISIBLE, new CalibrateDialog(context).findViewById(R.id.btnCalibrate).getVisibility());

        // The shadow Bluetooth adapter is switched on and fine location is granted so that connect
        // can proceed; the listener fails the test on any connection error.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PicoConnection.getInstance(context).connect(new DeviceListener() {
            @Override public void onConnected() { }
            @Override public void onConnectError(ConnectionError error) { throw new AssertionError(error); }
        });
        // This dialog is built after the connection, so it reads the connected state when
        // constructed.
        CalibrateDialog dialog = new CalibrateDialog(context);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnCalibrate).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.aniTick).getVisibility());
        // A success that arrives after the device went away still shows the tick.
        dialog.findViewById(R.id.btnCalibrate).performClick();
        // The device is turned off between the click and the result, which is the case the comment
        // above describes.
        PicoConnection.getInstance(context).setDeviceOn(false);
        dialog.onCalibrateResult(true);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.aniTick).getVisibility());
    }
}
