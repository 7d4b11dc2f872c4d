/*
 * Stores the app's folders, saved colour swatches, compare pairs, projects with their rooms, and
 * favourited collection swatches in one local SQLite database through a single shared helper.
 * Every public operation gets its connection from openWritable, which goes through the
 * process-wide instance. Inserts stamp the creation, access and update dates together through
 * setTimestamps. Updates and deletes target one row by its numeric id and report success only when
 * SQLite changed a row. Loaders rebuild model objects by reading cursor columns by position, so
 * the column lists and the read indexes must stay in step.
 */
package com.zalbevia.pico.catalog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;

import com.zalbevia.pico.color.AnalyticsTracker;
import com.zalbevia.pico.color.TextFormatter;
import com.zalbevia.pico.colorspace.LabColor;
import com.zalbevia.pico.data.swatch.CollectionSwatch;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.SwatchList;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.data.swatch.UserSwatch;
import com.zalbevia.pico.nippon.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * SQLiteOpenHelper for the "data.db" file at schema version 3. The first open of a missing file
 * runs onCreate, an older file runs onUpgrade, and every open runs onOpen. Row-level work lives in
 * the public insert, update, delete and load methods below.
 */
public final class SwatchDatabase extends SQLiteOpenHelper {

    /**
     * Lazily created shared helper. It holds the Context that was passed to the first getInstance
     * call, and later calls keep that Context.
     */
    private static SwatchDatabase instance;

