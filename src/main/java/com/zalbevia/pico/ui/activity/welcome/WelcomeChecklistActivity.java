/*
 * Hub of the welcome flow. Ten checklist cards each open a step screen, and onActivityResult saves
 * what that screen returns to AppPrefs before the cards are redrawn. The first six steps share one
 * stage number: stage n marks the first n steps done and unlocks step n. Each of the last four
 * steps has its own completion flag, and a step is unlocked once the welcome is finished or its
 * own flag is set. The done button sets stage 6 and closes the hub; its label reads "let's go" or
 * "skip" depending on whether the welcome is finished.
 */
package com.zalbevia.pico.ui.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.zalbevia.pico.ui.view.ChecklistItem;
import com.zalbevia.pico.ui.view.CircleCard;

public final class WelcomeChecklistActivity extends PicoActivity {

	private ChecklistItem[] items;
	private CircleCard doneButton;
	private TextView doneLabel;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result leaves the saved progress unchanged and skips the redraw.
		if (resultCode != RESULT_OK) {
			return;
		}
		// The stage only moves forward: with 4 stored, returning 1 from the box step keeps 4.
		// Because this is an else-if chain, only the first matching extra is handled.
		if (data.hasExtra("resultDoneStage")) {
			AppPrefs.setWelcomeStage(this,
					Math.max(data.getIntExtra("resultDoneStage", 0),
							AppPrefs.getWelcomeStage(this)));
		}

		else if (data.hasExtra("resultCharging")) {
			AppPrefs.markWelcomeChargingComplete(this);
		}

		else if (data.hasExtra("resultLanyard")) {
			AppPrefs.markWelcomeLanyardComplete(this);
		}

		else if (data.hasExtra("resultTurningOff")) {
			AppPrefs.markWelcomeTurningOffComplete(this);
		}

		else if (data.hasExtra("resultCaring")) {
			AppPrefs.markWelcomeStatusLightComplete(this);
		}

		updateItems();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initLayout(savedInstanceState, R.layout.activity_welcome_checklist);
		doneButton = findViewById(R.id.btnDone);
		doneLabel = findViewById(R.id.lblDone);
		// The order here must match the listeners array below, since the loop pairs them by index,
		// and updateItems treats indexes 0 to 5 as the staged steps and 6 to 9 as the extra steps.
		items = new ChecklistItem[10];
		items[0] = findViewById(R.id.btnBox);
		items[1] = findViewById(R.id.btnTurningOn);
		items[2] = findViewById(R.id.btnPairing);
		items[3] = findViewById(R.id.btnCalibrate);
		items[4] = findViewById(R.id.btnCapturing);
		items[5] = findViewById(R.id.btnRegion);
		items[6] = findViewById(R.id.btnCharging);
		items[7] = findViewById(R.id.btnLanyard);
		items[8] = findViewById(R.id.btnTurningOff);
		items[9] = findViewById(R.id.btnLight);

		View.OnClickListener[] listeners = new View.OnClickListener[] {
			boxListener, turningOnListener, pairingListener, calibrateListener, capturingListener, regionListener,
			chargingListener, lanyardListener, turningOffListener, lightListener
		};

		for (int i = 0; i < items.length; i++) {
			items[i].card.setOnClickListener(listeners[i]);
		}

		updateItems();
		updateDoneButton();
	}

	public void onDoneClick(View view) {
		// Stage 6 marks all six staged steps as done, even when the user skipped them.
		AppPrefs.setWelcomeStage(this, 6);
		finish();
	}

	private void updateDoneButton() {
		boolean done = AppPrefs.isWelcomeFinished(this);
		doneLabel.setText(done ? R.string.lets_go : R.string.skip);
		doneButton.setCheckedAnimated(done, false);
	}

	private void updateItems() {
		boolean stageComplete = AppPrefs.isWelcomeFinished(this);
		int stage = AppPrefs.getWelcomeStage(this);

		// Item i is enabled when stage >= i and checked when stage > i. For stage 2, items 0 and 1
		// are checked, item 2 is enabled but unchecked, and items 3 to 5 are disabled.
		for (int i = 0; i < 6; i++) {
			items[i].setEnabled(stage > i - 1);
			items[i].setChecked(stage > i);
		}
		for (int i = 6; i < items.length; i++) {
			switch (i) {
				case 6:
					items[i].setChecked(AppPrefs.isWelcomeChargingComplete(this));
					break;
				case 7:
					items[i].setChecked(AppPrefs.isWelcomeLanyardComplete(this));
					break;
				case 8:
					items[i].setChecked(AppPrefs.isWelcomeTurningOffComplete(this));
					break;
				case 9:
					items[i].setChecked(AppPrefs.isWelcomeStatusLightComplete(this));
					break;
			}

			// Extra steps are enabled once the welcome is finished or when already done.
			items[i].setEnabled(stageComplete || items[i].isChecked());
		}

		// Refreshes the done button after the checklist changes, so its label and check follow the
		// saved state.
		updateDoneButton();
	}


	// Onboarding buttons

	private final View.OnClickListener boxListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(WelcomeChecklistActivity.this, WelcomeBoxActivity.class);
			// Every step is started with request code 10, so onActivityResult tells the steps
			// apart by their result extras, not by the code.
			startActivityForResult(intent, 10);
		}
	};

	private final View.OnClickListener turningOnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(WelcomeChecklistActivity.this, WelcomeTurningOnActivity.class);
			startActivityForResult(intent, 10);
		}
	};

	private final View.OnClickListener pairingListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(WelcomeChecklistActivity.this, WelcomePairingActivity.class);
			startActivityForResult(intent, 10);
		}
	};

	private final View.OnClickListener calibrateListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(WelcomeChecklistActivity.this, WelcomeCalibrateActivity.class);
			startActivityForResult(intent, 10);
		}
	};

	private final View.OnClickListener capturingListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(WelcomeChecklistActivity.this, WelcomeCapturingActivity.class);
			startActivityForResult(intent, 10);
		}
	};

	private final View.OnClickListener regionListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(WelcomeChecklistActivity.this, WelcomeRegionActivity.class);
			startActivityForResult(intent, 10);
		}
	};


	// Extra steps

	private final View.OnClickListener chargingListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(WelcomeChecklistActivity.this, WelcomeChargingActivity.class);
			startActivityForResult(intent, 10);
		}
	};

	private final View.OnClickListener lanyardListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(WelcomeChecklistActivity.this, WelcomeLanyardActivity.class);
			startActivityForResult(intent, 10);
		}
	};

	private final View.OnClickListener turningOffListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(WelcomeChecklistActivity.this, WelcomeTurningOffActivity.class);
			startActivityForResult(intent, 10);
		}
	};

	private final View.OnClickListener lightListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(WelcomeChecklistActivity.this, WelcomeLightActivity.class);
			startActivityForResult(intent, 10);
		}
	};
}
