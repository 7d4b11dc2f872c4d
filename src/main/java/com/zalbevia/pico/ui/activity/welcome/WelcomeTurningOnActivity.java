/*
 * Shows the turning-on text from resources with its colour tags parsed, and reports stage 2 as
 * done when the user leaves by back.
 */
package com.zalbevia.pico.ui.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zalbevia.pico.color.TextFormatter;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;

public final class WelcomeTurningOnActivity extends PicoActivity {

	@Override
	public void onBackPressed() {
		// Backing out counts as finishing stage 2.
		Intent result = new Intent();
		result.putExtra("resultDoneStage", 2);
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives it.
		setResult(RESULT_OK, result);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initLayout(savedInstanceState, R.layout.activity_welcome_turning_on);
		TextView lblText = findViewById(R.id.lblText);
		lblText.setText(TextFormatter.parseColorTags(getString(R.string.turning_on_text)));
	}
}