    /**
     * Synchronized so that concurrent first calls cannot build two helpers, and with them two
     * connections to the same file.
     */
    public static synchronized SwatchDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new SwatchDatabase(context);
        }
        return instance;
    }

    /**
     * Every method in this class reaches the database through this call, even read-only queries.
     * SQLiteOpenHelper keeps the connection it opens, so repeated calls reuse it instead of
     * reopening the file.
     */
    private static synchronized SQLiteDatabase openWritable(Context context) {
        return getInstance(context).getWritableDatabase();
    }

    private final Context context;

    /**
     * Private so that instances come only from getInstance.
     */
    private SwatchDatabase(Context context) {
        // The version number 3 is compared with the version stored in the file: a lower stored
        // version triggers onUpgrade, and a missing file triggers onCreate.
        super(context, "data.db", null, 3);
        this.context = context;
    }

    /**
     * User-made folders are always stored with the Collection type. The analytics event is logged
     * before the insert, so it is recorded even when the insert then throws.
     */
    public Folder createFolder(String name) throws Exception {
        AnalyticsTracker.getInstance(context).logUserCollectionCreate();

        return insertFolder(name, Folder.FolderType.Collection);
    }

    /**
     * Both swatches are stored as JSON text in the swatch_1 and swatch_2 columns. A new pair
     * object is returned with the generated id, and the argument is left unchanged.
     */
    public SwatchPair insertComparePair(SwatchPair comparePair) throws Exception {
        ContentValues values = new ContentValues();
        setTimestamps(values, comparePair.createdAt);
        values.put("swatch_1", comparePair.first.json());
        values.put("swatch_2", comparePair.second.json());
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, so the check below
        // turns that into an exception.
        long id = openWritable(context).insert("compare_pairs", null, values);
        if (id == -1) {
            throw new Exception("Error inserting compare pair");
        }
        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Inserted compare pair id: " + id);
        return new SwatchPair(id, comparePair.createdAt, comparePair.first, comparePair.second);
    }

    /**
     * Only the three timestamps are written here. The name and note columns stay null until
     * renameProject or updateProjectNote fill them in. The generated id is written back into the
     * given project, which is then returned.
     */
    public Project insertProject(Project project) throws Exception {
        AnalyticsTracker.getInstance(context).logProjectCreate();

        ContentValues values = new ContentValues();
        setTimestamps(values, project.createdAt);
        long id = openWritable(context).insert("projects", null, values);
        if (id == -1) {
            throw new Exception("Error inserting project");
        }
        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Inserted project id: " + id);

        project.id = id;
        return project;
    }

    /**
     * The project must already have a database id, normally from insertProject, because the row
     * references it through project_id. With foreign keys switched on in onOpen, an unknown id
     * makes the insert fail and this method throw.
     */
    public Space insertRoom(Space room, Project project) throws Exception {
        ContentValues values = new ContentValues();
        setTimestamps(values, room.createdAt);
        values.put("project_id", project.id);
        long id = openWritable(context).insert("rooms", null, values);
        if (id == -1) {
            throw new Exception("Error inserting space");
        }
        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Inserted space id: " + id);

        // Like insertProject, this fills in the caller's object instead of building a new one.
        room.spaceId = id;
        return room;
    }

    /**
     * Returns false instead of throwing when the insert fails. On a freshly created schema,
     * swatch_id is NOT NULL UNIQUE, so favouriting the same collection swatch twice fails here.
     */
    private boolean insertOfficialFavorite(CollectionSwatch swatch) {
        ContentValues values = new ContentValues();
        setTimestamps(values, System.currentTimeMillis());
        values.put("swatch_id", swatch.id());
        long id = openWritable(context).insert("official_favorites", null, values);
        if (id == -1) {
            return false;
        }
        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Inserted official favorite id: " + id);
        return true;
    }

    /**
     * Saves a swatch as a new row in the given folder and returns it as a UserSwatch carrying its
     * new id. The returned copy is never marked favourite, and its name is the normalised one that
     * was actually stored.
     */
    public UserSwatch insertSwatch(Swatch swatch, long folderId) throws Exception {
        // Palette folders hold at most five swatches. For example, with 5 already stored, 5 + 1 >
        // 5 rejects the insert with SwatchLoadException before anything is written.
        if (exceedsFolderLimit(folderId, 1)) {
            throw new SwatchLoadException();
        }
        // A UserSwatch keeps its original date, so moving or copying it keeps its place in the
        // newest-first ordering. Other swatch kinds are stamped with the current time.
        long dateAdded = swatch instanceof UserSwatch ? ((UserSwatch) swatch).dateAdded : System.currentTimeMillis();
        String swatchName = null;
        // When a name exists, the stored text comes from displayTitle, not from the raw name. A
        // null name is stored as an empty string rather than null.
        if (swatch.name != null) {
            swatchName = TextFormatter.collapseWhitespace(swatch.displayTitle());
        } else {
            swatchName = "";
        }

        String swatchCode = swatch.code;
        if (swatchCode != null) {
            swatchCode = TextFormatter.collapseWhitespace(swatchCode);
        }
        // Only UserSwatch carries a device serial. Other kinds store null.
        String deviceSerial = swatch instanceof UserSwatch ? ((UserSwatch) swatch).deviceSerial : null;
        ContentValues values = new ContentValues();
        setTimestamps(values, dateAdded);
        values.put("folder_id", folderId);
        values.put("l", swatch.lab.l);
        values.put("a", swatch.lab.a);
        values.put("b", swatch.lab.b);

        values.put("name", swatchName);
        values.put("code", swatchCode);
        values.put("device_serial", deviceSerial);

        // A cache_date of 0 together with a null best_matches column means no match results have
        // been cached yet. readSwatch also reports 0 whenever best_matches does not parse to a
        // list.
        values.put("cache_date", 0);

        long id = openWritable(context).insert("swatches", null, values);
        if (id == -1) {
            throw new Exception("Error inserting swatch");
        }

        return new UserSwatch(id, folderId, dateAdded, swatch.lab, swatchName, swatchCode, false, deviceSerial);
    }

    /**
     * Either every swatch in the list is stored or none is. Each row is stored through
     * insertSwatch, which returns its own UserSwatch copy that is discarded here.
     */
    public void insertSwatches(List<Swatch> swatches, long folderId) throws Exception {
        // The limit is checked once for the whole batch. insertSwatch then checks again per row,
        // which also catches a batch too large for an empty palette. Rows go in one transaction,
        // so an exception partway through stores none of them.
        if (exceedsFolderLimit(folderId, swatches.size())) {
            throw new SwatchLoadException();
        }
        // insertSwatch calls openWritable again inside the loop. It gets back this same
        // connection, so its inserts join the transaction started here.
        SQLiteDatabase database = openWritable(context);
        database.beginTransaction();
        try {
            for (Swatch swatch : swatches) {
                insertSwatch(swatch, folderId);
            }
            // If this call is skipped because an exception was thrown, endTransaction rolls back
            // every row inserted so far.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Rewrites the JSON for both sides of an existing pair and moves its updated_date, but leaves
     * accessed_date, which loadComparePairs sorts on, unchanged. The in-memory pair is changed
     * only after the row update succeeds.
     */
    public SwatchPair updateComparePairSwatches(SwatchPair comparePair, Swatch swatch1, Swatch swatch2) throws Exception {
        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Updating compare pair " + comparePair.id);
        ContentValues values = new ContentValues();
        values.put("updated_date", System.currentTimeMillis());
        values.put("swatch_1", swatch1.json());
        values.put("swatch_2", swatch2.json());
        if (!updateComparePairRow(comparePair.id, values)) {
            throw new Exception("Error updating compare pair");
        }
        comparePair.first = swatch1;
        comparePair.second = swatch2;
        return comparePair;
    }

    public Folder renameFolder(Folder folder, String name) throws Exception {
        String folderName = TextFormatter.collapseWhitespace(name);
        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Updating folder " + folder.id + ": name=" + folderName);
        // Id 0 is the built-in captured-colours folder created in onCreate. Its stored name is
        // never shown, because the loaders replace it with a localized string.
        if (folder.id == 0) {
            throw new Exception("Can't modify default folder");
        }
        ContentValues values = new ContentValues();
        values.put("updated_date", System.currentTimeMillis());
        values.put("name", folderName);
        // Fails when no folder row has this id. The object's name is then left untouched.
        if (!updateFolderRow(folder.id, values)) {
            throw new Exception("Error updating folder");
        }
        folder.name = folderName;

        return folder;
    }

    /**
     * Returns whether the row was actually inserted or deleted. The analytics event is logged
     * first, whatever that outcome turns out to be.
     */
    public boolean setOfficialFavorite(CollectionSwatch swatch, boolean favorite) {
        AnalyticsTracker.getInstance(context).logOfficialFavoriteChange(swatch, favorite);
        return favorite ? insertOfficialFavorite(swatch) : deleteOfficialFavorite(swatch);
    }

    /**
     * The name is normalised by collapseWhitespace before it is both stored and copied onto the
     * object, so the two always match.
     */
    public Project renameProject(Project project, String name) throws Exception {
        String projectName = TextFormatter.collapseWhitespace(name);
        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Updating project " + project.id + ": name=" + projectName);
        ContentValues values = new ContentValues();
        values.put("updated_date", System.currentTimeMillis());
        values.put("name", projectName);
        if (!updateProjectRow(project.id, values)) {
            throw new Exception("Error updating project");
        }
        project.name = projectName;
        return project;
    }

    /**
     * The note goes into the note column but is copied onto the object's description field.
     */
    public Project updateProjectNote(Project project, String note) throws Exception {
        String projectNote = TextFormatter.collapseWhitespace(note);
        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Updating project " + project.id + ": note=" + projectNote);
        ContentValues values = new ContentValues();
        values.put("updated_date", System.currentTimeMillis());
        values.put("note", projectNote);
        if (!updateProjectRow(project.id, values)) {
            throw new Exception("Error updating project");
        }
        project.description = projectNote;
        return project;
    }

    /**
     * All three dimensions are written in one update. The setters on the Space are called only
     * after the database has accepted them.
     */
    public Space resizeRoom(Space room, float height, float length,
                             float width) throws Exception {
        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Updating space " + room.spaceId + ": height=" + height + ", length=" + length + ", width=" + width);
        ContentValues values = new ContentValues();
        values.put("updated_date", System.currentTimeMillis());
        values.put("height", height);
        values.put("length", length);
        values.put("width", width);
        if (!updateRoomRow(room.spaceId, values)) {
            throw new Exception("Error updating space");
        }

        room.setHeight(height);
        room.setLength(length);
        room.setWidth(width);
        return room;
    }

    /**
     * Same pattern as the other renames: normalise the text, log it, update the row by id, then
     * change the object.
     */
    public Space renameRoom(Space room, String name) throws Exception {
        String roomName = TextFormatter.collapseWhitespace(name);
        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Updating space " + room.spaceId + ": name=" + roomName);
        ContentValues values = new ContentValues();
        values.put("updated_date", System.currentTimeMillis());
        values.put("name", roomName);
        if (!updateRoomRow(room.spaceId, values)) {
            throw new Exception("Error updating space");
        }

        room.name = roomName;
        return room;
    }

    /**
     * Passing null clears the room's colour: the swatch column is set to null and room.swatch
     * becomes null.
     */
    public Space setRoomSwatch(Space room, CollectionSwatch swatch) throws Exception {
        // The room keeps its own JSON snapshot of the swatch rather than a reference to another
        // row. loadRooms parses that snapshot back with Gson.
        String swatchJson = swatch != null ? swatch.json() : null;
        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Updating space " + room.spaceId + ": swatch=" + swatchJson);
        ContentValues values = new ContentValues();
        values.put("updated_date", System.currentTimeMillis());
        values.put("swatch", swatchJson);
        if (!updateRoomRow(room.spaceId, values)) {
            throw new Exception("Error updating space");
        }

        room.swatch = swatch;
        return room;
    }

    /**
     * Throws when no swatch row has this id, and the object's favourite flag is then left as it
     * was.
     */
    public UserSwatch setSwatchFavorite(UserSwatch swatch, boolean favorite) throws Exception {
        ContentValues values = new ContentValues();
        values.put("updated_date", System.currentTimeMillis());
        // ContentValues stores the boolean as an integer, 1 for true and 0 for false. readSwatch
        // depends on this when it tests for == 1.
        values.put("is_favorite", favorite);
        if (!updateSwatchRow(swatch.id, values)) {
            throw new Exception("Error updating swatch favorite");
        }
        swatch.setFavorite(favorite);

        return swatch;
    }

    /**
     * Caches a colour-matching result on the swatch row: the list as JSON plus the caller's
     * cacheDate, both also set on the object.
     */
    public UserSwatch updateSwatchMatches(UserSwatch swatch, List<? extends CollectionSwatch> matches, long cacheDate) throws Exception {
        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Updating swatch matches of id " + swatch.id);
        // Only the first match, which is assumed to be the best one, is reported to analytics. An
        // empty list skips the event but is still stored.
        if (!matches.isEmpty()) {
            AnalyticsTracker.getInstance(context).logMatch(swatch, matches.get(0));
        }
        ContentValues values = new ContentValues();
        values.put("updated_date", System.currentTimeMillis());
        values.put("best_matches", CollectionSwatch.toJson(matches));
        values.put("cache_date", cacheDate);
        if (!updateSwatchRow(swatch.id, values)) {
            throw new Exception("Error updating swatch matches");
        }
        swatch.setMatches(matches, cacheDate);

        return swatch;
    }

    /**
     * Renames a user swatch in place. Like insertSwatch, the stored name is whitespace-collapsed.
     */
    public UserSwatch renameSwatch(UserSwatch swatch, String name) throws Exception {
        String swatchName = TextFormatter.collapseWhitespace(name);
        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Updating swatch " + swatch.id + ": name=" + swatchName);
        ContentValues values = new ContentValues();
        values.put("updated_date", System.currentTimeMillis());
        values.put("name", swatchName);
        if (!updateSwatchRow(swatch.id, values)) {
            throw new Exception("Error updating swatch name");
        }
        swatch.name = swatchName;

        return swatch;
    }
    /**
     * Returns true when adding additionalCount swatches would push a palette folder above five
     * swatches. For example, 4 stored plus 2 gives 6 > 5, so true, while 3 plus 2 gives 5, so
     * false. Folders of any other type produce no row and always return false.
     */
    public boolean exceedsFolderLimit(long folderId, int additionalCount) {
        // The LEFT JOIN yields one row per swatch in the folder, or a single all-null swatch side
        // for an empty folder. HAVING swatches.id NOT NULL then drops that null row, so an empty
        // palette yields no result row and moveToFirst is false.
        String query = String.format("SELECT COUNT(*) FROM %s LEFT JOIN %s ON %s.%s=%s WHERE %s.%s=%s AND %s=%s GROUP BY %s.%s HAVING %s.%s NOT NULL",
                Tables.FOLDERS,
                Tables.SWATCHES,
                Tables.FOLDERS,
                Columns.ID,
                Columns.FOLDER_ID,
                Tables.FOLDERS,
                Columns.ID, folderId,
                Columns.TYPE, Folder.FolderType.Palette.id,
                Tables.FOLDERS,
                Columns.ID,
                Tables.SWATCHES,
                Columns.ID);
        SQLiteDatabase database = openWritable(context);
        Cursor cursor = database.rawQuery(query, null);
        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Folder: " + folderId);
        // When there is no row, && skips getLong, so no column is read from an empty cursor.
        boolean exceedsLimit = cursor.moveToFirst() && cursor.getLong(0) + additionalCount > 5;
        cursor.close();
        return exceedsLimit;
    }

    /**
     * The delete helpers return true only when a row with that id was removed. A missing id gives
     * false rather than an exception.
     */
    public boolean deleteComparePair(long comparePairId) {
        return deleteFromTable(comparePairId, Tables.COMPARE_PAIRS);
    }

    /**
     * The default folder, id 0, can never be deleted through this method.
     */
    public boolean deleteFolder(long folderId) {
        if (folderId == 0) {
            return false;
        }
        // With foreign keys enabled in onOpen, the ON DELETE CASCADE on swatches.folder_id also
        // removes every swatch in the folder.
        return deleteFromTable(folderId, Tables.FOLDERS);
    }

    /**
     * Rooms reference projects with ON DELETE CASCADE, so deleting a project also removes its
     * rooms.
     */
    public boolean deleteProject(long projectId) {
        return deleteFromTable(projectId, Tables.PROJECTS);
    }

    public boolean deleteRoom(long spaceId) {
        return deleteFromTable(spaceId, Tables.ROOMS);
    }

    public boolean deleteSwatch(long swatchId) {
        return deleteFromTable(swatchId, Tables.SWATCHES);
    }

    /**
     * Rows are deleted one at a time without a transaction. The method stops at the first swatch
     * whose row is not found and returns false, leaving earlier deletions in place.
     */
    public boolean deleteSwatches(List<Swatch> swatches) {
        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Deleting " + swatches.size() + " swatches");
        for (Swatch swatch : swatches) {
            // Every element must be a UserSwatch. Any other Swatch type makes this cast throw
            // ClassCastException.
            if (!deleteSwatch(((UserSwatch) swatch).id)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns up to 50 compare pairs, most recently accessed first. Within this class
     * accessed_date is written only by setTimestamps on insert, so in practice this is
     * newest-created first.
     */
    public List<SwatchPair> loadComparePairs() {
        List<SwatchPair> comparePairs = new ArrayList<>();
        List<Long> invalidPairIds = new ArrayList<>();

        String[] columns = {
                "id",
                "creation_date",
                "swatch_1",
                "swatch_2"
        };
        String limit = "50";
        SQLiteDatabase database = openWritable(context);
        // The projected columns are read by position below: 0 id, 1 creation_date, 2 swatch_1, 3
        // swatch_2.
        Cursor cursor = database.query("compare_pairs", columns, null, null, null, null, "accessed_date DESC", limit);

        Gson gson = new Gson();
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop body
        // never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            long id = cursor.getLong(0);
            long createdAt = cursor.getLong(1);
            String swatch1Json = cursor.getString(2);
            String swatch2Json = cursor.getString(3);
            // A pair whose JSON fails to parse is skipped and its id is remembered. Its row is
            // removed only after the loop ends.
            try {
                Swatch swatch1 = CollectionSwatch.fromJson(swatch1Json, gson);
                Swatch swatch2 = CollectionSwatch.fromJson(swatch2Json, gson);
                SwatchPair comparePair = new SwatchPair(id, createdAt, swatch1, swatch2);
                comparePairs.add(comparePair);
            }
            catch(Exception e) {
                Log.w("Pico-" + SwatchDatabase.class.getSimpleName(), "Error parsing compare pair: " + swatch1Json + ", " + swatch2Json);
                invalidPairIds.add(id);
            }

            cursor.moveToNext();
        }
        cursor.close();

        // These deletes run after the cursor is closed, so rows are not removed while the result
        // set is still being read. A deleted pair will not show up on later loads.
        for (long id : invalidPairIds) {
            deleteComparePair(id);
        }

        return comparePairs;
    }

    /* package */ Folder loadFolder(long folderId) {
        //noinspection StringBufferReplaceableByString
        String query = new StringBuilder().append("SELECT ")
                .append(Tables.FOLDERS).append(".").append(Columns.ID).append(", ")
                .append(Tables.FOLDERS).append(".").append(Columns.CREATION_DATE).append(", ")
                .append(Tables.FOLDERS).append(".").append(Columns.NAME).append(", ")
                .append(Tables.FOLDERS).append(".").append(Columns.CATEGORY).append(", ")
                .append(Tables.FOLDERS).append(".").append(Columns.TYPE).append(", ")
                .append("COUNT(*)")
                .append(" FROM ")
                .append(Tables.FOLDERS)
                .append(" LEFT JOIN ")
                .append(Tables.SWATCHES)
                .append(" ON ")
                .append(Tables.FOLDERS).append(".").append(Columns.ID).append("=")
                .append(Columns.FOLDER_ID)
                .append(" WHERE ")
                .append(Tables.FOLDERS).append(".").append(Columns.ID).append("=").append(folderId)
                .append(" GROUP BY ")
                .append(Tables.FOLDERS).append(".").append(Columns.ID)
                .toString();
        // Loads one folder by id, or returns null when no folder row has that id. The GROUP BY
        // folders.id folds the joined swatch rows into a single result row.
        SQLiteDatabase database = openWritable(context);
        Cursor cursor = database.rawQuery(query, null);
        Folder folder = null;
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            long creationDate = cursor.getLong(1);
            // Folder 0 is shown under a localized "captured colours" name taken from resources,
            // replacing the stored placeholder.
            String name = folderId == 0 ? context.getString(R.string.captured_colors) : cursor.getString(2);
            String category = cursor.getString(3);
            // The stored integer type is turned back into the enum with FolderType.fromId.
            Folder.FolderType type = Folder.FolderType.fromId(cursor.getInt(4));
            folder = Folder.createUser(id, creationDate, name, category, type);
        }
        cursor.close();

        return folder;
    }

    /* package */ List<Folder> loadFolders(Folder.FolderType type, boolean includeDefault) {
        // Loads every folder of one type. When includeDefault is false, folder 0 is left out.
        List<Folder> folders = new ArrayList<>();
        // Produces an extra filter such as "AND folders.id != 0 ", which is placed right after the
        // type test. With includeDefault true the filter is an empty string and the WHERE clause
        // tests only the type.
        String condition = !includeDefault ? (AND + Tables.FOLDERS + "." + Columns.ID + " != " + 0 + " ") : "";
        // Each folder id becomes one row because of the GROUP BY, and the positions 0 to 3 read
        // below follow the select list.
        String query = String.format("SELECT %s.%s, %s.%s, %s.%s, %s.%s, COUNT(*) FROM %s LEFT JOIN %s ON %s.%s=%s WHERE %s=%s %s GROUP BY %s.%s",
                Tables.FOLDERS, Columns.ID,
                Tables.FOLDERS, Columns.CREATION_DATE,
                Tables.FOLDERS, Columns.NAME,
                Tables.FOLDERS, Columns.CATEGORY,
                Tables.FOLDERS,
                Tables.SWATCHES,
                Tables.FOLDERS, Columns.ID, Columns.FOLDER_ID,
                Columns.TYPE, type.id,
                condition,
                Tables.FOLDERS, Columns.ID);
        SQLiteDatabase database = openWritable(context);
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            long id = cursor.getLong(0);
            long creationDate = cursor.getLong(1);
            // Same renaming of folder 0 as in loadFolder. Here it is keyed on the row's own id.
            String name = id == 0 ? context.getString(R.string.captured_colors) : cursor.getString(2);
            String category = cursor.getString(3);
            folders.add(Folder.createUser(id, creationDate, name, category, type));
            cursor.moveToNext();
        }
        cursor.close();
        // The order comes from Folder's natural ordering, not from the SQL, since the query has no
        // ORDER BY.
        Collections.sort(folders);
        return folders;
    }

    /**
     * Returns the collection swatch ids the user has marked as favourites. Because it is a set, a
     * duplicate stored id appears only once.
     */
    public Set<String> loadOfficialFavoriteIds() {
        Set<String> swatchIds = new HashSet<>();
        String[] columns = {
                "swatch_id"
        };
        SQLiteDatabase database = openWritable(context);
        Cursor cursor = database.query("official_favorites", columns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String swatchId = cursor.getString(0);

            swatchIds.add(swatchId);
            cursor.moveToNext();
        }
        cursor.close();

        return swatchIds;
    }

    /**
     * Loads all projects, most recently accessed first. Each project gets its rooms through a
     * separate loadRooms query made while this cursor is still open.
     */
    public List<Project> loadProjects() {
        List<Project> projects = new ArrayList<>();
        String[] columns = {
                "id",
                "creation_date",
                "name",
                "note"
        };
        SQLiteDatabase database = openWritable(context);
        Cursor cursor = database.query("projects", columns, null, null, null, null, "accessed_date DESC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            long id = cursor.getLong(0);
            long createdAt = cursor.getLong(1);
            String name = cursor.getString(2);
            String note = cursor.getString(3);

            Project project = new Project(id, createdAt, name, note, loadRooms(id));
            projects.add(project);
            cursor.moveToNext();
        }
        cursor.close();

        return projects;
    }

    /* package */ SwatchList loadSwatches(long folderId) {
        // A maxCount of -1 means no LIMIT, so every swatch in the folder is returned.
        return loadSwatchesInFolder(folderId, -1);
    }

    /**
     * Runs only when the database file is first created. It builds all six tables and then inserts
     * the default folder with id 0.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Creating database");
        String command;

        // Create tables
        command = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s, %s, %s, %s, %s, %s, %s)",
                Tables.FOLDERS,
                Columns.ID,
                Columns.CREATION_DATE,
                Columns.ACCESSED_DATE,
                Columns.UPDATED_DATE,
                Columns.NAME,
                Columns.CATEGORY,
                Columns.AUTHOR,
                Columns.TYPE);
        database.execSQL(command);
        // Swatch rows point to their folder through folder_id, and the ON DELETE CASCADE takes
        // effect only while onOpen has turned foreign keys on.
        command = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, FOREIGN KEY (%s) REFERENCES %s (%s) ON DELETE CASCADE)",
                Tables.SWATCHES,
                Columns.ID,
                Columns.FOLDER_ID,
                Columns.CREATION_DATE,
                Columns.ACCESSED_DATE,
                Columns.UPDATED_DATE,
                Columns.L,
                Columns.A,
                Columns.B,
                Columns.NAME,
                Columns.CODE,
                Columns.IS_FAVORITE,
                Columns.DEVICE_SERIAL,
                Columns.BEST_MATCHES,
                Columns.CACHE_DATE,
                Columns.FOLDER_ID, Tables.FOLDERS, Columns.ID);
        database.execSQL(command);
        // NOT NULL UNIQUE on swatch_id keeps a collection swatch from being favourited twice. A
        // second insert fails, and insertOfficialFavorite reports false.
        command = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s, %s, %s, %s NOT NULL UNIQUE)",
                Tables.OFFICIAL_FAVORITES,
                Columns.ID,
                Columns.CREATION_DATE,
                Columns.ACCESSED_DATE,
                Columns.UPDATED_DATE,
                Columns.SWATCH_ID);
        database.execSQL(command);
        command = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s, %s, %s, %s, %s)",
                Tables.COMPARE_PAIRS,
                Columns.ID,
                Columns.CREATION_DATE,
                Columns.ACCESSED_DATE,
                Columns.UPDATED_DATE,
                Columns.SWATCH_1,
                Columns.SWATCH_2);
        database.execSQL(command);
        command = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s, %s, %s, %s, %s)",
                Tables.PROJECTS,
                Columns.ID,
                Columns.CREATION_DATE,
                Columns.ACCESSED_DATE,
                Columns.UPDATED_DATE,
                Columns.NAME,
                Columns.NOTE);
        database.execSQL(command);
        // Rooms cascade from projects the same way swatches cascade from folders.
        command = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s, %s, %s, %s, %s, %s, %s, %s, %s,FOREIGN KEY (%s) REFERENCES %s (%s) ON DELETE CASCADE)",
                Tables.ROOMS,
                Columns.ID,
                Columns.PROJECT_ID,
                Columns.CREATION_DATE,
                Columns.ACCESSED_DATE,
                Columns.UPDATED_DATE,
                Columns.NAME,
                Columns.LENGTH,
                Columns.WIDTH,
                Columns.HEIGHT,
                Columns.SWATCH,
                Columns.PROJECT_ID, Tables.PROJECTS, Columns.ID);
        database.execSQL(command);

        // Insert default folder
        command = String.format("INSERT INTO %s (%s, %s, %s, %s, %s, %s, %s) VALUES (%d, %d, %d, %d, '%s', '%s', %s)",
                Tables.FOLDERS,
                Columns.ID,
                Columns.CREATION_DATE,
                Columns.ACCESSED_DATE,
                Columns.UPDATED_DATE,
                Columns.NAME,
                Columns.AUTHOR,
                Columns.TYPE,
                0L,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                "SpecialCapturedColors",
                "Anonymous",
                Folder.FolderType.Collection.id);
        // Giving the id explicitly as 0 reserves it for the captured-colours folder. AUTOINCREMENT
        // then hands later folders ids from 1 upward.
        database.execSQL(command);
    }

    /**
     * SQLite leaves foreign-key enforcement off on each new connection, so it is switched on every
     * time the file is opened. Without it, no ON DELETE CASCADE takes effect.
     */
    @Override
    public void onOpen(SQLiteDatabase database) {
        if (!database.isReadOnly()) {
            // Enable foreign key constraints
            database.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * Steps are applied in order from the stored version. Any file at version 2 gains the official
     * favourites table and so reaches version 3.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Upgrading database from version " + oldVersion + " to " + newVersion);

        // Files at version 1 or below cannot be migrated. This throws instead of opening them.
        if (oldVersion <= 1) {
            throw new RuntimeException("Unsupported database version: " + oldVersion);
        }

        if (oldVersion <= 2) {
            upgradeToVersion3(database);
        }
    }

    /**
     * All three date columns start with the same value. Later updates change only updated_date.
     */
    private ContentValues setTimestamps(ContentValues values, long timestamp) {
        values.put("creation_date", timestamp);
        values.put("accessed_date", timestamp);
        values.put("updated_date", timestamp);
        return values;
    }

    private boolean updateComparePairRow(long id, ContentValues values) {
        return updateRowById(id, Tables.COMPARE_PAIRS, values);
    }

    private boolean updateFolderRow(long id, ContentValues values) {
        return updateRowById(id, Tables.FOLDERS, values);
    }

    private boolean updateProjectRow(long id, ContentValues values) {
        return updateRowById(id, Tables.PROJECTS, values);
    }

    /**
     * Shared by the per-table update wrappers. It reports true when at least one row with this id
     * was changed, and false when the id is not found.
     */
    private boolean updateRowById(long id, String tableName, ContentValues values) {
        // The id is a long, so building the clause by string concatenation produces only digits.
        String whereClause = "id=" + id;
        SQLiteDatabase database = openWritable(context);
        return database.update(tableName, values, whereClause, null) > 0;
    }

    private boolean updateRoomRow(long id, ContentValues values) {
        return updateRowById(id, Tables.ROOMS, values);
    }

    private boolean updateSwatchRow(long id, ContentValues values) {
        return updateRowById(id, Tables.SWATCHES, values);
    }

    /**
     * Shared by the public delete methods. The result follows the same rule as updateRowById: true
     * only when a row was removed.
     */
    private boolean deleteFromTable(long id, String tableName) {
        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Deleting from " + tableName + ": " + id);
        String whereClause = "id=" + id;
        SQLiteDatabase database = openWritable(context);
        return database.delete(tableName, whereClause, null) > 0;
    }

    /**
     * Favourites are keyed by the collection swatch's string id, not by the row id. That string is
     * bound through the ? placeholder rather than concatenated into the clause.
     */
    private boolean deleteOfficialFavorite(CollectionSwatch swatch) {
        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Deleting from official_favorites: " + swatch.id());
        String whereClause = "swatch_id=?";
        String[] params = {
                swatch.id()
        };
        SQLiteDatabase database = openWritable(context);
        return database.delete("official_favorites", whereClause, params) > 0;
    }

    /**
     * Loads one project's rooms, most recently accessed first, reading columns 0 to 6 in the order
     * of the array below.
     */
    private List<Space> loadRooms(long projectId) {
        List<Space> rooms = new ArrayList<>();
        String[] columns = {
                "id",
                "creation_date",
                "name",
                "swatch",
                "length",
                "width",
                "height"
        };
        SQLiteDatabase database = openWritable(context);
        String selection = "project_id=" + projectId;
        Cursor cur = database.query("rooms", columns, selection, null, null, null, "accessed_date DESC");
        Gson gson = new Gson();
        cur.moveToFirst();

        while (!cur.isAfterLast()) {
            long id = cur.getLong(0);
            long createdAt = cur.getLong(1);
            String name = cur.getString(2);
            String swatchJson = cur.getString(3);

            // When the stored JSON is null or does not parse, the room is still loaded, just
            // without a swatch. Compare pairs, by contrast, are deleted when parsing fails.
            CollectionSwatch swatch = null;
            if (swatchJson != null) {
                try {
                    swatch = gson.fromJson(swatchJson, CollectionSwatch.class);
                    // updateRgb is called on each parsed swatch before it is attached to the room.
                    swatch.updateRgb();
                } catch (Exception e) {
                    Log.w("Pico-" + SwatchDatabase.class.getSimpleName(), "Error parsing swatch: " + swatchJson);
                }
            }

            // Dimension columns that have never been set are null, and getFloat on a null column
            // returns 0.
            float length = cur.getFloat(4);
            float width = cur.getFloat(5);
            float height = cur.getFloat(6);
            Space room = new Space(id, createdAt, name, swatch, length, width, height);
            rooms.add(room);
            cur.moveToNext();
        }
        cur.close();
        return rooms;
    }

    /**
     * The indexes follow swatchColumns: 0 id, 1 folder_id, 2 creation_date, 5 to 7 the L, a, b
     * values, 8 name, 9 code, 10 is_favorite, 11 device_serial, 12 best_matches, 13 cache_date.
     * Indexes 3 and 4, the access and update dates, are not read.
     */
    private Swatch readSwatch(Cursor cursor, Gson gson) {
        long id = cursor.getLong(0);
        long folderId = cursor.getLong(1);
        long creationDate = cursor.getLong(2);
        // The Lab values are read as doubles and narrowed to float for LabColor.
        float labL = (float) cursor.getDouble(5);
        float labA = (float) cursor.getDouble(6);
        float labB = (float) cursor.getDouble(7);
        String name = cursor.getString(8);
        String code = cursor.getString(9);
        // A null column reads as 0 here, so a swatch that was never favourited counts as not
        // favourite.
        boolean isFavorite = cursor.getInt(10) == 1;
        String deviceSerial = cursor.getString(11);
        List<CollectionSwatch> matches = CollectionSwatch.fromJsonToList(cursor.getString(12), gson);
        // The cache date is kept only when a match list was parsed. Otherwise it is reported as 0,
        // meaning no cached matches.
        long cacheDate = matches != null ? cursor.getLong(13) : 0;
        Swatch swatch = new UserSwatch(id, folderId, creationDate, new LabColor(labL, labA, labB), name, code, isFavorite, deviceSerial);
        swatch.setMatches(matches, cacheDate);
        return swatch;
    }

    /**
     * Column order here defines the cursor positions that readSwatch reads. Inserting or
     * reordering a column means updating both methods.
     */
    private String swatchColumns() {
        return String.format("%s, %s, %s, %s, %s, %s, %s, %s," +
                        "%s, %s, %s, %s, %s, %s ",
                Columns.ID,
                Columns.FOLDER_ID,
                Columns.CREATION_DATE,
                Columns.ACCESSED_DATE,
                Columns.UPDATED_DATE,
                Columns.L,
                Columns.A,
                Columns.B,
                Columns.NAME,
                Columns.CODE,
                Columns.IS_FAVORITE,
                Columns.DEVICE_SERIAL,
                Columns.BEST_MATCHES,
                Columns.CACHE_DATE);
    }

    /**
     * Returns the folder's swatches newest-first by creation_date. When maxCount is 0 or more, at
     * most maxCount rows are returned.
     */
    private SwatchList loadSwatchesInFolder(long folderId, int maxCount) {
        List<Swatch> swatches = new ArrayList<>();
        String query = String.format("SELECT %s FROM %s WHERE %s=%s ORDER BY %s DESC",
                swatchColumns(),
                Tables.SWATCHES,
                Columns.FOLDER_ID, folderId,
                Columns.CREATION_DATE);
        // For example, maxCount 3 appends " LIMIT 3", while -1 leaves the query unlimited.
        if (maxCount > -1) {
            query += (" LIMIT " + maxCount);
        }
        SQLiteDatabase database = openWritable(context);
        Cursor cursor = database.rawQuery(query, null);
        Gson gson = new Gson();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Swatch swatch = readSwatch(cursor, gson);
            swatches.add(swatch);
            cursor.moveToNext();
        }
        cursor.close();

        return new SwatchList(swatches);
    }

    /**
     * A null name is stored as null instead of being normalised. The returned Folder has a null
     * category, matching the column that is left unset.
     */
    private Folder insertFolder(String name, Folder.FolderType type) throws Exception {

        if (name != null) {

            name = TextFormatter.collapseWhitespace(name);

        }

        long creationDate = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        setTimestamps(values, creationDate);
        values.put("name", name);
        // Every folder made here is recorded with the fixed author "Anonymous", the same author as
        // the default folder.
        values.put("author","Anonymous");
        values.put("type", type.id);
        SQLiteDatabase database = openWritable(context);
        long id = database.insert("folders", null, values);
        if (id == -1) {
            throw new Exception("Error inserting folder");
        }

        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Inserted folder id: " + id);
        // The returned folder carries the generated id and the same creation date that was written
        // to the row.
        return Folder.createUser(id, creationDate, name, null, type);
    }

    /**
     * Column names used to build the SQL in onCreate and in the raw queries. Some methods pass the
     * same names as plain literals, so renaming a column here means changing those literals too.
     */
    private interface Columns {
        String ID = "id";
        String FOLDER_ID = "folder_id";
        String CREATION_DATE = "creation_date";
        String ACCESSED_DATE = "accessed_date";
        String UPDATED_DATE = "updated_date";
        String NAME = "name";
        String CATEGORY = "category";
        String AUTHOR = "author";
        String TYPE = "type";
        String L = "l";
        String A = "a";
        String B = "b";
        String CODE = "code";
        String IS_FAVORITE = "is_favorite";
        String DEVICE_SERIAL = "device_serial";
        String BEST_MATCHES = "best_matches";
        String CACHE_DATE = "cache_date";
        String SWATCH_ID = "swatch_id";
        String SWATCH_1 = "swatch_1";
        String SWATCH_2 = "swatch_2";
        String LENGTH = "length";
        String WIDTH = "width";
        String HEIGHT = "height";
        String SWATCH = "swatch";
        String PROJECT_ID = "project_id";
        String NOTE = "note";
    }

    /**
     * Table names shared by the schema and by the id-based update and delete helpers.
     */
    private interface Tables {
        String FOLDERS = "folders";
        String SWATCHES = "swatches";
        String OFFICIAL_FAVORITES = "official_favorites";
        String COMPARE_PAIRS = "compare_pairs";
        String PROJECTS = "projects";
        String ROOMS = "rooms";
    }

    /**
     * Has a trailing space so that the filter built in loadFolders stays separate from the column
     * name that follows it.
     */
    private static final String AND = "AND ";

    /**
     * Adds the official favourites table to a version 2 database.
     */
    private void upgradeToVersion3(SQLiteDatabase database) {
        Log.i("Pico-" + SwatchDatabase.class.getSimpleName(), "Upgrading database to version 3");
        // Create new table
        String command = String.format("CREATE TABLE official_favorites (id INTEGER PRIMARY KEY, %s, %s, %s, swatch_id)",
                Columns.CREATION_DATE,
                Columns.ACCESSED_DATE,
                Columns.UPDATED_DATE);
        // On version 2 databases only this table is added. The tables that already exist are left
        // as they are.
        database.execSQL(command);
    }

}
