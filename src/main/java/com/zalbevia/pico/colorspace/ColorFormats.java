package com.zalbevia.pico.colorspace;

/**
 * An RGB colour with the text forms that the values views show and copy.
 */
public final class ColorFormats extends RgbColor {
    public ColorFormats(int red, int green, int blue) {
        super(red, green, blue);
    }

    /**
     * For example "#1A2B3C".
     */
    public String toHexString() {
        return String.format("#%02X%02X%02X", red, green, blue);
    }

    /**
     * For example "26,43,60".
     */
    public String toRgbString() {
        return red + "," + green + "," + blue;
    }
}
