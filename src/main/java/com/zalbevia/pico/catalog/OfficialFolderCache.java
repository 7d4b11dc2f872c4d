/*
 * Process-wide cache of official folders and their swatches, built lazily through FolderFiles. The
 * folder map holds only folders available in the region read from AppPrefs. It is rebuilt whenever
 * that region differs from the one it was built for. Swatch lists are cached per folder full name
 * on first request and kept across region changes, while favorite flags are applied again from
 * SwatchDatabase on every request.
 */
package com.zalbevia.pico.catalog;

import android.content.Context;
import android.util.Log;

import com.zalbevia.pico.data.swatch.CollectionSwatch;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.data.swatch.SwatchList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class OfficialFolderCache {

    /**
     * Created by getInstance with the first context passed; later contexts are ignored.
     */
    private static OfficialFolderCache instance;
    private final Map<String, SwatchList> swatchCache = new HashMap<>();
    private Map<String, Folder> officialFolders;
    private final Context context;
    /**
     * Region the current officialFolders were built for, compared with the preference on every
     * refresh.
     */
    private Region region;

    private OfficialFolderCache(Context context) {
        this.context = context;
    }

    private synchronized void refreshFolders() throws IOException {
        Region currentRegion = AppPrefs.getRegion(context);
        if (officialFolders != null
                && currentRegion == region) {
            return;
        }

        Log.i("Pico-" + getClass().getSimpleName(), "Caching official folders");

        // Listed first, so a failed listing leaves the cache to be reloaded on the next call.
        List<String> fileNames = FolderFiles.listFolderFiles(context);
        // The region is recorded before the files are read, so a folder that fails to parse is not
        // retried until the region changes.
        region = currentRegion;
        officialFolders = new TreeMap<>();
        for (String fileName : fileNames) {
            try {
                Folder folder = FolderFiles.readFolder(context, fileName);
                if (isInRegion(folder, region)) {
                    // The TreeMap keeps folders sorted by full name, and folders sharing a full
                    // name overwrite each other, so the last one read is kept.
                    officialFolders.put(folder.getFullName(), folder);
                }
            } catch (Exception e) {
                Log.w("Pico-" + getClass().getSimpleName(), "Error caching official folder: " + e.getMessage());
            }
        }
    }

    private synchronized void cacheSwatches(Folder folder) throws IOException {
        String key = folder.getFullName();
        // A read that throws stores nothing, so the next call retries the file; a successful read
        // is never refreshed.
        if (!swatchCache.containsKey(key)) {
            Log.i("Pico-" + getClass().getSimpleName(), "Caching: " + folder.key);
            swatchCache.put(key, FolderFiles.readSwatches(context, folder));
            Log.i("Pico-" + getClass().getSimpleName(), "Finished caching: " + folder.key);
        }
    }

    public static synchronized OfficialFolderCache getInstance(Context context) {
        if (instance == null) {
            instance = new OfficialFolderCache(context);
        }
        return instance;
    }

    private boolean isInRegion(Folder folder, Region region) {
        // Folder.Region.Japan has no branch below, so a folder whose only region is Japan is never
        // included; a folder with an empty region list is never included either.
        for (Folder.Region r : folder.regions) {
            if (r == Folder.Region.India
                    && region == Region.India) {
                return true;
            }
            if (r == Folder.Region.Malaysia
                    && region == Region.Malaysia) {
                return true;
            }
            if (r == Folder.Region.Philippines
                    && region == Region.Philippines) {
                return true;
            }
            if (r == Folder.Region.Singapore
                    && region == Region.Singapore) {
                return true;
            }
        }

        return false;
    }

    final Folder getFolder(String key) throws IOException {
        refreshFolders();
        return officialFolders.get(key);
    }

    final List<Folder> getFolders() throws IOException {
        refreshFolders();
        return new ArrayList<>(officialFolders.values());
    }

    final synchronized SwatchList getCachedSwatches(Folder folder) throws IOException {
        cacheSwatches(folder);

        // Favorites are read on every call and set on the cached swatches, so changes made in the
        // database show up the next time swatches are requested.
        Set<String> favorites = SwatchDatabase.getInstance(context).loadOfficialFavoriteIds();
        List<Swatch> swatches = swatchCache.get(folder.getFullName()).swatches;
        for (Swatch s : swatches) {
            // The cast holds because FolderFiles builds every cached swatch as a CollectionSwatch.
            CollectionSwatch cs = (CollectionSwatch) s;
            cs.setFavorite(favorites.contains(cs.id()));
        }

        return new SwatchList(swatches);
    }
}
