/*
 * Immutable red, green and blue components, which RgbProfile rounds into 0..255.
 */
package com.zalbevia.pico.colorspace;

/**
 * An 8-bit RGB colour.
 */
public class RgbColor {
    public final int red;
    public final int green;
    public final int blue;

    public RgbColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
