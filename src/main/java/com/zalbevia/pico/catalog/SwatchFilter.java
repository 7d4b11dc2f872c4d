/*
 * Decides whether a swatch passes a text search over its name, code and page, and a set of color
 * families. matches requires both, and an unset search or an empty family list lets everything
 * through on that side. Families are judged from the HSV form of the swatch's sRGB value.
 */
package com.zalbevia.pico.catalog;

import android.graphics.Color;

import com.zalbevia.pico.data.swatch.Swatch;

import java.util.ArrayList;
import java.util.List;

public final class SwatchFilter {
    private String searchText = null;
    private List<ColorFamily> colorFilters = new ArrayList<>();

    public enum ColorFamily {
        White, Black, Purple, Blue,
        Yellow, Red, Orange, Green, Favorite
    }

    public final boolean hasFilters() {
        return !colorFilters.isEmpty()
                || searchText != null && !searchText.isEmpty();
    }

    private boolean match(String ref) {
        if (searchText == null || searchText.isEmpty()) {
            return true;
        }

        // The search text is already trimmed and lower-cased by setSearchText, so only the
        // reference needs lowering; a null field never matches a non-empty search.
        return ref != null && ref.toLowerCase().contains(searchText);
    }

    private boolean matchText(Swatch c) {
        // The name counts only when hasName is true; code or page alone can satisfy the search.
        return (c.hasName() && match(c.name)) || match(c.code) || match(c.page);
    }

    private static boolean match(Swatch c, float hue, float saturation, float lightness, ColorFamily family) {
        if (family == ColorFamily.Favorite) {
            return c.isFavorite();
        }

        // Darkness wins over hue: any value at or below 0.3, or low saturation with value at or
        // below 0.5, is Black only. For example hue 0, saturation 0.9 and value 0.25 is Black, not
        // Red.
        if (saturation <= 0.1 && lightness <= 0.5 || lightness <= 0.3) {
            return family == ColorFamily.Black;
        }

        // Low saturation with value above 0.5, such as saturation 0.05 and value 0.9, is White
        // only, whatever the hue.
        if (saturation <= 0.1 && lightness > 0.5) {
            return family == ColorFamily.White;
        }

        // Hue bands include their upper bound: hue 15 is Red, hue 15.5 is Orange, and hue 0 is
        // Red.
        if (family == ColorFamily.Red && (hue <= 15 || hue > 315f)) {
            return true;
        }

        if (family == ColorFamily.Orange && hue > 15f && hue <= 45f) {
            return true;
        }

        if (family == ColorFamily.Yellow && hue > 45f && hue <= 75f) {
            return true;
        }

        if (family == ColorFamily.Green && hue > 75f && hue <= 175f) {
            return true;
        }

        if (family == ColorFamily.Blue && hue > 175f && hue <= 250f) {
            return true;
        }

        if (family == ColorFamily.Purple && hue > 250f && hue <= 315f) {
            return true;
        }

        return false;
    }

    private boolean matchAnyColorFamily(Swatch c) {
        if (colorFilters.isEmpty()) {
            return true;
        }

        float[] hsv = new float[3];
        Color.colorToHSV(c.sRgb(), hsv);

        // The swatch passes if it fits any one of the selected families.
        for (ColorFamily ref : colorFilters) {
            if (matchText(c) && match(c, hsv[0], hsv[1], hsv[2], ref)) {
                return true;
            }
        }

        return false;
    }

    public final boolean matches(Swatch swatch) {
        return matchText(swatch) && matchAnyColorFamily(swatch);
    }

    public final void setSearchText(String text) {
        // "TOKYO" should find "Tokyo"
        this.searchText = text.trim().toLowerCase();
    }

    public final void setColorFilters(List<ColorFamily> colorFilters) {
        this.colorFilters = colorFilters;
    }
}
