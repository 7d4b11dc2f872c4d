/*
 * Describes a folder of swatches, either an official collection found by full name or a user
 * folder identified by a numeric id. A folder list is saved as a JSON array of id and full-name
 * pairs; loading sends each pair back to FolderLoader, by id when it is above -1 and by full name
 * otherwise, so official folders, created with id -1, resolve by name. Entries that fail to
 * resolve are dropped, while a malformed array makes the whole result null. Equality, hashing and
 * ordering all branch on the owner, with id 0 given the first place in sorting and its own display
 * name.
 */
package com.zalbevia.pico.data.swatch;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.zalbevia.pico.nippon.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Equality depends on the owner: official folders match by full name, user folders by id. Sorting puts
 * id 0 first, then official folders, then user folders.
 */
public final class Folder implements Serializable, Comparable<Folder> {
  /**
   * UI selection state; it takes no part in equals, hashCode or the JSON form.
   */
  public boolean isSelected = false;

  public final long id;
  public final String key;
  public final long dateCreated;
  public final String category;
  /**
   * Not final, yet for official folders it feeds getFullName and so equals and hashCode.
   */
  public String name;
  public final List<Region> regions;
  public final FolderType type;
  public final Owner owner;

  private Folder(long id, String key, long dateCreated, String name, String category, List<Region> regions,
                 FolderType type, Owner owner) {
    // Regions must never be null. createUser always supplies a one-element list holding
    // Region.User.
    if (regions == null) {
      throw new RuntimeException("regions cannot be null");
    }

    this.id = id;
    this.key = key;
    this.dateCreated = dateCreated;
    this.name = name;
    this.category = category;
    this.regions = regions;
    this.type = type;
    this.owner = owner;
  }

  /**
   * Returns whether or not the given list of folders contains at least one user-owned folder.
   */
  public static boolean containsUserFolder(List<Folder> folders) {
    for (Folder folder : folders) {
      if (folder.owner == Owner.User) return true;
    }
    return false;
  }

  /**
   * A lookup error or a missing id or fullName field is logged and gives null, which parseFolders
   * skips.
   */
  private static Folder parseFolder(Context context, JsonObject json) {
    try {
      long id = json.get("id").getAsLong();
      String fullName = json.get("fullName").getAsString();
      if (id > -1) {
        return com.zalbevia.pico.catalog.FolderLoader.getFolderById(context, id);
      }
      return com.zalbevia.pico.catalog.FolderLoader.getOfficialFolder(context, fullName);
    } catch (Exception e) {
      Log.i("Pico-" + Folder.class.getSimpleName(), "Error parsing folder: " + json.toString());
      return null;
    }
  }

  public static List<Folder> parseFolders(Context context, String json) {
    try {
      List<Folder> result = new ArrayList<>();
      // A non-array document, or an element that is not a JSON object, throws here or in the cast
      // below and makes the whole call return null.
      JsonArray elements = new JsonParser().parse(json).getAsJsonArray();

      for (JsonElement element : elements) {
        Folder folder = parseFolder(context, (JsonObject) element);
        if (folder != null) {
          result.add(folder);
        }
      }

      return result;
    } catch (Exception e) {
      Log.i("Pico-" + Folder.class.getSimpleName(), "Error parsing folders: " + json);
      return null;
    }
  }

  private JsonObject toJsonObject() {
    JsonObject json = new JsonObject();
    // Only these two values are saved; parseFolder needs the id for user folders and the full name
    // for official ones, whose id is -1.
    json.addProperty("id", id);
    json.addProperty("fullName", getFullName());
    return json;
  }

  public static Folder createOfficial(String key, String name, String category, List<Region> regions) {
    // Official folders always get id -1, creation date -1 and type Collection, so they can only be
    // found again by full name.
    return new Folder(-1, key, -1, name, category, regions, FolderType.Collection, Owner.Official);
  }

  public static Folder createUser(long id, long dateCreated, String name, String category, FolderType type) {
    List<Region> regions = new ArrayList<>();
    regions.add(Region.User);
    // User folders have no key and always carry the single region User.
    return new Folder(id, null, dateCreated, name, category, regions, type, Owner.User);
  }

  public static String toJson(List<Folder> folders) {
    JsonArray jsonArray = new JsonArray();
    for (Folder folder : folders) {
      jsonArray.add(folder.toJsonObject());
    }
    return new Gson().toJson(jsonArray);
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof Folder)) return false;
    Folder f = (Folder) o;

    // Type and owner must match first, so a user palette and a user collection with the same id
    // are unequal.
    if (type != f.type) return false;
    if (owner != f.owner) return false;

    switch (owner) {
      case Official:
        return getFullName().equals(f.getFullName());
      case User:
        return id == f.id;
      default:
        throw new RuntimeException("Invalid owner: " + owner);
    }
  }

  @Override
  public final int hashCode() {
    // From the fields that equals compares for the owner.
    return owner == Owner.Official ? getFullName().hashCode() : (int) (id ^ (id >>> 32));
  }

  /**
   * Orders in three tiers: id 0 before all else, then official before user folders, then names
   * compared ignoring case. An official "beta" sorts before a user "Alpha", while a user "Alpha"
   * sorts before a user "beta". Two folders both with id 0 fall through to the later tiers.
   */
  @Override
  public final int compareTo(Folder other) {
    if (id == 0 && other.id != 0) return -1;
    else if (id != 0 && other.id == 0) return 1;

    if (owner == Owner.Official && other.owner == Owner.User) {
      return -1;
    } else if (owner == Owner.User && other.owner == Owner.Official) {
      return 1;
    } else {
      return name.compareToIgnoreCase(other.name);
    }
  }

  /**
   * Returns the folder name if the folder is categorized, null otherwise.
   */
  public final String getNameIfCategorized() {
    if (category == null || category.isEmpty()) {
      return null;
    }
    return name;
  }

  public final String getDisplayName(Context context) {
    // If the "Captured Colors" folder.
    if (id == 0) return context.getString(R.string.captured_colors);
    // If the folder is uncategorized.
    if (category == null || category.isEmpty()) return name;
    return category;
  }

  /**
   * Returns the folder name followed by the category name, if the folder is categorized.
   */
  public final String getFullName() {
    // If the folder is uncategorized.
    if (category == null || category.isEmpty()) return name;
    // "Alpha" with category "Beta" gives "Alpha - Beta", the key matched by official equality and
    // saved in the JSON.
    return name + " - " + category;
  }

  public enum Owner {
    Official,
    User
  }

  /**
   * Each type carries a stable int id; fromId maps 0 and 1 back and throws for any other value.
   */
  public enum FolderType {
    Collection(0),
    Palette(1);

    public final int id;

    FolderType(int id) {
      this.id = id;
    }

    public static FolderType fromId(int id) {
      switch (id) {
        case 0:
          return Collection;
        case 1:
          return Palette;
        default:
          throw new RuntimeException("Invalid id: " + id);
      }
    }
  }

  public enum Region {
    User,

    India,
    Japan,
    Malaysia,
    Philippines,
    Singapore,

    Unknown
  }
}
