package com.zalbevia.pico.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.zalbevia.pico.TestSupport;
import com.zalbevia.pico.colorspace.LabColor;
import com.zalbevia.pico.data.swatch.CollectionSwatch;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.data.swatch.UserSwatch;
import com.zalbevia.pico.task.LoadCollectionsTask;
import com.zalbevia.pico.task.LoadFoldersTask;
import com.zalbevia.pico.task.LoadItemListTask;
import com.zalbevia.pico.task.MatchSwatchesTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatalogJobsTest {
    private Context context;
    private SwatchDatabase db;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        context = RuntimeEnvironment.getApplication();
        db = SwatchDatabase.getInstance(context);
    }

    private static UserSwatch scan(double l, double a, double b, String name, String code) {
        return new UserSwatch(-1, -1, System.currentTimeMillis(), new LabColor(l, a, b), name, code, false, "AA:BB:CC");
    }

    @Test
    public void scannedSwatchIsSavedToCapturedColors() throws Exception {
        db.insertSwatch(scan(50, 10, -20, "Hall", "  H  1 "), 0);

        Folder captured = FolderLoader.getCapturedColorsFolder(context);
        List<Swatch> swatches = FolderLoader.getSwatches(context, captured).swatches;
        assertEquals("Captured Colors", captured.getDisplayName(context));
        assertEquals(1, swatches.size());
        UserSwatch saved = (UserSwatch) swatches.get(0);
        assertEquals("Hall", saved.name);
        assertEquals("H 1", saved.code);
        assertEquals("50.0,10.0,-20.0", saved.lab.toCommaString());
        assertEquals("AA:BB:CC", saved.note);
    }

    @Test
    public void userCollectionIsCreatedRenamedAndDeletedWithItsSwatches() throws Exception {
        Folder folder = db.createFolder("Kitchen ideas");
        db.insertSwatches(Arrays.<Swatch>asList(scan(60, 0, 0, "A", "1"), scan(70, 0, 0, "B", "2")), folder.id);
        db.renameFolder(folder, "Kitchen");

        List<Folder> folders = TestSupport.run(new LoadFoldersTask(context, FolderLoader.FolderType.UserCollections));
        assertEquals(1, folders.size());
        assertEquals("Kitchen", folders.get(0).name);
        assertEquals(2, FolderLoader.getSwatches(context, folders.get(0)).swatches.size());

        assertTrue(db.deleteFolder(folder.id));
        assertTrue(FolderLoader.getFolders(context, FolderLoader.FolderType.UserCollections).isEmpty());
        assertTrue(db.loadSwatches(folder.id).swatches.isEmpty());
    }

    @Test
    public void officialCollectionsOfTheRegionAreReadFromAssets() throws Exception {
        AppPrefs.setRegion(context, Region2.India);

        List<Folder> folders = FolderLoader.getFolders(context, FolderLoader.FolderType.OfficialCollections);
        assertEquals("Heritage", folders.get(0).getFullName());
        assertEquals("Vendor - Interior", folders.get(1).getFullName());
        assertEquals(2, folders.size());
        Swatch first = FolderLoader.getSwatches(context, folders.get(1)).swatches.get(0);
        assertEquals("Snow White", first.name);
        assertEquals("VI 1001", first.code);
        assertEquals("Page 1", first.displayPage(context));
        assertEquals("Vendor", ((CollectionSwatch) first).collectionName);
    }

    @Test
    public void nearestMatchesComeFromTheChosenCollectionsClosestFirst() throws Exception {
        AppPrefs.setRegion(context, Region2.Malaysia);
        AppPrefs.saveMatchCollections(context, FolderLoader.getFolders(context, FolderLoader.FolderType.OfficialCollections));
        UserSwatch swatch = db.insertSwatch(scan(63, 0, 2.5, "", ""), 0);

        TestSupport.run(new MatchSwatchesTask(context, swatch, 5));

        UserSwatch saved = (UserSwatch) db.loadSwatches(0).swatches.get(0);
        List<? extends CollectionSwatch> matches = saved.matches();
        assertEquals(5, saved.cacheDate());
        assertEquals(2, matches.size());
        assertEquals("Stone Grey", matches.get(0).name);
        assertEquals("Vendor - Exterior", matches.get(0).fullCollectionName());
        assertEquals("Silver Mist", matches.get(1).name);
        assertEquals("Vendor - Interior", matches.get(1).fullCollectionName());
    }

    @Test
    public void comparePairIsSavedWithItsDistance() throws Exception {
        SwatchPair pair = db.insertComparePair(new SwatchPair(scan(50, 0, 0, "Ref", ""), scan(53, 4, 0, "Other", "")));

        List<SwatchPair> pairs = TestSupport.run(new LoadCollectionsTask(context));
        assertEquals(1, pairs.size());
        assertEquals(pair.id, pairs.get(0).id);
        assertEquals("Ref", pairs.get(0).first.name);
        assertEquals(5.0, pairs.get(0).distance(), 1e-6);
        assertEquals(2, pairs.get(0).contrastLevel());
    }

    @Test
    public void projectWithRoomsIsSavedResizedAndReadBack() throws Exception {
        Project project = db.insertProject(new Project());
        db.renameProject(project, "Flat");
        db.updateProjectNote(project, "Repaint  in May");
        Space2 room = db.insertRoom(new Space2(), project);
        db.renameRoom(room, "Bedroom");
        db.resizeRoom(room, 2.5f, 4, 3);
        db.setRoomSwatch(room, new CollectionSwatch(new LabColor(72, -8.5, -24.3), "Sky Blue", "VI 1003", "2", "Vendor", "Interior", Folder.Owner.Official));

        List<Project> projects = TestSupport.run(new LoadItemListTask(context));
        assertEquals(1, projects.size());
        assertEquals("Flat", projects.get(0).name);
        assertEquals("Repaint in May", projects.get(0).description);
        Space2 read = projects.get(0).swatches.get(0);
        assertEquals("Bedroom", read.name);
        assertEquals(2.5f, read.getHeight(), 0);
        assertEquals(35f, read.getVolume(), 0);
        assertEquals("Vendor - Interior", read.swatch.fullCollectionName());
        assertEquals(-24.3f, read.swatch.lab.b, 1e-4);
    }
}
