/*
 * Shows the in-the-box text with its color tags rendered, and on Back returns stage 1 to the
 * checklist, which records it as the first welcome step done.
 */
package com.zalbevia.pico.ui.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zalbevia.pico.color.TextFormatter;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;

public final class WelcomeBoxActivity extends PicoActivity {
	
	@Override
	public void onBackPressed() {
		Intent result = new Intent();
		result.putExtra("resultDoneStage", 1);
		// The result has to be set before super.onBackPressed(), which finishes the activity and
		// delivers it.
		setResult(RESULT_OK, result);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initLayout(savedInstanceState, R.layout.activity_welcome_box);
		TextView lblText = findViewById(R.id.lblText);
		lblText.setText(TextFormatter.parseColorTags(getString(R.string.in_the_box_text)));
	}
}
