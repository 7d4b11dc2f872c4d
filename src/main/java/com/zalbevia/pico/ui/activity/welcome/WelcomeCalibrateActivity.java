/*
 * Calibration step. It shows instructions and a start button that can be used only while a device
 * is connected, and it refreshes the button on connect and disconnect events. Start opens the
 * calibration flow and records stage 4 as the result. A successful calibration swaps in the
 * completion text. Back also returns stage 4.
 */
package com.zalbevia.pico.ui.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalbevia.pico.color.TextFormatter;
import com.zalbevia.pico.device.PicoConnection;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.zalbevia.pico.ui.view.CircleCard;

public final class WelcomeCalibrateActivity extends PicoActivity {
	
	private TextView label;
	private CircleCard startButton;

	@Override
	public void onBackPressed() {
		Intent result = new Intent();
		result.putExtra("resultDoneStage", 4);
		setResult(RESULT_OK, result);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initLayout(savedInstanceState, R.layout.activity_welcome_calibrate);
		label = findViewById(R.id.lblText);
		startButton = findViewById(R.id.btnStart);
		label.setText(TextFormatter.parseColorTags(getString(R.string.zero_your_device_text)));
		// Sets the button's initial state, since no connect or disconnect event may arrive while
		// this screen is open.
		updateStartButton();
	}
	@Override
	public void onCalibrateResult(boolean success) {
		super.onCalibrateResult(success);
		if (success) {
			label.setText(TextFormatter.parseColorTags(getString(R.string.zero_your_device_complete_text)));
			startButton.setCheckedAnimated(false, false);
		}
	}
	@Override
	public void onConnected() {
		super.onConnected();
		updateStartButton();
	}
	@Override
	public void onDisconnected() {
		super.onDisconnected();
		updateStartButton();
	}
	public void onStartClick(View view) {
		showCalibration();
		Intent result = new Intent();
		result.putExtra("resultDoneStage", 4);
		// The activity is not finished here, so this result is delivered whenever the screen later
		// closes, even if calibration never succeeds.
		setResult(RESULT_OK, result);
	}
	
	private void updateStartButton() {
		// A device counts as connected when getDevice() is non-null; while it is null the button
		// is disabled and drawn at 30% opacity.
		boolean connected = PicoConnection.getInstance(this).getDevice() != null;
		startButton.setEnabled(connected);
		startButton.setAlpha(connected ? 1.0f : 0.3f);
	}
}
