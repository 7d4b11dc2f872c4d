/*
 * Represents a swatch captured or saved by the user, identified by id and filed under a folder id,
 * and never carrying a page. The shorter constructors all chain into the full one, setting id and
 * folder id to -1 and, unless given, taking the current time as the date added.
 */
package com.zalbevia.pico.data.swatch;

import com.zalbevia.pico.colorspace.LabColor;

public final class UserSwatch extends Swatch {
  public final long id;
  public final long folderId;
  public final long dateAdded;
  public final String deviceSerial;

  public UserSwatch(LabColor lab) {
    this(lab, null);
  }

  public UserSwatch(LabColor lab, String deviceSerial) {
    // The capture time is read from the system clock when this constructor runs.
    this(-1, -1, System.currentTimeMillis(), lab, null, null, false, deviceSerial);
  }

  public UserSwatch(LabColor lab, long dateAdded, String name) {
    this(-1, -1, dateAdded, lab, name, null, false, null);
  }

  public UserSwatch(long id, long folderId, long dateAdded, LabColor lab, String name, String code,
                    boolean isFavorite, String deviceSerial) {
    super(lab, name, code, null);
    this.id = id;
    this.folderId = folderId;
    this.dateAdded = dateAdded;
    setFavorite(isFavorite);
    this.deviceSerial = deviceSerial;
  }

  /**
   * Returns true if both swatches are in the same folder and have the same name and code.
   */
  @Override
  public final boolean equals(Object object) {
    if (!(object instanceof UserSwatch)) {
      return false;
    }

    UserSwatch other = (UserSwatch) object;
    // Swatches with equal name and code in different folders are unequal; the swatch id itself is
    // not compared.
    if (folderId != other.folderId) {
      return false;
    }

    return super.equals(object);
  }

  @Override
  public final Folder.Owner owner() {
    return Folder.Owner.User;
  }
}
