/*
 * Fetches the official collections through FolderLoader, discarding the returned list, and then
 * reloads the ColorConverter singleton. The reload runs only if the fetch returns without
 * throwing.
 */
package com.zalbevia.pico.task;

import android.content.Context;

import com.zalbevia.pico.catalog.FolderLoader;
import com.zalbevia.pico.colorspace.ColorConverter;

public final class SyncOfficialCollectionsTask extends BackgroundTask<Void> {

	private final Context context;

	public SyncOfficialCollectionsTask(Context context) {
		this.context = context;
	}

	@Override
	protected final Void compute() throws Exception {
		FolderLoader.getFolders(context, FolderLoader.FolderType.OfficialCollections);
		ColorConverter.getInstance(context).reload();
		return null;
	}
}
