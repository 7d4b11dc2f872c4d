/*
 * Robolectric tests of sharing output: the CSV file written for an e-mail share, the IOException
 * from a write that cannot reach the disk, and swatch thumbnails drawn for a folder of one colour
 * and for an official collection. setUp sets the region to Malaysia, which gives the official
 * collections that the export matches against and that the thumbnail test draws from.
 */
package com.zalbevia.pico.share;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.zalbevia.pico.TestSupport;
import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.catalog.FolderLoader;
import com.zalbevia.pico.catalog.Region;
import com.zalbevia.pico.catalog.SwatchDatabase;
import com.zalbevia.pico.color.FileWriter;
import com.zalbevia.pico.color.SwatchThumbnails;
import com.zalbevia.pico.colorspace.LabColor;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.data.swatch.UserSwatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        context = RuntimeEnvironment.getApplication();
        AppPrefs.setRegion(context, Region.Malaysia);
    }

    /**
     * The first name holds a comma and quotes to exercise CSV quoting. The second colour is a dark
     * red that gets no match in the export.
     */
    private static List<Swatch> swatches() {
        return Arrays.<Swatch>asList(
                new UserSwatch(-1, 0, 1000, new LabColor(63, 0, 2.5), "Hall, \"north\"", "", false, null),
                new UserSwatch(-1, 0, 2000, new LabColor(10, 40, 40), "Dark", "", false, null));
    }

    @Test
    public void csvExportQuotesNamesAndLeavesTheMatchOfAnUnmatchedColourEmpty() throws Exception {
        // A mail app is installed before sharing so that an e-mail target exists for the share.
        TestSupport.installMailApp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareManager.shareByEmail(activity, "Hall", swatches());

        // The export is read back from share/palette_export.csv under the app's files directory
        // and decoded as UTF-8.
        String csv = new String(Files.readAllBytes(new File(context.getFilesDir(), "share/palette_export.csv").toPath()),
                StandardCharsets.UTF_8);
        // Rows end with CRLF. The quoted name has its inner quotes doubled. L, A and B print as
        // Java doubles, such as 63.0. An unmatched colour leaves all three match fields empty,
        // which gives three trailing commas.
        assertEquals("Name,L,A,B,HEX,Match name,Match code,Match collection\r\n"
                + "\"Hall, \"\"north\"\"\",63.0,0.0,2.5,#9A9894,Stone Grey,VE 2001,Vendor - Exterior\r\n"
                + "Dark,10.0,40.0,40.0,#4F0000,,,\r\n", csv);
    }

    @Test(expected = IOException.class)
    public void aWriteThatCannotReachTheDiskFails() throws Exception {
        // Writes to /dev/full fail as on a full disk.
        FileWriter.writeStringToFile(new File("/dev/full"), "Hall");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thumbnailIsDrawnForOneColourAndForMany() throws Exception {
        // A user folder holding only the dark swatch; its 100 by 100 thumbnail has the swatch's
        // own #4F0000 at the centre.
        Folder one = SwatchDatabase.getInstance(context).createFolder("One");
        SwatchDatabase.getInstance(context).insertSwatch(swatches().get(1), one.id);
        Bitmap single = SwatchThumbnails.getInstance(context).getThumbnail(one, 100, 100);
        assertEquals(100, single.getHeight());
        assertEquals(Color.rgb(0x4F, 0, 0), single.getPixel(50, 50));

        // Index 1 is the Interior collection, as in the catalog tests.
        Folder interior = FolderLoader.getFolders(context, FolderLoader.FolderType.OfficialCollections).get(1);
        Bitmap many = SwatchThumbnails.getInstance(context).getThumbnail(interior, 120, 60);
        // Six colours at twice as wide as high: four columns of 30 pixels in two rows.
        assertEquals(60, many.getHeight());
        // Pixel (15, 15) is the centre of the first 30-pixel cell, so it shows the first colour of
        // the collection.
        assertEquals(Color.rgb(0xF2, 0xF1, 0xED), many.getPixel(15, 15));
    }
}
