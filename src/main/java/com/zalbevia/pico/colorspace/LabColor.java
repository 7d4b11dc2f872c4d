package com.zalbevia.pico.colorspace;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Locale;

/**
 * A colour in CIE L*a*b*, relative to the D65 white. The field names are part of the JSON stored in
 * the database.
 */
public final class LabColor implements Serializable {
    @Expose
    public final float l;
    @Expose
    public final float a;
    @Expose
    public final float b;

    public LabColor(double l, double a, double b) {
        this.l = (float) l;
        this.a = (float) a;
        this.b = (float) b;
    }

    /**
     * The CIE76 colour difference (delta E).
     */
    public double distance(LabColor other) {
        return Math.sqrt(distanceSquared(other));
    }

    public double distanceSquared(LabColor other) {
        double dl = l - other.l;
        double da = a - other.a;
        double db = b - other.b;
        return dl * dl + da * da + db * db;
    }

    public String toCommaString() {
        return String.format(Locale.US, "%.1f,%.1f,%.1f", l, a, b);
    }
}
