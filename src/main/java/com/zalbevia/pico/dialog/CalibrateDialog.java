/*
 * Shows a calibration prompt for the connected device and moves through three states. Connected
 * shows the calibrate button. Calibrating starts calibration on the device and plays the tick
 * animation. Calibrated stores the calibration, logs it and closes the dialog after 800 ms. The
 * device is fetched again from the PicoConnection singleton at each step, and onCalibrateResult
 * delivers the device's answer from outside. The dialog is its own dismiss listener and forwards
 * to the caller's listener, so the pager's auto-scroll stops on every dismissal.
 */
package com.zalbevia.pico.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.zalbevia.pico.catalog.StatePrefs;
import com.zalbevia.pico.device.PicoConnection;
import com.zalbevia.pico.device.PicoDevice;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.view.CalibratePager;
import com.zalbevia.pico.color.AnalyticsTracker;

public final class CalibrateDialog extends Dialog implements DialogInterface.OnDismissListener {

	/**
	 * Steps of the calibration flow; within one dialog the state only moves forward, from
	 * Connected to Calibrating to Calibrated.
	 */
	private enum CalibrationState {
		Connected,
		Calibrating,
		Calibrated
	}

	private final View mainLayout, closeButton;
	private final CalibratePager pager;
	private final View calibrateButton;
	private final LottieAnimationView tickAnimation;
	private View helpLayout, helpButton, helpCloseButton;

	/**
	 * Created on the constructing thread, so the delayed dismiss in showCalibrated runs on that
	 * thread's looper.
	 */
	private final Handler handler = new Handler();

	/**
	 * The caller's dismiss listener, called after the pager is stopped; it is kept apart because
	 * the dialog itself occupies the real listener slot.
	 */
	private DialogInterface.OnDismissListener dismissListener;

	private CalibrationState state;

	public CalibrateDialog(Context context) {
		super(context, R.style.AppTheme_Dialog);
		setContentView(R.layout.dialog_calibrate);
		if (getWindow() != null) {
			getWindow().getAttributes().windowAnimations = R.style.AppTheme_SlideUpDialogAnimation;
			getWindow().setDimAmount(0.5f);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

		mainLayout = findViewById(R.id.layMain);
		closeButton = findViewById(R.id.btnClose);
		pager = findViewById(R.id.pager);
		calibrateButton = findViewById(R.id.btnCalibrate);
		helpButton = findViewById(R.id.btnHelp);
		tickAnimation = findViewById(R.id.aniTick);
		helpLayout = findViewById(R.id.layHelp);
		helpCloseButton = findViewById(R.id.btnHelpClose);

		// Calls the superclass directly because the override below only stores the caller's
		// listener; this keeps onDismiss wired to the pager cleanup.
		super.setOnDismissListener(this);
		closeButton.setOnClickListener(closeClickListener);
		calibrateButton.setOnClickListener(calibrateClickListener);
		helpButton.setOnClickListener(showHelpListener);
		helpCloseButton.setOnClickListener(hideHelpListener);

		// Without a device there is nothing to calibrate, so the dialog dismisses itself at once.
		if (PicoConnection.getInstance(getContext()).getDevice() != null) {
			showConnected();
		}
		else {
			dismiss();
		}
	}

	private void showCalibrated() {
		state = CalibrationState.Calibrated;
		// The device may have disconnected before the result arrived.
		PicoDevice device = PicoConnection.getInstance(getContext()).getDevice();
		AnalyticsTracker.getInstance(getContext()).logCalibrate(device != null ? device.address : null);
		calibrateButton.setVisibility(View.INVISIBLE);
		tickAnimation.setVisibility(View.VISIBLE);
		// The tick stays visible for 800 ms before the dialog closes itself.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CalibrateDialog.this.dismiss();
			}
		}, 800);
	}

	private void startCalibrating() {
		state = CalibrationState.Calibrating;
		PicoDevice device = PicoConnection.getInstance(getContext()).getDevice();
		if (device != null) {
			device.startCalibration();
		}
		calibrateButton.setVisibility(View.INVISIBLE);
		// The tick animation also serves as the in-progress indicator while the device calibrates.
		tickAnimation.playAnimation();
		tickAnimation.setVisibility(View.VISIBLE);
	}

	private void showConnected() {
		state = CalibrationState.Connected;
		calibrateButton.setVisibility(View.VISIBLE);
		tickAnimation.setVisibility(View.INVISIBLE);
	}

	/**
	 * Results that arrive in any other state, such as a second result after success, are ignored.
	 * A false result changes nothing, so the dialog stays in Calibrating with the animation shown.
	 */
	public final void onCalibrateResult(boolean success) {
		if (state != CalibrationState.Calibrating) {
			return;
		}

		if (success) {
			PicoDevice device = PicoConnection.getInstance(getContext()).getDevice();
			if (device != null) {
				// Calibration is stored per device address, so it is saved only while a device is
				// still connected.
				StatePrefs.saveCalibration(getContext(), device.address);
			}
			showCalibrated();
		}
	}

	private final View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public final void onClick(View view) {
			dismiss();
		}
	};

	public final void close() {
		dismiss();
	}

	private final View.OnClickListener calibrateClickListener = new View.OnClickListener() {
		@Override
		public final void onClick(View view) {
			// The connection is checked again on click because the device may have dropped since
			// the dialog opened.
			if (PicoConnection.getInstance(getContext()).getDevice() != null) {
				startCalibrating();
			}
			else {
				dismiss();
			}
		}
	};

	private final View.OnClickListener showHelpListener = new View.OnClickListener() {
		@Override
		public final void onClick(View view) {
			mainLayout.setVisibility(View.GONE);
			helpLayout.setVisibility(View.VISIBLE);
		}
	};

	private final View.OnClickListener hideHelpListener = new View.OnClickListener() {
		@Override
		public final void onClick(View view) {
			mainLayout.setVisibility(View.VISIBLE);
			helpLayout.setVisibility(View.GONE);
		}
	};

	@Override
	public final void onDismiss(DialogInterface anInterface) {
		pager.stopAutoScroll();
		if (dismissListener != null) {
			dismissListener.onDismiss(anInterface);
		}
	}

	@Override
	public final void setOnDismissListener(OnDismissListener listener) {
		this.dismissListener = listener;
	}
}
