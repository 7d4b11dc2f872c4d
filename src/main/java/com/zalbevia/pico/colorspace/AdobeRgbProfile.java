/*
 * Supplies RgbProfile with the Adobe RGB matrix and a plain power-law curve.
 */
package com.zalbevia.pico.colorspace;

/**
 * Adobe RGB (1998).
 */
public final class AdobeRgbProfile extends RgbProfile {
    public AdobeRgbProfile() {
        super(new double[][] {
                {2.0413690, -0.5649464, -0.3446944},
                {-0.9692660, 1.8760108, 0.0415560},
                {0.0134474, -0.1183897, 1.0154096}});
    }

    @Override
    protected double encode(double linear) {
        // Inverse of the 563/256 gamma, so 0.5 encodes to about 0.73.
        return Math.pow(linear, 256.0 / 563.0);
    }
}
