/*
 * Serializable wrapper for the swatch list parsed from a shared colors payload.
 */
package com.zalbevia.pico.share;

import com.zalbevia.pico.data.swatch.SwatchList;

import java.io.Serializable;

public final class ColorList implements Serializable {
    public final SwatchList colors;

    public ColorList(SwatchList colors) {
        this.colors = colors;
    }
}
