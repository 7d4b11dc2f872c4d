/*
 * Loads the compare pairs from the SwatchDatabase singleton on a pool thread and passes the list
 * to the callback. Any runtime exception still becomes result code 2.
 */
package com.zalbevia.pico.task;

import android.content.Context;

import com.zalbevia.pico.catalog.SwatchDatabase;
import com.zalbevia.pico.catalog.SwatchPair;

import java.util.List;

public final class LoadCollectionsTask extends BackgroundTask<List<SwatchPair>> {

	private final Context context;

	public LoadCollectionsTask(Context context) {
		this.context = context;
	}

	@Override
	protected final List<SwatchPair> compute() {
		return SwatchDatabase.getInstance(context).loadComparePairs();
	}
}
