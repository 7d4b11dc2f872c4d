/*
 * Pairs a collection swatch with a numeric score so match results can be sorted. compareTo orders
 * ascending by score, so sorting puts the lowest score first.
 */
package com.zalbevia.pico.data.swatch;

import com.zalbevia.pico.colorspace.LabColor;

public final class ScoredSwatch extends CollectionSwatch implements Comparable<ScoredSwatch> {
  public final double score;

  public ScoredSwatch(LabColor lab, String name, String code, String page, String collectionName,
                      String collectionCategory, Folder.Owner owner, double score) {
    super(lab, name, code, page, collectionName, collectionCategory, owner);
    this.score = score;
  }

  @Override
  public final int compareTo(ScoredSwatch other) {
    // Scores that are equal, or where either is NaN, compare as 0 since both tests fail.
    if (this.score < other.score) {
      return -1;
    }
    if (this.score > other.score) {
      return 1;
    }

    return 0;
  }
}
