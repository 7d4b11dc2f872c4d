/*
 * Turns swatch lists into shareable artifacts. For link sharing, the swatches are serialized to
 * JSON in one reusable external file, uploaded to S3 under a random UUID, and the local file is
 * deleted. The UUID is then lightly scrambled into a link token, and loadSharedSwatches reverses
 * the scramble, downloads the JSON and parses it. For email, each swatch is first matched against
 * the chosen paint collections, then written as CSV to internal storage and offered to a mail app
 * through a FileProvider URI. The public methods are synchronized on the class, so two shares
 * never write the same fixed file at once.
 */
package com.zalbevia.pico.share;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.catalog.StatePrefs;
import com.zalbevia.pico.catalog.SwatchMatcher;
import com.zalbevia.pico.color.FileWriter;
import com.zalbevia.pico.cloud.S3Files;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.nippon.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public final class ShareManager {
    private static File buildCollectionFile(Context context, Folder collection,
                                            List<Swatch> swatches) throws IOException, JSONException {
        // Every link share writes to this same path, overwriting any earlier content.
        File file = getShareFile(context);
        FileWriter.writeStringToFile(file, SwatchJson.toCollectionJson(context, collection,
                swatches));

        return file;
    }

    private static File buildColorsFile(Context context, List<Swatch> swatches)
            throws IOException, JSONException {
        File file = getShareFile(context);
        FileWriter.writeStringToFile(file, SwatchJson.toColorsJson(context, swatches));
        return file;
    }

    private static void deleteShareFile(Context context) {
        File file = getShareFile(context);
        file.delete();
    }

    /**
     * Swaps 0 with 3 and a with b, and turns '-' into 'g'; for example "a0-3b" becomes "b3g0a".
     * UUID strings contain only lowercase hex digits and dashes, so 'g' never occurs in the input
     * and unescapeToken restores the key exactly.
     */
    private static String escapeToken(String key) {
        String escaped = "";
        char current;
        for (int i = 0; i < key.length(); ++i) {
            current = key.charAt(i);
            if (current == '-') {
                escaped += "g";
            } else if (current == '0') {
                escaped += '3';
            } else if (current == '3') {
                escaped += '0';
            } else if (current == 'a') {
                escaped += 'b';
            } else if (current == 'b') {
                escaped += 'a';
            } else {
                escaped += current;
            }
        }
        return escaped;
    }

    private static File getShareFile(Context context) {
        return new File(context.getExternalFilesDir(null), "cloud_share");
    }

    public static synchronized void shareByEmail(Context context, String paletteName,
                                                 List<Swatch> paletteColors) throws Exception {
        long paintDbLastModified = StatePrefs.getPaintDbLastModified(context);
        for (Swatch s : paletteColors) {
            // The match collections are reread from preferences for each swatch.
            List<Folder> matchCollections = AppPrefs.getMatchCollections(context);
            // Stamps each swatch's matches with the paint database's modification time; toCsv
            // later reads the first match for its columns.
            s.setMatches(SwatchMatcher.getInstance(context).findNearest(s, matchCollections),
                    paintDbLastModified);
        }

        String subject = context.getString(R.string.colors_exported_from_pico_collection,
                paletteName);

        // Create shared directory for locally shared files.
        File files = new File(context.getFilesDir(), "share");
        // Creation is tried only when the directory is missing, and failing to create it aborts
        // before any file is written.
        if (!files.exists() && !files.mkdir()) {
            throw new Exception("Failed creating directories");
        }

        // Save CSV file to 'share' directory
        File csvFile = new File(files, "palette_export.csv");
        FileWriter.writeStringToFile(csvFile, SwatchJson.toCsv(context, paletteColors));

        // Send email intent
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", csvFile);
        boolean sent = ShareIntents.sendEmail(context, context.getString(R.string.select_app), null,
                subject, uri);
        if (!sent) {
            throw new Exception("No email app found");
        }
    }

    /**
     * The argument is the token alone, not the full link. Once unescaped, it is the UUID that
     * uploadFile returned under the "share" directory.
     */
    public static synchronized SharePayload loadSharedSwatches(String link)
            throws IOException, JSONException {
        link = unescapeToken(link);
        String json = S3Files.readText("share", link);
        return SwatchJson.parsePayload(json);
    }

    public static synchronized String shareCollectionLink(Context context, Folder collection,
                                                          List<Swatch> swatches)
            throws IOException, JSONException {
        return uploadAndGetLink(context, buildCollectionFile(context, collection, swatches));
    }

    public static synchronized String shareColorsLink(Context context, List<Swatch> swatches)
            throws IOException, JSONException {
        return uploadAndGetLink(context, buildColorsFile(context, swatches));
    }

    /**
     * The local file is deleted in finally, so it is removed whether or not the upload throws. An
     * upload failure then propagates and no link is returned.
     */
    private static String uploadAndGetLink(Context context, File file) {
        String key;

        try {
            key = S3Files.uploadFile(file, "share");
        } finally {
            try {
                deleteShareFile(context);
            } catch (Exception e) {
                // Failures while deleting the share file are ignored.
            }
        }

        // Only the UUID is escaped; the "share" directory is implied and restored by
        // loadSharedSwatches.
        return "https://share.swatch-links.example/s/" + escapeToken(key);
    }

    /**
     * Exact inverse of escapeToken: 'g' goes back to '-' and the 0/3 and a/b swaps are undone, so
     * "b3g0a" becomes "a0-3b".
     */
    private static String unescapeToken(String token) {
        String decoded = "";
        char current;

        for (int i = 0; i < token.length(); ++i) {
            current = token.charAt(i);
            if (current == 'g') {
                decoded += "-";
            } else if (current == 'a') {
                decoded += 'b';
            } else if (current == 'b') {
                decoded += 'a';
            } else if (current == '0') {
                decoded += '3';
            } else if (current == '3') {
                decoded += '0';
            } else {
                decoded += current;
            }
        }

        return decoded;
    }
}
