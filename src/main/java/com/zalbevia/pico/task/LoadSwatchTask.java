/*
 * Converts a swatch to CMYK values through the ColorConverter singleton on a pool thread. An
 * IOException from the conversion is caught by BackgroundTask and reported as result code 2 with a
 * null result.
 */
package com.zalbevia.pico.task;

import android.content.Context;

import com.zalbevia.pico.colorspace.CmykValues;
import com.zalbevia.pico.colorspace.ColorConverter;
import com.zalbevia.pico.data.swatch.Swatch;

import java.io.IOException;

public final class LoadSwatchTask extends BackgroundTask<CmykValues> {

	private final Context context;
	private final Swatch swatch;

	public LoadSwatchTask(Context context, Swatch swatch) {
		this.context = context;
		this.swatch = swatch;
	}

	@Override
	protected final CmykValues compute() throws IOException {
		return ColorConverter.getInstance(context).toCmyk(swatch);
	}
}
