/*
 * Converts swatches to and from the app's sharing formats. Outgoing JSON has an "app" block with
 * name, platform and version, a "type" of "colors" or "collection", and a "data" object holding a
 * "colors" array of name, creation date and Lab values. parsePayload reads that layout back for a
 * "Pico" app and also accepts a "Cube" layout, where "colors" sits at the root. In both
 * directions, single colors that fail to convert are logged and skipped rather than failing the
 * whole payload. toCsv produces a spreadsheet export with Lab, hex and first-match columns.
 */
package com.zalbevia.pico.share;

import android.content.Context;
import android.util.Log;

import com.zalbevia.pico.color.ClipboardHelper;
import com.zalbevia.pico.color.CsvWriter;
import com.zalbevia.pico.colorspace.ColorConverter;
import com.zalbevia.pico.colorspace.LabColor;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.data.swatch.SwatchList;
import com.zalbevia.pico.data.swatch.UserSwatch;
import com.zalbevia.pico.nippon.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SwatchJson {

    private SwatchJson() {
        // Throwing here keeps the class from being instantiated, even through reflection.
        throw new AssertionError();
    }

    private static JSONObject buildAppInfo(Context context) throws JSONException {
        JSONObject app = new JSONObject();

        // Identifies the producing app; parsePayload branches on this name.
        app.put("name", context.getString(R.string.app_name));
        app.put("platform", "Android");
        app.put("version", ClipboardHelper.getVersionName(context));

        return app;
    }


    private static JSONArray buildColorsArray(List<Swatch> swatches) {
        JSONArray colors = new JSONArray();

        for (Swatch s : swatches) {
            try {
                JSONObject colorJson = new JSONObject();
                colorJson.put("name", s.displayTitle());
                // Only user-owned swatches carry an added date; any other swatch gets the time of
                // export in milliseconds.
                colorJson.put("creation_date", s.owner() == Folder.Owner.User
                        ? ((UserSwatch) s).dateAdded : System.currentTimeMillis());
                // The Lab components are written under the keys l, a and b, which parseColors
                // reads back.
                colorJson.put("l", s.lab.l);
                colorJson.put("a", s.lab.a);
                colorJson.put("b", s.lab.b);
                colors.put(colorJson);
            } catch (Exception e) {
                Log.w("Pico-" + SwatchJson.class.getSimpleName(),
                        "Couldn't parse swatch: " + e.getMessage());
            }
        }
        return colors;
    }

    /**
     * A "Cube" payload, and a "Pico" payload of type "colors", yield Colors with a ColorList. A
     * "Pico" payload of type "collection" yields Collection with a
     * ColorCollection. Any other app name or type returns null. A missing "app", "name", "type",
     * "data" or "colors" key throws JSONException.
     */
    public static SharePayload parsePayload(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        // A missing "app" object or name throws before any branching.
        String app = root.getJSONObject("app").getString("name");

        if (app.equals("Cube")) {
            JSONArray colorsArray = root.getJSONArray("colors");
            SwatchList swatchList = parseColors(colorsArray);

            return new SharePayload(SharePayload.PayloadType.Colors, new ColorList(swatchList));
        } else if (app.equals("Pico")) {
            String type = root.getString("type");
            JSONObject data;

            // An unknown type falls out of the switch and returns null, the same as an unknown
            // app.
            switch (type) {
            case "colors":
                data = root.getJSONObject("data");
                JSONArray colorsArray = data.getJSONArray("colors");
                SwatchList swatchList = parseColors(colorsArray);
                ColorList colorList = new ColorList(swatchList);

                return new SharePayload(SharePayload.PayloadType.Colors, colorList);
            case "collection":
                data = root.getJSONObject("data");
                String collectionName = data.getString("collection_name");
                JSONArray colorsArrayCollection = data.getJSONArray("colors");
                SwatchList swatchListCollection = parseColors(colorsArrayCollection);
                ColorCollection colorCollection =
                        new ColorCollection(collectionName, swatchListCollection);

                return new SharePayload(SharePayload.PayloadType.Collection, colorCollection);
            }
        }

        return null;
    }

    private static SwatchList parseColors(JSONArray json) {
        List<UserSwatch> userSwatches = new ArrayList<>();

        for (int i = 0; i < json.length(); ++i) {
            try {
                JSONObject colorJson = json.getJSONObject(i);
                String name = colorJson.getString("name");
                // The date is read as a double and truncated to long, so a value written in
                // exponent or fractional form still parses.
                long dateAdded = (long) colorJson.getDouble("creation_date");
                double l = colorJson.getDouble("l");
                double a = colorJson.getDouble("a");
                double b = colorJson.getDouble("b");
                UserSwatch swatch =
                        new UserSwatch(new LabColor(l, a, b), dateAdded, name);
                userSwatches.add(swatch);
            } catch (Exception e) {
                Log.w("Pico-" + SwatchJson.class.getSimpleName(),
                        "Couldn't parse swatch: " + e.getMessage());
            }
        }

        // Reverse sort by date added
        Collections.sort(userSwatches, new Comparator<UserSwatch>() {
            @Override
            public int compare(UserSwatch lhs, UserSwatch rhs) {
                // Returns 1 when lhs is older, so newer swatches come first: for dates 100 and
                // 200, the 200 swatch sorts ahead. Equal dates compare as 0 and keep their input
                // order because Collections.sort is stable.
                return lhs.dateAdded < rhs.dateAdded ? 1
                        : (lhs.dateAdded > rhs.dateAdded ? -1 : 0);
            }
        });
        return SwatchList.ofUserSwatches(userSwatches);
    }

    /**
     * Writes one header row, then one row per swatch. The match columns come from the first match
     * only. They stay empty when the swatch has no match, or when matching failed.
     */
    public static String toCsv(Context context, List<Swatch> swatches) {
        CsvWriter csv = new CsvWriter();

        // Row 1: descriptive row for column contents
        csv.addRow(new String[]{context.getString(R.string.name), "L", "A", "B", "HEX",
                context.getString(R.string.match_name),
                context.getString(R.string.match_code),
                context.getString(R.string.match_collection)});

        // Rows containing data
        for (Swatch swatch : swatches) {
            // The hex column is computed through ColorConverter for each row rather than read from
            // the swatch.
            String hex = ColorConverter.getInstance(context).convert(swatch).toHexString();
            String matchName = "";
            String matchCode = "";
            String matchCollection = "";

            // A null match list and an empty one both leave the three match columns as empty
            // strings.
            if (swatch.matches() != null && !swatch.matches().isEmpty()) {
                matchName = swatch.matches().get(0).name;
                matchCode = swatch.matches().get(0).code;
                matchCollection = swatch.matches().get(0).fullCollectionName();
            }

            // Uses the swatch's raw name, while the JSON export uses displayTitle.
            csv.addRow(new String[]{swatch.name, String.valueOf(swatch.lab.l), String.valueOf(swatch.lab.a),
                    String.valueOf(swatch.lab.b), hex, matchName, matchCode, matchCollection});
        }
        return csv.build();
    }

    public static String toCollectionJson(Context context, Folder collection,
                                          List<Swatch> swatches) throws JSONException {
        String fullName = collection.getFullName();
        // A collection with no full name is written with an empty name rather than dropping the
        // key, since parsePayload requires collection_name.
        String collectionName = fullName != null ? fullName : "";
        JSONObject data = new JSONObject();
        data.put("collection_name", collectionName);
        data.put("colors", buildColorsArray(swatches));

        JSONObject root = new JSONObject();
        root.put("app", buildAppInfo(context));
        root.put("type", "collection");
        root.put("data", data);

        return root.toString();
    }

    public static String toColorsJson(Context context, List<Swatch> swatches) throws JSONException {
        // Same layout as toCollectionJson, without collection_name.
        JSONObject data = new JSONObject();
        data.put("colors", buildColorsArray(swatches));

        JSONObject root = new JSONObject();
        root.put("app", buildAppInfo(context));
        root.put("type", "colors");
        root.put("data", data);

        return root.toString();
    }
}
