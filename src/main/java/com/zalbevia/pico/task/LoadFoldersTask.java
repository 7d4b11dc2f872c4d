/*
 * Fetches the folders of the given types through FolderLoader on a pool thread. The varargs array
 * is passed on as given, so passing no types yields an empty array.
 */
package com.zalbevia.pico.task;

import android.content.Context;

import com.zalbevia.pico.catalog.FolderLoader;
import com.zalbevia.pico.data.swatch.Folder;

import java.util.List;

public final class LoadFoldersTask extends BackgroundTask<List<Folder>> {

	private final Context context;
	private final FolderLoader.FolderType[] types;

	public LoadFoldersTask(Context context, FolderLoader.FolderType... types) {
		this.context = context;
		this.types = types;
	}

	@Override
	protected final List<Folder> compute() throws Exception {
		return FolderLoader.getFoldersOfTypes(context, types);
	}
}
