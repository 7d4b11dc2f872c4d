package com.zalbevia.pico.colorspace;

/**
 * An RGB colour space with a D65 white: L*a*b* goes to XYZ, through the space's matrix to linear
 * RGB, and through its transfer curve to 8-bit values.
 */
public abstract class RgbProfile {
    public static final RgbProfile converter = new SrgbProfile();

    private static final double[] WHITE = {0.95047, 1.0, 1.08883};

    private final double[][] fromXyz;

    protected RgbProfile(double[][] fromXyz) {
        this.fromXyz = fromXyz;
    }

    /**
     * Encodes a linear value from 0 to 1.
     */
    protected abstract double encode(double linear);

    static double[] toXyz(LabColor lab) {
        double fy = (lab.l + 16.0) / 116.0;
        double[] f = {fy + lab.a / 500.0, fy, fy - lab.b / 200.0};
        double[] xyz = new double[3];
        for (int i = 0; i < 3; i++) {
            xyz[i] = WHITE[i] * (f[i] > 6.0 / 29.0 ? f[i] * f[i] * f[i] : 3 * Math.pow(6.0 / 29.0, 2) * (f[i] - 4.0 / 29.0));
        }
        return xyz;
    }

    /**
     * Linear RGB, not clipped, so colours outside the space fall below 0 or above 1.
     */
    double[] toLinear(LabColor lab) {
        double[] xyz = toXyz(lab);
        double[] rgb = new double[3];
        for (int i = 0; i < 3; i++) {
            rgb[i] = fromXyz[i][0] * xyz[0] + fromXyz[i][1] * xyz[1] + fromXyz[i][2] * xyz[2];
        }
        return rgb;
    }

    public ColorFormats toColorFormats(LabColor lab) {
        double[] rgb = toLinear(lab);
        int[] values = new int[3];
        for (int i = 0; i < 3; i++) {
            values[i] = (int) Math.round(255 * encode(Math.min(Math.max(rgb[i], 0), 1)));
        }
        return new ColorFormats(values[0], values[1], values[2]);
    }
}
