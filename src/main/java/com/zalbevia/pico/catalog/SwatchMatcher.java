/*
 * Finds up to three swatches from the given folders whose Lab colors are closest to a reference
 * color. Each folder's swatches are loaded through FolderLoader and scored by squared Lab
 * distance.
 */
package com.zalbevia.pico.catalog;

import android.content.Context;
import android.util.Log;

import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.ScoredSwatch;
import com.zalbevia.pico.data.swatch.Swatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SwatchMatcher {
    
    private static SwatchMatcher instance;
    
    private final Context context;
    
    private SwatchMatcher(Context context) {
        this.context = context;
    }
    
    public static synchronized SwatchMatcher getInstance(Context context) {
        if (instance == null) {
            instance = new SwatchMatcher(context);
        }
        return instance;
    }
    
    public final List<ScoredSwatch> findNearest(Swatch color, List<Folder> folders) {
        try {
            // Create at most 3 results
            List<ScoredSwatch> nearest = new ArrayList<>(3);
            // Candidates must score below 100; once three are kept, the limit drops to the
            // third-best score so only better ones enter.
            double max = Math.pow(10, 2);

            // Diff from existing swatches to find out the closest matches
            for (Folder folder : folders) {
                for (Swatch swatch : FolderLoader.getSwatches(context, folder).swatches) {
                    // Swatches equal to the reference color are skipped so it never matches
                    // itself.
                    if (color.equals(swatch)) {
                        continue;
                    }

                    double d = color.lab.distanceSquared(swatch.lab);

                    // A score equal to the limit is rejected, so ties keep the swatch found first.
                    if (!(d < max)) {
                        continue;
                    }

                    // Assumes ScoredSwatch sorts by ascending score, so the last entry is the
                    // worst. With scores [2, 5, 8] and a new d of 4, 8 is dropped and 4 added, the
                    // sort gives [2, 4, 5], and the limit becomes 5.
                    if (nearest.size() == 3) {
                        nearest.remove(nearest.size() - 1);
                    }

                    nearest.add(new ScoredSwatch(
                            swatch.lab,
                            swatch.name,
                            swatch.code,
                            swatch.page,
                            folder.name,
                            folder.category,
                            folder.owner,
                            d));

                    Collections.sort(nearest);
                    if (nearest.size() == 3) {
                        max = nearest.get(nearest.size() - 1).score;
                    }
                }
            }

            return nearest;
        }
        catch (Exception e) {
                    Log.e("Pico-" + SwatchMatcher.class.getSimpleName(), e.getMessage(), e);
                    return null;
        }
    }
}
