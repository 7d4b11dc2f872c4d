/*
 * Holds a named project and its list of spaces; an id of -1 marks a project not yet stored, and
 * createdAt is fixed at construction.
 */
package com.zalbevia.pico.catalog;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.zalbevia.pico.nippon.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class Project implements Serializable {
    public long id;
    public final long createdAt;

    @Expose
    public String name;
    @Expose
    public String description;
    @Expose
    public final List<Space> spaces;

    public boolean selected = false;
    public int sortOrder = 0;
    
    public Project() {
        id = -1;
        createdAt = System.currentTimeMillis();
        spaces = new ArrayList<>();
    }

    public Project(long id, long createdAt, String name, String description, List<Space> spaces) {
        this.id = id;
        this.createdAt = createdAt;
        this.name = name;
        this.description = description;
        this.spaces = spaces;
    }

    public final String getDisplayName(Context context) {
        // A null or empty name falls back to the localized default project name.
        if (name != null && !name.isEmpty()) {
            return name;
        }
        return context.getString(R.string.default_project_name);
    }

    public final boolean isSaved() {
        return id != -1;
    }
}
