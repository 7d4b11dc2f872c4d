/*
 * Finds the swatches nearest to one swatch within the collections chosen in AppPrefs and stores
 * them with the given cache date. The result is always null, so callers learn the outcome only
 * from the result code.
 */
package com.zalbevia.pico.task;

import android.content.Context;

import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.catalog.SwatchDatabase;
import com.zalbevia.pico.catalog.SwatchMatcher;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.ScoredSwatch;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.data.swatch.UserSwatch;

import java.util.List;

public final class MatchSwatchesTask extends BackgroundTask<Void> {

	private final Context context;
	private final Swatch swatch;
	private final long cacheDate;

	public MatchSwatchesTask(Context context, Swatch swatch, long cacheDate) {
		this.context = context;
		this.swatch = swatch;
		this.cacheDate = cacheDate;
	}

	@Override
	protected final Void compute() throws Exception {
		List<Folder> collections = AppPrefs.getMatchCollections(context);
		List<ScoredSwatch> matches = SwatchMatcher.getInstance(context)
				.findNearest(swatch, collections);
		// A null match list counts as a failure and reaches the callback as result code 2.
		if (matches == null) {
			throw new Exception("Matching failed");
		}
		// User swatches get their matches written through the database; any other swatch only has
		// the matches set on the object.
		if (swatch.owner() == Folder.Owner.User) {
			SwatchDatabase.getInstance(context)
					.updateSwatchMatches((UserSwatch)swatch, matches, cacheDate);
		}
		else {
			swatch.setMatches(matches, cacheDate);
		}
		return null;
	}
}
