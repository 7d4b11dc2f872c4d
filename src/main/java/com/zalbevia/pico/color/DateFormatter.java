/*
 * Formats epoch milliseconds as date text with Joda-Time, using the default time zone and locale
 * of DateTime.
 */
package com.zalbevia.pico.color;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class DateFormatter {
    private static final DateTimeFormatter formatter =
            DateTimeFormat.forPattern("dd MMMM yyyy");

    // also builds formatters for these patterns; the results are not kept
    static {
        DateTimeFormat.forPattern("h:mma, MMMM dd, yyyy");
        DateTimeFormat.forPattern("EEEE, MMMM d yyyy");
    }

    public static String formatDate(long millis) {
        return formatter.print(new DateTime(millis));
    }

    /**
     * Builds a new formatter on each call; an invalid pattern makes forPattern throw
     * IllegalArgumentException.
     */
    public static String formatDateWithPattern(long millis, String pattern) {
        return DateTimeFormat.forPattern(pattern).print(new DateTime(millis));
    }
}
