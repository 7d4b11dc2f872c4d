/*
 * Loads the project list from the SwatchDatabase singleton away from the main thread and passes it
 * to the callback, with code 2 and null if loading throws.
 */
package com.zalbevia.pico.task;

import android.content.Context;

import com.zalbevia.pico.catalog.Project;
import com.zalbevia.pico.catalog.SwatchDatabase;

import java.util.List;

public final class LoadItemListTask extends BackgroundTask<List<Project>> {

	private final Context context;

	public LoadItemListTask(Context context) {
		this.context = context;
	}

	@Override
	protected final List<Project> compute() {
		return SwatchDatabase.getInstance(context).loadProjects();
	}
}
