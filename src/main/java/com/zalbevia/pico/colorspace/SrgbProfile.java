/*
 * Supplies RgbProfile with the sRGB matrix and its piecewise transfer curve.
 */
package com.zalbevia.pico.colorspace;

/**
 * sRGB (IEC 61966-2-1).
 */
public final class SrgbProfile extends RgbProfile {
    public SrgbProfile() {
        super(new double[][] {
                {3.2404542, -1.5371385, -0.4985314},
                {-0.9692660, 1.8760108, 0.0415560},
                {0.0556434, -0.2040259, 1.0572252}});
    }

    @Override
    protected double encode(double linear) {
        // Uses a linear segment near black and a power curve above 0.0031308, so 0.5 encodes to
        // about 0.735.
        return linear <= 0.0031308 ? 12.92 * linear : 1.055 * Math.pow(linear, 1 / 2.4) - 0.055;
    }
}
