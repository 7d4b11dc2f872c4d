/*
 * Shows the turning-off text with its colour tags parsed, and returns RESULT_OK with a boolean
 * extra when left by back.
 */
package com.zalbevia.pico.ui.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zalbevia.pico.color.TextFormatter;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;

/**
 * Extra step. It reports the resultTurningOff flag rather than a stage number.
 */
public final class WelcomeTurningOffActivity extends PicoActivity {

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so that the result
		// reaches the caller.
		Intent result = new Intent();
		result.putExtra("resultTurningOff", true);
		setResult(RESULT_OK, result);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initLayout(savedInstanceState, R.layout.activity_welcome_turning_off);
		TextView lblText = findViewById(R.id.lblText);
		lblText.setText(TextFormatter.parseColorTags(getString(R.string.turning_off_text)));
	}
}
