/*
 * Renders each color collection as a grid of filled circles and caches one bitmap per folder.
 * getThumbnail checks the cache under the instance lock and calls renderThumbnail only on a miss.
 * renderThumbnail loads the swatches, samples them down, lays them out across the given width and
 * stores the result.
 */
package com.zalbevia.pico.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalbevia.pico.catalog.FolderLoader;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.Swatch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Retrieves bitmap thumbnails for color collections. Each collection is rendered on first
 * request and the bitmap is cached.
 */
public final class SwatchThumbnails {

    private static SwatchThumbnails instance;

    private final Context context;
    private final Paint paint;
    /**
     * Keyed by the folder's full name only, so a later request with a different size gets the
     * bitmap rendered first.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<>();

    private SwatchThumbnails(Context context) {
        this.context = context;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public static synchronized SwatchThumbnails getInstance(Context context) {
        if (instance == null) {
            instance = new SwatchThumbnails(context);
        }
        return instance;
    }

    public synchronized Bitmap getThumbnail(Folder folder, int width, int height)
            throws Exception {
        String key = folder.getFullName();
        if (!bitmapCache.containsKey(key)) {
            renderThumbnail(folder, width, height);
        }
        return bitmapCache.get(key);
    }

    private void renderThumbnail(Folder folder, int width, int height) throws Exception {
        List<Swatch> colors = FolderLoader.getSwatches(context, folder).swatches;

        // keep our color swatch count manageable
        int swatchInterval = Math.max(1, colors.size() / 150);
        // With 400 swatches the interval is 2 and 200 are drawn; with fewer than 300 the interval
        // stays 1 and every swatch is drawn.
        int colorCount = (colors.size() / swatchInterval);

        // calculate rendering parameters
        int columns = Math.max(1, (int) Math.ceil(Math.sqrt(colorCount / (height / (float) width))));
        // An empty folder gets one empty row.
        int rows = Math.max(1, (int) Math.ceil(colorCount / (float) columns));
        // The column count is chosen so the grid roughly matches the requested aspect ratio: 200
        // colors at 300x200 give 18 columns, 12 rows and a 16.7-pixel cell, which makes a 300x200
        // bitmap.
        float cellSize = width / (float) columns;

        // render onto a bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, (int) (rows * cellSize), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        for (int i = 0; i < colorCount; ++i) {
            Swatch color = colors.get(i * swatchInterval);
            float x = ((i % columns) * cellSize) + (cellSize / 2.0f);
            float y = ((i / columns) * cellSize) + (cellSize / 2.0f);
            paint.setColor(color.sRgb());
            // The radius is one pixel less than half the cell, which leaves a gap between
            // neighbouring circles.
            canvas.drawCircle(x, y, cellSize / 2.0f - 1, paint);
        }

        // add to our bitmap cache
         bitmapCache.put(folder.getFullName(), bitmap);
    }
}
