package com.zalbevia.pico.color;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

/**
 * Class for various text formatting functionality
 */
public final class TextFormatter {
    /**
     * Formats an area in meters squared into a label
     *
     * @param area The area in meters squared
     * @return The formatted label
     */
    public static Spanned formatArea(final float area) {
        // Using spannable string to add superscript to the m2
        long longArea = (long) area;
        // Whole values print without decimals, so 12.0 gives "12" and 12.34 gives "12.3".
        // String.format uses the default locale, so the decimal separator may be a comma.
        String result = (area == (float) longArea) ? String.valueOf(longArea) : String.format("%.1f", area);
        SpannableString spannableString = new SpannableString(result + "m2");
        // Only the last character, the "2", is shrunk to two thirds size and raised, so "m2" reads
        // as square metres.
        spannableString.setSpan(new RelativeSizeSpan(0.6666667F), spannableString.length()-1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new SuperscriptSpan(), spannableString.length()-1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Parse out colour tags and apply text colours
     *
     * @param text The text that contains colour tags
     * @return Text to use for display
     */
    public static Spanned parseColorTags(final String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        // Text between [ and ] is output without the brackets and coloured white; all other text
        // gets no colour span. For example, "a [b] c" gives "a b c" with b in white. A tag left
        // open at the end is dropped. A '[' inside a tag is kept as text, and so is a ']' outside
        // a tag.
        boolean insideTag = false;
        String currentTag = null;

        for(char currentChar : text.toCharArray()) {
            if (insideTag) {
                if (currentChar == ']') {
                    // Found the end of the current tag so add what is in current tag to output
                    insideTag = false;
                    SpannableString spannableString = new SpannableString(currentTag);
                    spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(spannableString);
                } else {
                    // Inside tag so append currentChar
                    currentTag += currentChar;
                }
            } else {
                if (currentChar == '[') {
                    // Start of a new tag
                    insideTag = true;
                    currentTag = "";
                } else {
                    // Not inside a tag so just append the char to output
                    spannableStringBuilder.append(currentChar);
                }
            }
        }

        return spannableStringBuilder;
    }

    /**
     * Format a number as an integer if possible
     *
     * @param number The number to format
     * @return The formatted number
     */
    public static String formatNumber(final float number) {
        // Turn number into a nicer format if possible
        long longNumber = (long) number;
        // For example, 3.0f gives "3" and 2.5f gives "2.5". Values beyond the long range are
        // clamped by the cast, so they no longer compare equal and print in float form, such as
        // "1.0E20". NaN prints as "NaN".
        return  (number == (float) longNumber) ? String.valueOf(longNumber) : String.valueOf(number);
    }

    /**
     * Trim and collapse any whitespace down to a single spaces
     *
     * @param text The text that has the whitespace
     * @return The trimmed text
     */
    public static String collapseWhitespace(final String text) {
        // Any run of whitespace, including tabs and newlines, becomes one space. For example, "  a
        // \n\t b " gives "a b".
        return text.trim().replaceAll("\\s+", " ");
    }

}
