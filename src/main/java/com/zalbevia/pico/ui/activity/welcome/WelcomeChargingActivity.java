/*
 * Charging step. It plays the charging video at 60% of the display width with its aspect ratio
 * kept. After the first layout pass it increases the video's top margin so the video's bottom
 * meets the bottom of the display. Back returns resultCharging=true, which the checklist stores as
 * the charging step's completion flag.
 */
package com.zalbevia.pico.ui.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevia.pico.color.TextFormatter;
import com.zalbevia.pico.color.UiLabels;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.sprylab.android.widget.TextureVideoView;

public final class WelcomeChargingActivity extends PicoActivity implements ViewTreeObserver.OnGlobalLayoutListener {
	private TextureVideoView videoView;

	@Override
	public void onBackPressed() {
		Intent result = new Intent();
		result.putExtra("resultCharging", true);
		setResult(RESULT_OK, result);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initLayout(savedInstanceState, R.layout.activity_welcome_charging);
		TextView lblText = findViewById(R.id.lblText);
		lblText.setText(TextFormatter.parseColorTags(getString(R.string.charging_your_device_text)));

		videoView = findViewById(R.id.videoView);
		videoView.setVideoURI(UiLabels.getResourceUri(this, R.raw.welcome_pico_charging));

		// Height keeps a 512:1110 width-to-height ratio; on a 1080 px display, width = 648 and
		// height = (int)(648 / 512 * 1110) = 1404.
		float width = getWindowManager().getDefaultDisplay().getWidth() * 0.60f;
		ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
		layoutParams.width = (int) width;
		layoutParams.height = (int) (width / 512f * 1110f);
		videoView.setLayoutParams(layoutParams);

		// Playback starts once with no repeat scheduling, unlike the capturing screen.
		videoView.start();

		videoView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		// Removed first so the margin change below does not trigger this listener again.
		videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

		Display display = getWindowManager().getDefaultDisplay();

		// The target here is the display height rather than the parent's height, so the gap is
		// measured against the whole screen the display reports.
		int height = display.getHeight();
		int videoBottom = videoView.getBottom();

		if (videoBottom >= height) {
			return;
		}

		int delta = height - videoBottom;

		// This cast only works if the video's parent is a LinearLayout; a larger top margin pushes
		// the video down by delta.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
		layoutParams.topMargin = layoutParams.topMargin + delta;
		videoView.setLayoutParams(layoutParams);
	}
}
