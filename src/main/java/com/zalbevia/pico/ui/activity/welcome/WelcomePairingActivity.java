package com.zalbevia.pico.ui.activity.welcome;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevia.pico.color.BluetoothUtils;
import com.zalbevia.pico.color.LocationPermissions;
import com.zalbevia.pico.color.TextFormatter;
import com.zalbevia.pico.device.ConnectionError;
import com.zalbevia.pico.device.PicoConnection;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;

/**
 * Connects to Pico. The base class connects on resume; this screen handles the errors that it
 * leaves alone: no Bluetooth, Bluetooth off and no location permission, which Bluetooth scans need.
 * Once a device is connected, stage 3 is done.
 */
public final class WelcomePairingActivity extends PicoActivity {

	private TextView label;
	// Each request is made at most once while the screen is open, so a refusal is not asked again.
	private boolean askedBluetooth;
	private boolean askedLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initLayout(savedInstanceState, R.layout.activity_welcome_pairing);
		label = findViewById(R.id.lblText);
		label.setText(TextFormatter.parseColorTags(getString(R.string.pairing_text)));
		if (getPicoDevice() != null) {
			showPaired();
		}
	}

	@Override
	public void onConnected() {
		super.onConnected();
		showPaired();
	}

	@Override
	public void onConnectError(ConnectionError error) {
		super.onConnectError(error);
		if (BluetoothUtils.getAdapter(this) == null || !BluetoothUtils.hasBleFeature(this)) {
			label.setText(R.string.ble_unsupported);
		} else if (!BluetoothUtils.isBluetoothEnabled(this)) {
			// Once Bluetooth is on, the base class connects again.
			if (!askedBluetooth) {
				askedBluetooth = true;
				startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
			}
		} else if (!askedLocation && !LocationPermissions.hasLocationPermission(this)) {
			askedLocation = true;
			LocationPermissions.requestLocationPermission(this, 0);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (LocationPermissions.hasLocationPermission(this)) {
			PicoConnection.getInstance(this).connect(this);
		} else {
			Toast.makeText(this, R.string.loc_permission_disabled, Toast.LENGTH_LONG).show();
		}
	}

	private void showPaired() {
		label.setText(TextFormatter.parseColorTags(getString(R.string.pairing_complete_text)));
		Intent result = new Intent();
		result.putExtra("resultDoneStage", 3);
		setResult(RESULT_OK, result);
	}
}
