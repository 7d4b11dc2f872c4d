/*
 * Single entry point for folder and swatch lookups. Official folders and their swatches come from
 * OfficialFolderCache, while captured colors, user collections and user palettes come from
 * SwatchDatabase, chosen by a FolderType or by the folder's owner.
 */
package com.zalbevia.pico.catalog;

import android.content.Context;

import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.SwatchList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FolderLoader {
    public enum FolderType {
        OfficialCollections(-1),
        CapturedColors(0),
        UserCollections(0),
        UserPalettes(1);

        FolderType(int value) {}

        /**
         * Only OfficialCollections maps to Official; the three other types are owned by User.
         */
        public Folder.Owner getOwner() {
            if (this == OfficialCollections) {
                return Folder.Owner.Official;
            }

            return Folder.Owner.User;
        }
    }

    public static List<Folder> getFolders(Context context, FolderType folderType) throws Exception {
        // The cache returns its folders in sorted key order, and they are copied into a fresh list
        // here.
        if (folderType.getOwner() == Folder.Owner.Official) {
            List<Folder> officialFolders = new ArrayList<>();
            for (Folder folder : OfficialFolderCache.getInstance(context).getFolders()) {
                officialFolders.add(folder);
            }
            
            return officialFolders;
        }
        
        switch (folderType) {
            case CapturedColors: {
                List<Folder> list = new ArrayList<>();
                // The captured colors folder is the folder with id 0, returned as a one-element
                // list.
                list.add(getCapturedColorsFolder(context));
                return list;
            }

            case UserCollections: {
                return SwatchDatabase.getInstance(context).loadFolders(Folder.FolderType.Collection, false);
            }

            case UserPalettes:
                return SwatchDatabase.getInstance(context).loadFolders(Folder.FolderType.Palette, false);
        }

        throw new Exception("Invalid type: " + folderType);
    }

    public static List<Folder> getFoldersOfTypes(Context context, FolderType... types) throws Exception {
        List<Folder> folders = new ArrayList<>();
        for (FolderType type : types) {
            // Types are loaded in argument order and not de-duplicated, so passing the same type
            // twice repeats its folders; passing no types gives an empty list.
            folders.addAll(getFolders(context, type));
        }


        // Sorting uses Folder's natural ordering, mixing official and user folders into one
        // sequence.
        Collections.sort(folders);
        return folders;
    }

    public static Folder getCapturedColorsFolder(Context context) {
        return SwatchDatabase.getInstance(context).loadFolder(0L);
    }

    public static SwatchList getSwatches(Context context, Folder folder) throws Exception {
        // Dispatch is by the folder's owner, not by its FolderType, so any official folder is
        // served from the in-memory cache and any user folder from the database by id.
        switch (folder.owner) {
            case Official:
                return OfficialFolderCache.getInstance(context).getCachedSwatches(folder);

            case User:
                return SwatchDatabase.getInstance(context).loadSwatches(folder.id);
        }

        throw new Exception("Invalid owner: " + folder.owner);
    }

    public static Folder getOfficialFolder(Context context, String key) throws IOException {
        return OfficialFolderCache.getInstance(context).getFolder(key);
    }

    // Id 0 is the captured colors folder
    public static Folder getFolderById(Context context, long id) {
        if (id == 0L) {
            return getCapturedColorsFolder(context);
        }

        return SwatchDatabase.getInstance(context).loadFolder(id);
    }
}
