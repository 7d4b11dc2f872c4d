/*
 * Shows one swatch's colour as RGB, CMYK, Lab, LRV and hex, and copies a value to the clipboard
 * when its row is tapped. setSwatch fills the synchronous formats at once and starts a background
 * LoadSwatchTask for CMYK, whose result arrives through onResult. After a copy, each row's
 * TextSwitcher flips to a "copied" label for two seconds. The RGB, Lab, LRV and hex listeners read
 * the swatch field, so they depend on setSwatch having run first.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.zalbevia.pico.color.ClipboardHelper;
import com.zalbevia.pico.colorspace.CmykValues;
import com.zalbevia.pico.colorspace.ColorConverter;
import com.zalbevia.pico.colorspace.ColorFormats;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.task.BackgroundTask;
import com.zalbevia.pico.task.LoadSwatchTask;

public final class SingleSwatchValuesView extends FrameLayout implements BackgroundTask.ResultCallback<CmykValues> {
	private final TextSwitcher rgbSwitcher;
	private final TextView rgbCopied;
	private final TextView red;
	private final TextView green;
	private final TextView blue;
	private final TextSwitcher cmykSwitcher;
	private final TextView cmykCopied;
	private final TextView cyan;
	private final TextView magenta;
	private final TextView yellow;
	private final TextView black;
	private final TextSwitcher labSwitcher;
	private final TextView labCopied;
	private final TextView lightness;
	private final TextView labA;
	private final TextView labB;
	private final TextSwitcher lrvSwitcher;
	private final TextView lrvCopied;
	private final TextView lrvValue;
	private final TextSwitcher hexSwitcher;
	private final TextView hexCopied;
	private final TextView hexValue;

	/**
	 * The task currently loading CMYK, kept so that a newer swatch can cancel it.
	 */
	private LoadSwatchTask loader;
	/**
	 * Null while CMYK is loading or after a failed load; the CMYK row ignores taps in that state.
	 */
	private CmykValues cmyk;
	private Swatch swatch;

	public SingleSwatchValuesView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(getContext()).inflate(R.layout.view_single_swatch_values, this, true);

		rgbSwitcher = findViewById(R.id.switchRgb);
		rgbCopied = findViewById(R.id.lblRgbCopied);
		red = findViewById(R.id.lblRed);
		green = findViewById(R.id.lblGreen);
		blue = findViewById(R.id.lblBlue);

		cmykSwitcher = findViewById(R.id.switchCmyk);
		cmykCopied = findViewById(R.id.lblCmykCopied);
		cyan = findViewById(R.id.lblC);
		magenta = findViewById(R.id.lblM);
		yellow = findViewById(R.id.lblY);
		black = findViewById(R.id.lblK);

		labSwitcher = findViewById(R.id.switchLab);
		labCopied = findViewById(R.id.lblLabCopied);
		lightness = findViewById(R.id.lblL);
		labA = findViewById(R.id.lblA);
		labB = findViewById(R.id.lblB);

		lrvSwitcher = findViewById(R.id.switchLrv);
		lrvCopied = findViewById(R.id.lblLrvCopied);
		lrvValue = findViewById(R.id.lblLrvValue);

		hexSwitcher = findViewById(R.id.switchHex);
		hexCopied = findViewById(R.id.lblHexCopied);
		hexValue = findViewById(R.id.lblHexValue);

		findViewById(R.id.layRgb).setOnClickListener(rgbClickListener);
		findViewById(R.id.layCmyk).setOnClickListener(cmykClickListener);
		findViewById(R.id.layLab).setOnClickListener(labClickListener);
		findViewById(R.id.layLrv).setOnClickListener(lrvClickListener);
		findViewById(R.id.layHex).setOnClickListener(hexClickListener);
	}

	private void reloadCmyk() {
		// Blanks the CMYK labels first so values from the previous swatch never show beside the
		// new one.
		setCmyk(null);

		if (loader != null) {
			// cancel(false) asks the older task to stop without interrupting its thread; the field
			// then points at the new task.
			loader.cancel(false);
		}

		loader = new LoadSwatchTask(getContext(), swatch);
		loader.setCallback(this);
		loader.execute();
	}

	private void setCmyk(CmykValues cmykValues) {
		cmyk = cmykValues;

		// Fractions become whole percentages, e.g. 0.256 becomes "26%"; a null value clears the
		// text.
		cyan.setText(cmyk != null ? String.valueOf(Math.round(cmyk.cyan * 100)) + '%' : null);
		magenta.setText(cmyk != null ? String.valueOf(Math.round(cmyk.magenta * 100)) + '%' : null);
		yellow.setText(cmyk != null ? String.valueOf(Math.round(cmyk.yellow * 100)) + '%' : null);
		black.setText(cmyk != null ? String.valueOf(Math.round(cmyk.black * 100)) + '%' : null);
	}

	private final OnClickListener rgbClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ColorFormats formats = ColorConverter.getInstance(getContext()).convert(swatch);
			copyValue("rgb", formats.toRgbString(), rgbSwitcher, rgbCopied);
		}
	};

	private final OnClickListener cmykClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (cmyk != null) {
				copyValue("cmyk", cmyk.toCmykString(), cmykSwitcher, cmykCopied);
			}
		}
	};

	private final OnClickListener labClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			copyValue("lab", swatch.lab.toCommaString(), labSwitcher, labCopied);
		}
	};

	private final OnClickListener lrvClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			copyValue("lrv", String.valueOf(Math.round(swatch.lrv())), lrvSwitcher, lrvCopied);
		}
	};

	private final OnClickListener hexClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ColorFormats formats = ColorConverter.getInstance(getContext()).convert(swatch);
			copyValue("hex", formats.toHexString(), hexSwitcher, hexCopied);
		}
	};

	public void copyValue(String label, String value, TextSwitcher switcher, TextView copied) {
		// Builds text such as "lrv(42)" from the label and the value.
		String clipText = String.format("%s(%s)", label, value);
		ClipboardHelper.copy(getContext(), clipText);

		Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 100 ms on every copy, even when the copied label is already showing.
		v.vibrate(100);

		// A repeat tap while the copied label is visible still copies and vibrates, but starts no
		// second timer, so the switcher cannot end up out of step.
		if (switcher.getCurrentView() == copied) {
			return;
		}

		// Show the "copied" label briefly, then switch back
		switcher.showNext();

		// A TextSwitcher holds two views, so this second showNext returns to the value view.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				switcher.showNext();
			}
		}, 2000);
	}

	@Override
	public void onResult(CmykValues cmykValues, int code) {
		// Only code 0 counts as success; any other code leaves the CMYK labels blank, as
		// reloadCmyk cleared them.
		if (code == 0) {
			setCmyk(cmykValues);
		}
	}

	public void setSwatch(Swatch swatch) {
		this.swatch = swatch;

		ColorFormats formats = ColorConverter.getInstance(getContext()).convert(this.swatch);
		red.setText(String.valueOf(formats.red));
		green.setText(String.valueOf(formats.green));
		blue.setText(String.valueOf(formats.blue));

		// One decimal place, e.g. an L of 53.24 shows as 53.2.
		lightness.setText(String.format("%.1f", this.swatch.lab.l));
		labA.setText(String.format("%.1f", this.swatch.lab.a));
		labB.setText(String.format("%.1f", this.swatch.lab.b));

		// Rounded to a whole number with a percent sign, e.g. 41.6 shows as "42%".
		lrvValue.setText(String.format("%d%%", Math.round(this.swatch.lrv())));

		// Drops the first character of the hex string for display; the copied form in
		// hexClickListener keeps it.
		hexValue.setText(formats.toHexString().substring(1));

		// Runs last, so the synchronous values are already on screen while CMYK loads.
		reloadCmyk();
	}
}
