/*
 * Shows the lanyard text with its color tags rendered, and on Back returns resultLanyard=true,
 * which the checklist stores as the lanyard step's completion flag.
 */
package com.zalbevia.pico.ui.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zalbevia.pico.color.TextFormatter;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;

public final class WelcomeLanyardActivity extends PicoActivity {
	
	@Override
	public void onBackPressed() {
		Intent result = new Intent();
		result.putExtra("resultLanyard", true);
		// This has to be set before super.onBackPressed() finishes the activity, or the checklist
		// would get no result.
		setResult(RESULT_OK, result);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initLayout(savedInstanceState, R.layout.activity_welcome_lanyard);
		TextView lblText = findViewById(R.id.lblText);
		lblText.setText(TextFormatter.parseColorTags(getString(R.string.attaching_the_lanyard_text)));
	}
}
