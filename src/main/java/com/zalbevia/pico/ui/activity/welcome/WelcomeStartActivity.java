package com.zalbevia.pico.ui.activity.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry of the welcome flow: opens the checklist and hands it the caller's request, so the caller
 * hears back when the checklist closes.
 */
public final class WelcomeStartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, WelcomeChecklistActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}
}
