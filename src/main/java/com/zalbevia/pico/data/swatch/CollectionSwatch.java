/*
 * Models a color swatch from a named, optionally categorized collection, adding collection name,
 * category and owner to the Lab color, name, code and page held by Swatch. Gson turns JSON into
 * single swatches or arrays, and each parsed swatch then has its cached sRGB value recomputed.
 * Only @Expose fields are written back out, so selection, favorite and match state never reach the
 * JSON. The display helpers, equality and the pipe-joined id all build on the same
 * category-present-or-not choice used by fullCollectionName.
 */
package com.zalbevia.pico.data.swatch;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import com.zalbevia.pico.colorspace.LabColor;

import java.util.Arrays;
import java.util.List;

/**
 * Represents a color swatch that belongs to a named collection.
 */
public class CollectionSwatch extends Swatch {
  @Expose
  public final String collectionName;

  @Expose
  public final String collectionCategory;

  @Expose
  public final Folder.Owner owner;

  /**
   * Null collection name or category becomes "", so later checks only need to test for emptiness;
   * owner is stored as given.
   */
  public CollectionSwatch(LabColor lab, String name, String code, String page,
                          String collectionName, String collectionCategory,
                          Folder.Owner owner) {
    super(lab, name, code, page);
    this.collectionName = (collectionName != null) ? collectionName : "";
    this.collectionCategory = (collectionCategory != null) ? collectionCategory : "";
    this.owner = owner;
  }

  /**
   * Gson fills the object without running the constructor, so the sRGB value cached by Swatch must
   * be computed here before isDark or sRgb are used.
   */
  public static Swatch fromJson(String json, Gson gson) {
    Swatch swatch = gson.fromJson(json, CollectionSwatch.class);
    swatch.updateRgb();
    return swatch;
  }

  /**
   * Any parse failure is logged with the raw JSON and yields null rather than an empty list. The
   * returned list is fixed-size and backed by the parsed array.
   */
  public static List<CollectionSwatch> fromJsonToList(String json, Gson gson) {
    try {
      CollectionSwatch[] swatches = gson.fromJson(json, CollectionSwatch[].class);
      for (CollectionSwatch swatch : swatches) {
        swatch.updateRgb();
      }
      return Arrays.asList(swatches);
    } catch (Exception e) {
      Log.w("Pico-" + CollectionSwatch.class.getSimpleName(), "Error parsing collection swatches: " + json);
      return null;
    }
  }

  public static String toJson(List<? extends CollectionSwatch> swatches) {
    GsonBuilder gson = new GsonBuilder();
    gson.excludeFieldsWithoutExposeAnnotation();
    return gson.create().toJson(swatches);
  }

  /**
   * Returns the collection name, if the collection is categorized.
   */
  public String collectionDisplaySubtitle() {
    // With category "Beta" and name "Alpha" this returns "Alpha"; with an empty category it
    // returns null, because the title already shows the name.
    if (collectionCategory == null || collectionCategory.isEmpty()) {
      return null;
    }
    return collectionName;
  }

  /**
   * Pairs with the subtitle: categorized swatches get the category as title and the collection
   * name below it, uncategorized ones get the name alone.
   */
  public String collectionDisplayTitle() {
    if (collectionCategory == null || collectionCategory.isEmpty()) {
      return collectionName;
    }
    return collectionCategory;
  }

  /**
   * Returns true if both swatches belong to the same collection and have the same name and code.
   */
  @Override
  public final boolean equals(Object object) {
    if (!(object instanceof CollectionSwatch)) {
      return false;
    }

    CollectionSwatch other = (CollectionSwatch) object;
    // Two swatches with equal name and code still differ if they come from different collections;
    // the page takes no part in equality.
    if (!fullCollectionName().equals(other.fullCollectionName())) {
      return false;
    }

    return super.equals(object);
  }

  public final String fullCollectionName() {
    if (collectionCategory == null || collectionCategory.isEmpty()) {
      return collectionName;
    }
    // For name "Alpha" and category "Beta" this gives "Alpha - Beta"; with no category it is just
    // "Alpha".
    return collectionName + " - " + collectionCategory;
  }

  public final String id() {
    // Joins collection, code, name and page with "|", e.g. "Alpha - Beta|A12|Red|3". SwatchList
    // matches collection swatches by this string, so unlike equals it also tells apart swatches on
    // different pages.
    return fullCollectionName() + "|" + code + "|" + name + "|" + page;
  }

  @Override
  public final Folder.Owner owner() {
    return owner;
  }
}
