/*
 * Capture step. It shows instructions and a looping device video, saves each color scan as a user
 * swatch in the database, logs it to analytics and adds it as a circle to a three-column grid.
 * Each successful scan hides the video, shows the completion text and sets stage 5 as the result,
 * which Back also returns. After the first layout pass the video is moved down so that its bottom
 * lines up with the bottom of the content container. The swatches list is shared: the activity
 * appends to it and the inner adapter reads it.
 */
package com.zalbevia.pico.ui.activity.welcome;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.catalog.SwatchDatabase;
import com.zalbevia.pico.color.AnalyticsTracker;
import com.zalbevia.pico.color.ColorResolver;
import com.zalbevia.pico.color.TextFormatter;
import com.zalbevia.pico.color.UiLabels;
import com.zalbevia.pico.colorspace.LabColor;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.data.swatch.UserSwatch;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.zalbevia.pico.ui.view.CircleButton;
import com.sprylab.android.widget.TextureVideoView;

import java.util.ArrayList;
import java.util.List;

public final class WelcomeCapturingActivity extends PicoActivity implements ViewTreeObserver.OnGlobalLayoutListener {
	private TextView label;
	private ViewGroup container;
	private RecyclerView list;
	private TextureVideoView videoView;
	private SwatchAdapter adapter;
	
	/**
	 * Holds only the swatches scanned on this screen, in scan order; it starts empty, so the grid
	 * starts empty.
	 */
	private List<Swatch> swatches = new ArrayList<>();
	
	@Override
	public void onBackPressed() {
		Intent result = new Intent();
		result.putExtra("resultDoneStage", 5);
		setResult(RESULT_OK, result);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initLayout(savedInstanceState, R.layout.activity_welcome_capturing);
		label = findViewById(R.id.lblText);
		container = findViewById(R.id.layContent);
		list = findViewById(R.id.list);
		videoView = findViewById(R.id.videoView);
		label.setText(TextFormatter.parseColorTags(getString(R.string.capturing_a_color_text)));

		adapter = new SwatchAdapter();
		list.setAdapter(adapter);
		list.setLayoutManager(new GridLayoutManager(this, 3));

		videoView.setVideoURI(UiLabels.getResourceUri(this, R.raw.welcome_pico_cap_off));

		// The video is sized as a square across the full display width in pixels; for a 1080 px
		// wide display, height = 1080 / 1080 * 1080 = 1080.
		float width = getWindowManager().getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
		layoutParams.width = (int) width;
		layoutParams.height = (int) (width / 1080f * 1080);

		videoView.setLayoutParams(layoutParams);

		// Playback is not started here; the first loop run comes after 800 ms and seeks back to
		// 200 ms before starting.
		videoView.seekTo(200);
		videoView.postDelayed(loopRunnable, 800);

		videoView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this removal the self-reposting loop would keep firing on the video view after
		// the activity is destroyed.
		videoView.removeCallbacks(loopRunnable);
	}

	/**
	 * Replays from 200 ms, then reposts itself every 5290 ms until the screen is destroyed.
	 */
	private final Runnable loopRunnable = new Runnable() {
		@Override
		public void run() {
			videoView.seekTo(200);
			videoView.start();
			videoView.postDelayed(this, 5290);
		}
	};

	@Override
	public void onGlobalLayout() {
		// The listener is removed first so it runs only once; the margin change below causes
		// another layout, which would otherwise call it again.
		videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

		int height = container.getHeight();
		int videoBottom = videoView.getBottom();

		// If the video already reaches or passes the container's bottom, its position is left as
		// laid out.
		if (videoBottom >= height) {
			return;
		}

		// For a container 1600 px tall and a video bottom at 1300 px, delta is 300 and the top
		// margin grows by 300, so the video's bottom ends at 1600.
		int delta = height - videoBottom;

		// This cast only works if the video's parent is a FrameLayout.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
		layoutParams.topMargin = layoutParams.topMargin + delta;
		videoView.setLayoutParams(layoutParams);
	}

	@Override
	public void handleColorScan(LabColor lab, boolean hardware) {
		// The device address is null when no device is attached, and it is stored on the swatch as
		// is.
		String deviceAddress = getPicoDevice() != null ? getPicoDevice().address : null;
		try {
			UserSwatch userSwatch = new UserSwatch(lab, deviceAddress);
			// The swatch returned by insertSwatch replaces the local one, so the logging and the
			// grid use the stored swatch.
			userSwatch = SwatchDatabase.getInstance(this).insertSwatch(userSwatch, 0);
			AnalyticsTracker.getInstance(this).logScan(userSwatch.lab, userSwatch.deviceSerial, hardware, AppPrefs.getUserType(this), AnalyticsTracker.ScreenContext.Welcome);
			label.setText(TextFormatter.parseColorTags(getString(R.string.capturing_a_color_complete_text)));
			videoView.setVisibility(View.GONE);
			swatches.add(userSwatch);
			adapter.notifyDataSetChanged();
			// Scrolls to the index of the newest swatch, which was just appended at the end.
			list.smoothScrollToPosition(swatches.size() - 1);
			Intent result = new Intent();
			result.putExtra("resultDoneStage", 5);
			setResult(RESULT_OK, result);
		} catch (Exception ex) {
			// String.valueOf turns a null exception message into the text "null" rather than
			// passing null to the logger.
			Log.e("Pico-" + WelcomeCapturingActivity.class.getSimpleName(), String.valueOf(ex.getMessage()));
			Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show();
		}
	}

	private final class SwatchAdapter extends RecyclerView.Adapter<SwatchViewHolder> {

		@Override
		public int getItemCount() {
			// The list is created when the field is declared, so the null check only matters if
			// the field is reassigned.
			return swatches != null ? swatches.size() : 0;
		}

		@Override
		public void onBindViewHolder(SwatchViewHolder viewHolder, int position) {
			Swatch swatch = swatches.get(position);
			// Only black swatches get a visible border.
			int borderColor = Color.TRANSPARENT;
			if (ColorResolver.isBlack(swatch.sRgb())) {
				borderColor = ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.color_border_dark);
			}
			viewHolder.swatchView.setBackgroundColor(swatch.sRgb());
			viewHolder.swatchView.setBorderColor(borderColor);
		}

		@Override
		public SwatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_welcome_swatch, parent, false);
			return new SwatchViewHolder(itemView);
		}

	}

	private static class SwatchViewHolder extends RecyclerView.ViewHolder {

		public final CircleButton swatchView;

		public SwatchViewHolder(View view) {
			super(view);
			swatchView = view.findViewById(R.id.colorView);
		}
	}
}
