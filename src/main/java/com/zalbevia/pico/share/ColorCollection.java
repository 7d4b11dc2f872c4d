/*
 * Immutable, serializable pairing of a collection name with its swatches, built when a shared
 * collection payload is parsed.
 */
package com.zalbevia.pico.share;

import com.zalbevia.pico.data.swatch.SwatchList;

import java.io.Serializable;

public final class ColorCollection implements Serializable {
    public final String name;
    public final SwatchList colors;

    public ColorCollection(String name, SwatchList colors) {
        this.name = name;
        this.colors = colors;
    }
}
