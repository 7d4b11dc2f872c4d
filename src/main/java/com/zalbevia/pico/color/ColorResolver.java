package com.zalbevia.pico.color;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.nippon.R;

/**
 * Chooses light or dark variants of text, accent, divider and code colors so they stay readable on
 * a given background.
 */
public final class ColorResolver {

    // color values for primary text, chosen by whether the background color is dark
    public static int getText1Color(Context context, int backgroundColor) {
        return ContextCompat.getColor(context, isDarkColor(backgroundColor) ?
                R.color.text_1_dark : R.color.text_1_light);
    }

    /**
     * Text colors are judged from the swatch's sRGB value, whereas the accent, divider and code
     * colors use Swatch.isDark().
     */
    public static int getText1ColorForSwatch(Context context, Swatch swatch) {
        return getText1Color(context, swatch.sRgb());
    }

    // accent color for button background, switch, check mark etc.
    public static int getAccentColor(Context context, Swatch backgroundSwatch) {
        return ContextCompat.getColor(context, backgroundSwatch.isDark()
                ? R.color.accent_dark : R.color.accent_light);
    }

    // color values for divider line #1, chosen by whether the background swatch is dark
    public static int getDivider1Color(Context context, Swatch backgroundSwatch) {
        return ContextCompat.getColor(context, backgroundSwatch.isDark()
                ? R.color.divider_1_dark : R.color.divider_1_light);
    }

    // color values for divider line #2, chosen by whether the background swatch is dark
    public static int getDivider2Color(Context context, Swatch backgroundSwatch) {
        return ContextCompat.getColor(context, backgroundSwatch.isDark()
                ? R.color.divider_2_dark : R.color.divider_2_light);
    }

    // code color
    public static int getCodeColor(Context context, Swatch backgroundSwatch) {
        return ContextCompat.getColor(context, backgroundSwatch.isDark()
                ? R.color.text_code_dark : R.color.text_code_light);

    }

    // color values for secondary text, chosen by whether the background color is dark
    public static int getText2Color(Context context, int backgroundColor) {
        return ContextCompat.getColor(context, isDarkColor(backgroundColor)
                ? R.color.text_2_dark : R.color.text_2_light);
    }

    public static int getText2ColorForSwatch(Context context, Swatch swatch) {
        return getText2Color(context, swatch.sRgb());
    }

    /**
     * A color is dark when its weighted luminance, on a 0-255 scale, is at most 153 (60%). Mid
     * gray (128,128,128) gives 128 and is dark, while white gives 255 and is not.
     */
    public static boolean isDarkColor(int backgroundColor) {
        // check if the background is dark based on sRGB luminance
        return luminance(backgroundColor) <= 153.0;
    }

    // check if the background is opaque black
    public static boolean isBlack(int backgroundColor) {
        // Only fully opaque black matches. 0x00000000, which is transparent, does not.
        return backgroundColor == Color.BLACK;
    }

    /**
     * The weights sum to 1.0, so the result stays within 0-255. They are applied directly to the
     * gamma-encoded channel values, and alpha is ignored.
     */
    private static double luminance(int color) {
        return (0.2126 * Color.red(color)) +
               (0.7152 * Color.green(color)) +
               (0.0722 * Color.blue(color));
    }
}
