/*
 * Base for every swatch: a Lab color with name, code and page, plus an sRGB int derived from the
 * Lab value through the RGB profile converter. The constructor and updateRgb compute that int, and
 * isDark and sRgb read the stored copy, so it must be refreshed whenever a swatch is built outside
 * the constructor. The display helpers pick title and subtitle from whichever of name, code and
 * page are non-empty. Fields without @Expose, such as favorites, selection and cached matches with
 * their cache date, stay out of json().
 */
package com.zalbevia.pico.data.swatch;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import com.zalbevia.pico.color.ColorResolver;
import com.zalbevia.pico.colorspace.ColorFormats;
import com.zalbevia.pico.colorspace.LabColor;
import com.zalbevia.pico.colorspace.RgbProfile;
import com.zalbevia.pico.nippon.R;

import java.io.Serializable;
import java.util.List;

public abstract class Swatch implements Serializable {
  /*
   * Fields exposed to JSON serialization.
   */
  @Expose
  public final LabColor lab;

  @Expose
  public String name;

  @Expose
  public final String code;

  @Expose
  public final String page;

  /*
   * Fields not exposed to JSON serialization.
   */
  public boolean isSelected = false;

  private boolean _isFavorite;

  private int _sRgb;

  private List<? extends CollectionSwatch> _matches;

  private long _cacheDate;

  /**
   * Null strings become "", so the has-checks and equals never see null for these fields on
   * constructed swatches.
   */
  public Swatch(LabColor lab, String name, String code, String page) {
    this.lab = lab;
    this.name = (name != null) ? name : "";
    this.code = (code != null) ? code : "";
    this.page = (page != null) ? page : "";
    updateRgb();
  }

  public final long cacheDate() {
    return _cacheDate;
  }

  public final String displayPage(Context context) {
    if (hasPage()) {
      return context.getString(R.string.page_x, page);
    }
    return null;
  }

  /**
   * Name "Red" with code "A12" gives "A12"; with no name the title already shows the code, so the
   * page text is used instead, or null if there is no page.
   */
  public final String displaySubtitle(Context context) {
    // If there is both a name and a code.
    if (hasName() && hasCode()) {
      return code;
    }

    // If there is a page of the swatch.
    if (hasPage()) {
      return displayPage(context);
    }

    return null;
  }

  public final String displaySubtitleWithPage(Context context) {
    // If there is both a name and a code.
    if (hasName() && hasCode()) {
      // E.g. code "A12" followed by the page text in parentheses when a page exists.
      if (hasPage()) return String.format("%s (%s)", code, displayPage(context));
      return code;
    }

    // Null when there is no page.
    return displayPage(context);
  }

  public final String displayTitle() {
    if (hasName()) {
      return name;
    }

    return code;
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof Swatch)) {
      return false;
    }

    Swatch other = (Swatch) object;
    // Only name and code count; Lab color, page and the unexposed state are ignored, and
    // subclasses add their own checks before calling this.
    return name.equals(other.name) && code.equals(other.code);
  }

  public final boolean hasCode() {
    return code != null && !code.isEmpty();
  }

  public final boolean hasName() {
    return name != null && !name.isEmpty();
  }

  public final boolean hasPage() {
    return page != null && !page.isEmpty();
  }

  public final boolean isDark() {
    return ColorResolver.isDarkColor(_sRgb);
  }

  public final boolean isFavorite() {
    return _isFavorite;
  }

  public final String json() {
    GsonBuilder gson = new GsonBuilder();
    gson.excludeFieldsWithoutExposeAnnotation();
    return gson.create().toJson(this);
  }

  // Light reflectance value derived from the L* component.
  public final double lrv() {
    // Cubes the scaled L* to get luminance in percent: L* 50 gives (66/116)^3 × 100, about 18.4.
    return Math.pow((lab.l + 16.0F) / 116.0F, 3.0) * 100.0;
  }

  public final List<? extends CollectionSwatch> matches() {
    return _matches;
  }

  public abstract Folder.Owner owner();

  public final int sRgb() {
    return _sRgb;
  }

  public final void setFavorite(boolean favorite) {
    _isFavorite = favorite;
  }

  /**
   * Sets the match list and its cache date together so the date always describes the list stored
   * with it.
   */
  public final synchronized void setMatches(List<? extends CollectionSwatch> matches, long cacheDate) {
    _matches = matches;
    _cacheDate = cacheDate;
  }

  public final void updateRgb() {
    ColorFormats rgb = RgbProfile.converter.toColorFormats(lab);
    _sRgb = Color.rgb(rgb.red, rgb.green, rgb.blue);
  }
}
