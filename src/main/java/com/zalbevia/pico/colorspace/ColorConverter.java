package com.zalbevia.pico.colorspace;

import android.content.Context;

import com.google.gson.Gson;
import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.data.swatch.Swatch;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts swatches with the colour profiles chosen in the settings: RGB through
 * AppPrefs.getRgbProfile, CMYK through the printing condition that AppPrefs.getCmykProfileFile
 * names. That condition is assets/cmyk/[name].json, the L*a*b* of the paper and of each solid ink.
 * Each ink acts as a filter: in every linear RGB channel, full coverage multiplies the reflectance by
 * the ratio of the solid ink to the paper, and partial coverage by a power of it. Black then takes
 * over as much of cyan, magenta and yellow as it can.
 */
public final class ColorConverter {

    private static ColorConverter instance;

    private final Context context;
    private final Map<String, CmykProfile> profiles = new HashMap<>();

    private ColorConverter(Context context) {
        this.context = context;
    }

    public static synchronized ColorConverter getInstance(Context context) {
        if (instance == null) {
            instance = new ColorConverter(context);
        }
        return instance;
    }

    public ColorFormats convert(Swatch swatch) {
        return AppPrefs.getRgbProfile(context).toColorFormats(swatch.lab);
    }

    public CmykValues toCmyk(Swatch swatch) throws IOException {
        CmykProfile profile = loadProfile(AppPrefs.getCmykProfileFile(context));
        double[] paper = RgbProfile.converter.toLinear(profile.paper);
        double[][] inks = {density(profile.cyan, paper), density(profile.magenta, paper), density(profile.yellow, paper)};
        double[] colors = solve(inks, density(swatch.lab, paper));
        // The cyan, magenta and yellow that print as dark as solid black.
        double[] gray = solve(inks, density(profile.black, paper));
        double black = 1;
        for (int i = 0; i < 3; i++) {
            if (gray[i] > 0) {
                black = Math.min(black, colors[i] / gray[i]);
            }
        }
        black = Math.max(black, 0);
        return new CmykValues(coverage(colors[0] - black * gray[0]), coverage(colors[1] - black * gray[1]),
                coverage(colors[2] - black * gray[2]), black);
    }

    /**
     * Drops the loaded CMYK profiles, so the next conversion reads them again.
     */
    public synchronized void reload() {
        profiles.clear();
    }

    private synchronized CmykProfile loadProfile(String name) throws IOException {
        CmykProfile profile = profiles.get(name);
        if (profile == null) {
            try (Reader reader = new InputStreamReader(context.getAssets().open("cmyk/" + name + ".json"), "UTF-8")) {
                profile = new Gson().fromJson(reader, CmykProfile.class);
            }
            profiles.put(name, profile);
        }
        return profile;
    }

    private static double coverage(double value) {
        return Math.min(Math.max(value, 0), 1);
    }

    private static double[] density(LabColor lab, double[] paper) {
        double[] rgb = RgbProfile.converter.toLinear(lab);
        for (int i = 0; i < 3; i++) {
            rgb[i] = Math.log(Math.max(rgb[i], 0.001) / paper[i]);
        }
        return rgb;
    }

    /**
     * Cramer's rule for the coverages whose columns add up to the target.
     */
    private static double[] solve(double[][] columns, double[] target) {
        double det = det(columns[0], columns[1], columns[2]);
        return new double[] {
                det(target, columns[1], columns[2]) / det,
                det(columns[0], target, columns[2]) / det,
                det(columns[0], columns[1], target) / det};
    }

    private static double det(double[] a, double[] b, double[] c) {
        return a[0] * (b[1] * c[2] - b[2] * c[1]) + a[1] * (b[2] * c[0] - b[0] * c[2]) + a[2] * (b[0] * c[1] - b[1] * c[0]);
    }

    private static final class CmykProfile {
        LabColor paper;
        LabColor cyan;
        LabColor magenta;
        LabColor yellow;
        LabColor black;
    }
}
