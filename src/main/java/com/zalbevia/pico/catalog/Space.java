/*
 * Models one room to be painted: its length, width and height in metres, a name, a chosen
 * CollectionSwatch, an id and a creation time. The no-argument constructor makes an unsaved space
 * (id -1, created now, empty name, no swatch, zero size), while the full constructor takes stored
 * values as given. The setters clamp each dimension to 0..100 metres, and getVolume combines all
 * three.
 */
package com.zalbevia.pico.catalog;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalbevia.pico.data.swatch.CollectionSwatch;
import com.zalbevia.pico.nippon.R;

import java.io.Serializable;

public final class Space implements Serializable {
    @Expose
    @SerializedName("length")
    private float length;
    @Expose
    @SerializedName("width")
    private float width;
    @Expose
    @SerializedName("height")
    private float height;
    public long spaceId;
    public long createdAt;
    @Expose
    public String name;
    @Expose
    public CollectionSwatch swatch;
    public boolean selected = false;

    @Deprecated
    public enum RoomType {
        Bedroom,
        Lounge,
        Kitchen,
        Bathroom,
        Exterior
    }

    public Space() {
        // An id of -1 marks a space with no id yet; hasId tests against it.
        this(-1, System.currentTimeMillis(), null, null, 0, 0, 0);
    }

    public Space(long id, long createdAt, String name, CollectionSwatch swatch, float length,
                  float width, float height) {
        this.spaceId = id;
        this.createdAt = createdAt;
        // Name is never null after construction, so getDisplayName can call isEmpty and fall back
        // to the default string.
        this.name = name != null ? name : "";
        this.swatch = swatch;
        this.length = length;
        this.width = width;
        this.height = height;
    }

    /**
     * Falls back to the localised default name when the stored name is empty, so the Context is
     * needed only for that string.
     */
    public final String getDisplayName(Context context) {
        if (!name.isEmpty()) {
            return name;
        } else {
            return context.getString(R.string.default_space_name);
        }
    }

    public final float getHeight() {
        return height;
    }

    public final boolean hasId() {
        return spaceId != -1;
    }

    public final float getLength() {
        return length;
    }

    public final void setHeight(float meters) {
        // Clamps to 0..100 metres, e.g. -2 becomes 0 and 150 becomes 100; the constructor assigns
        // dimensions without this clamp.
        height = Math.min(Math.max(meters, 0), 100);
    }

    public final void setLength(float meters) {
        length = Math.min(Math.max(meters, 0), 100);
    }

    public final void setWidth(float meters) {
        width = Math.min(Math.max(meters, 0), 100);
    }

    /**
     * Perimeter times height: for 4 by 3 by 2.5 metres this gives (8 + 6) * 2.5 = 35.
     */
    public final float getVolume() {
        return (2 * length + 2 * width) * height;
    }

    public final float getWidth() {
        return width;
    }
}
