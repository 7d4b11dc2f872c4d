/*
 * Fetches the swatches of one folder through FolderLoader away from the main thread. Instances are
 * made through create because the constructor is private. Any exception from the loader arrives as
 * result code 2 with a null list.
 */
package com.zalbevia.pico.task;

import android.content.Context;

import com.zalbevia.pico.catalog.FolderLoader;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.SwatchList;

public final class LoadFolderTask extends BackgroundTask<SwatchList> {

	private final Context context;
	private final Folder folder;

	private LoadFolderTask(Context context, Folder folder) {
		this.context = context;
		this.folder = folder;
	}

	public static LoadFolderTask create(Context context, Folder folder) {
		return new LoadFolderTask(context, folder);
	}

	@Override
	protected final SwatchList compute() throws Exception {
		return FolderLoader.getSwatches(context, folder);
	}
}
