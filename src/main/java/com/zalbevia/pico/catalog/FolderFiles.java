/*
 * Reads the official color folders stored as JSON files under color_db, either bundled in the app
 * assets or placed in the app's external files directory. listFolderFiles gathers candidate file
 * names, and readFolder parses a file's header fields into a Folder. readSwatches later reopens
 * the same file and parses only its "paints" array into CollectionSwatch objects. Both readers go
 * through openFolderStream, so for any name the external file, when present, wins over the asset,
 * and each read opens and closes its own stream.
 */
package com.zalbevia.pico.catalog;

import android.content.Context;
import android.os.Build;
import android.util.JsonReader;

import com.zalbevia.pico.colorspace.LabColor;
import com.zalbevia.pico.data.swatch.CollectionSwatch;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.data.swatch.SwatchList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class FolderFiles {
    static List<String> listFolderFiles(Context context) throws IOException {
        // Use the assets version as baseline and add the external version to it
        List<String> fileNames = new ArrayList<>();
        // Asset names come back without the directory prefix, which is why folderPath adds
        // color_db/ again when a file is opened.
        String[] files = context.getAssets().list("color_db");
        for (String f : files) {
            // The suffix test ignores case, so "a.JSON" is kept; any other file in the directory
            // is dropped.
            if (f.toLowerCase().endsWith(".json")) {
                fileNames.add(f);
            }
        }

        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return fileNames;
        }
        
        // Folders from external directory
        File rootDir = context.getExternalFilesDir(null);
        // With no external storage, or no external color_db directory, only the asset names are
        // returned.
        if (rootDir == null || !rootDir.exists()) {
            return fileNames;
        }
        
        File folder = new File(rootDir.getAbsolutePath() + "/color_db");
        if (!folder.exists()) {
            return fileNames;
        }
        
        // External names are appended after the asset names without removing duplicates, so a file
        // present in both places is listed twice; both entries then open the external copy.
        files =folder.list();
        for (String f : files) {
            if (f.toLowerCase().endsWith(".json")) {
                fileNames.add(f);
            }
        }

        return fileNames;
    }
    
    /**
     * An external file of the same name takes precedence over the asset copy. Below API 19, or
     * without external storage, the asset is always used.
     */
    private static InputStream openFolderStream(Context context, String fileName) throws IOException {
        // The same relative path is used for the asset lookup and under the external root, so both
        // locations mirror the color_db layout.
        String path = folderPath(fileName);
        
        File rootDir = context.getExternalFilesDir(null);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || rootDir == null) {
            return context.getAssets().open(path);
        }
        
        File file = new File(rootDir.getAbsolutePath() + "/" + path);
        if (file.exists()) {
            return new FileInputStream(file);
        }
        else {
            return context.getAssets().open(path);
        }
    }
    
    private static String folderPath(String fileName) {
        return "color_db/" + fileName;
    }

    static Folder readFolder(Context context, String fileName) throws IOException {
        InputStream stream = null;
        JsonReader reader = null;
        try {
            stream = openFolderStream(context, fileName);
            reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            return readFolderObject(fileName, reader);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }

            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    static SwatchList readSwatches(Context context, Folder folder) throws IOException {
        InputStream stream = null;
        JsonReader reader = null;
        try {
            stream = openFolderStream(context, folder.key);
            reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            // Only the top-level keys are scanned; every value other than "paints" is skipped
            // whole, and the method returns once the array is read, leaving the rest of the object
            // unread.
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("paints")) {
                    return new SwatchList(readSwatchList(folder, reader));
                } else {
                    reader.skipValue();
                }
            }
            // A file with no "paints" key yields an empty list instead of an error.
            return new SwatchList();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }

            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static Folder readFolderObject(String fileName, JsonReader reader) throws IOException {
        String manufacturer = null;
        String category = null;
        List<Folder.Region> regions = null;

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "manufacturer":
                    manufacturer = reader.nextString();
                    break;
                case "category":
                    category = reader.nextString();
                    break;
                case "region":
                    regions = readRegions(reader);
                    break;
                default:
                    reader.skipValue();
                    break;
            }

            // Returns right after the key that completes all three fields, even before "paints" is
            // reached.
            if (manufacturer != null && category != null && regions != null) {
                return Folder.createOfficial(fileName, manufacturer, category, regions);
            } else if (name.equals("paints")) {
                if (manufacturer == null || regions == null) {
                    throw new RuntimeException("Failed to read invalid folder (no name or no region): " + fileName);
                }

                return Folder.createOfficial(fileName, manufacturer, category, regions);
            }
        }

        // Reached when the object ends without "paints" and without all three header fields.
        throw new RuntimeException("Failed to read invalid folder (no paints): " + fileName);
    }

    private static List<Folder.Region> readRegions(JsonReader reader) throws IOException {
        // A set drops repeated codes, so ["sg","sg"] gives one Singapore, and codes not listed
        // below are ignored. An empty array gives an empty but non-null list, which still counts
        // as present for readFolderObject. The returned order follows the HashSet, not the file.
        Set<Folder.Region> regions = new HashSet<>();
        reader.beginArray();
        while (reader.hasNext()) {
            String r = reader.nextString();
            if (r.equals("jp")) {
                regions.add(Folder.Region.Japan);
            } else if (r.equals("in")) {
                regions.add(Folder.Region.India);
            } else if (r.equals("my")) {
                regions.add(Folder.Region.Malaysia);
            } else if (r.equals("ph")) {
                regions.add(Folder.Region.Philippines);
            } else if (r.equals("sg")) {
                regions.add(Folder.Region.Singapore);
            }
        }
        reader.endArray();

        return new ArrayList<>(regions);
    }

    private static Swatch readSwatch(Folder folder, JsonReader reader) throws IOException {
        // Missing Lab components default to 0, missing text fields stay null, and unknown keys are
        // skipped so extra fields do not break parsing.
        double l = 0, a = 0, b = 0;
        String name = null, code = null, page = null;
        
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "title":
                    name = reader.nextString();
                    break;
                case "code":
                    code = reader.nextString();
                    break;
                case "page":
                    page = reader.nextString();
                    break;
                case "lValue":
                    l = reader.nextDouble();
                    break;
                case "aValue":
                    a = reader.nextDouble();
                    break;
                case "bValue":
                    b = reader.nextDouble();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();

        // Every swatch takes its folder's name and category and is marked Official, whichever
        // location the file came from.
        return new CollectionSwatch(new LabColor(l, a, b),
                name,
                code,
                page,
                folder.name,
                folder.category,
                Folder.Owner.Official);
    }

    private static List<Swatch> readSwatchList(Folder folder, JsonReader reader) throws IOException {
        List<Swatch> colors = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            colors.add(readSwatch(folder, reader));
        }

        reader.endArray();
        return colors;
    }
}
