package com.zalbevia.pico.color;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Class to handle conversion of display sizes
 */
public final class DisplayUtils {

    /**
     * Convert a DP measurement to pixels
     *
     * @param context The context
     * @param dp The DP measurement
     * @return Pixel measurement
     */
    public static float dpToPx(final Context context, final float dp) {
        Resources r = context.getResources();
        // Scales by screen density. For example, 16dp at density 2.0 gives 32.0px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Convert an SP measurement to pixels
     *
     * @param context The context
     * @param sp The SP measurement
     * @return Pixel measurement
     */
    public static float spToPx(final Context context, final float sp) {
        Resources r = context.getResources();
        // The user's font scale is applied as well, so on devices with large text the result can
        // be bigger than dpToPx for the same value.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
    }

    /**
     * Generate a random integer within a range
     *
     * @param min Minimum value
     * @param max Maximum value
     * @return The randomly generated value within the range
     */
    public static int randomInRange(final int min, final int max) {
        // Both ends are inclusive. With min 1 and max 6 this is 1 + floor(random * 6), giving 1 to
        // 6. It expects min <= max, and max - min + 1 must fit in an int.
        return min + (int) (Math.random() * (max - min + 1));
    }
}
