/*
 * Pairs two swatches and grades how close their Lab colors are; equality and hashing depend only
 * on the sRGB values of the two swatches, in order.
 */
package com.zalbevia.pico.catalog;

import com.google.gson.annotations.Expose;
import com.zalbevia.pico.data.swatch.Swatch;

import java.io.Serializable;

public final class SwatchPair implements Serializable {
    public final long id;
    public final long createdAt;
    @Expose
    public Swatch first;
    @Expose
    public Swatch second;
    public boolean flagged = false;

    public SwatchPair(long id, long createdAt, Swatch first, Swatch second) {
        this.id = id;
        this.createdAt = createdAt;
        this.first = first;
        this.second = second;
    }

    public SwatchPair(Swatch first, Swatch second) {
        // A new pair gets id -1 and the current time in milliseconds.
        this(-1, System.currentTimeMillis(), first, second);
    }

    // smaller is more similar
    public final double distance() {
        return first.lab.distance(second.lab);
    }

    /**
     * Maps the Lab distance to a level from 3 down to 0 using the thresholds below. A distance of
     * 4.5 is above 3 and within 6, so it gives 2, and anything over 10 gives 0.
     */
    public final int contrastLevel() {
        double distance = distance();
        if (distance <= greatMatchDistance) {
            return 3;
        }

        if (distance <= goodMatchDistance) {
            return 2;
        }

        if (distance <= fairMatchDistance) {
            return 1;
        }

        return 0;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof SwatchPair)) {
            return false;
        }

        SwatchPair other = (SwatchPair) object;
        // Order matters, so (A, B) does not equal (B, A), and id, createdAt and flagged are
        // ignored.
        return this.first.sRgb() == other.first.sRgb() && this.second.sRgb() == other.second.sRgb();
    }

    @Override
    public final int hashCode() {
        // Built from the same two sRGB values as equals, so equal pairs hash alike.
        return 31 * first.sRgb() + second.sRgb();
    }

    // Constants for contrast levels
    private static final double greatMatchDistance = 3;
    private static final double goodMatchDistance = 6;
    private static final double fairMatchDistance = 10;
}
