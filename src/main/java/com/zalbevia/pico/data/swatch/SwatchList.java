package com.zalbevia.pico.data.swatch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the caller's swatch list, kept newest first, and edits it in place. insert first tries to
 * replace an existing swatch of the same kind and identity, and only prepends when nothing
 * matched. Every search walks from the end to the front, so with duplicates the one nearest the
 * end is hit; each returns the touched index or -1.
 */
public final class SwatchList implements Serializable {
  public final List<Swatch> swatches;

  public SwatchList() {
    this(new ArrayList<Swatch>());
  }

  public SwatchList(List<Swatch> swatches) {
    if (swatches == null) {
      throw new IllegalArgumentException("Swatches list cannot be null");
    }

    this.swatches = swatches;
  }

  /**
   * Puts a new swatch first, as the list runs newest first, or in place of the swatch it replaces.
   */
  public final void insert(Swatch swatch) {
    if (replaceSwatch(swatch) == -1) {
      swatches.add(0, swatch);
    }
  }

  public static SwatchList ofUserSwatches(List<UserSwatch> swatches) {
    List<Swatch> list = new ArrayList<>();
    // Copied element by element because a List of UserSwatch cannot be passed where a List of
    // Swatch is required.
    for (Swatch swatch : swatches) {
      list.add(swatch);
    }
    return new SwatchList(list);
  }

  public final int removeUserSwatch(long swatchId) {
    for (int i = swatches.size() - 1; i >= 0; i--) {
      Swatch swatch = swatches.get(i);
      // Every element reached before a match is cast to UserSwatch, so this expects a list of user
      // swatches only.
      if (((UserSwatch) swatch).id == swatchId) {
        swatches.remove(i);
        return i;
      }
    }
    return -1;
  }

  public final int replaceCollectionSwatch(CollectionSwatch item) {
    for (int i = swatches.size() - 1; i >= 0; i--) {
      Swatch swatch = swatches.get(i);
      // Matches on id(), which includes page, not on equals.
      if (((CollectionSwatch) swatch).id().equals(item.id())) {
        swatches.set(i, item);
        return i;
      }
    }
    return -1;
  }

  public final int replaceSwatch(Swatch swatch) {
    if (swatch instanceof UserSwatch) {
      return replaceUserSwatch((UserSwatch) swatch);
    } else if (swatch instanceof CollectionSwatch) {
      return replaceCollectionSwatch((CollectionSwatch) swatch);
    }

    // A swatch of any other kind never matches, so insert always prepends it.
    return -1;
  }

  public final int replaceUserSwatch(UserSwatch item) {
    for (int i = swatches.size() - 1; i >= 0; i--) {
      Swatch swatch = swatches.get(i);
      if (((UserSwatch) swatch).id == item.id) {
        swatches.set(i, item);
        return i;
      }
    }
    return -1;
  }
}
