/*
 * Robolectric tests of sharing colours as a CSV file by mail, sharing them by link, and importing
 * from a link. setUp installs a mail app and stores one colour, Grey, in Captured Colors and in a
 * new collection, Hall. Helpers read the file attached to the chooser, press options in the share
 * dialog, open Captured Colors with Grey selected, run a link share and return its link, open a
 * link in ImportActivity, and store a payload where links point. Imports are checked through the
 * screens they open and the folders they fill.
 */
package com.zalbevia.pico.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.zalbevia.pico.TestSupport;
import com.zalbevia.pico.catalog.FolderLoader;
import com.zalbevia.pico.catalog.SwatchDatabase;
import com.zalbevia.pico.colorspace.LabColor;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.UserSwatch;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.capturedcolors.CapturedColorsActivity;
import com.zalbevia.pico.ui.activity.cloudshare.CollectionImportActivity;
import com.zalbevia.pico.ui.activity.cloudshare.ImportActivity;
import com.zalbevia.pico.ui.activity.cloudshare.SwatchImportActivity;
import com.zalbevia.pico.ui.activity.collections.CollectionSelectActivity;
import com.zalbevia.pico.ui.activity.collections.CollectionsActivity;
import com.zalbevia.pico.ui.activity.colordata.ColorDataActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    private MainActivity main;

    /**
     * A mail app on the device, and one colour, Grey, in Captured Colors and in a collection.
     */
    @Before
    public void setUp() throws Exception {
        main = TestSupport.startHome();
        TestSupport.installMailApp();
        SwatchDatabase db = SwatchDatabase.getInstance(main);
        UserSwatch grey = new UserSwatch(-1, -1, 1, new LabColor(63, 0, 2.5), "Grey", "", false, null);
        // The same swatch is inserted twice, into folder 0 and into Hall, so Hall holds one colour
        // from the start.
        db.insertSwatch(grey, 0);
        db.insertSwatch(grey, db.createFolder("Hall").id);
    }

    private static String csv(Activity from) throws Exception {
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent's EXTRA_STREAM
        // carries the file's content URI.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        Uri attached = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.zalbevia.pico.nippon.fileprovider/share/palette_export.csv", attached.toString());
        // The attached file is read back from the app's files directory under share/ and decoded
        // as UTF-8.
        return new String(Files.readAllBytes(new File(from.getFilesDir(), "share/palette_export.csv").toPath()), StandardCharsets.UTF_8);
    }

    private static void shareOption(int option) {
        // Presses a button in whichever dialog was shown last, which is the share dialog.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    /**
     * Opens Captured Colors with its one colour selected.
     */
    private CapturedColorsActivity capturedWithGreySelected() throws Exception {
        main.onCapturedColorsClick(null);
        CapturedColorsActivity captured = TestSupport.open(main, CapturedColorsActivity.class);
        // btnSelect enters selection mode, so the tap on the colour view selects the row instead
        // of opening it.
        captured.findViewById(R.id.btnSelect).performClick();
        TestSupport.tap(TestSupport.row(captured.findViewById(R.id.list), 0).findViewById(R.id.colorView));
        return captured;
    }

    @Test
    public void coloursAreMailedAsCsvFromCapturedColoursACollectionAndTheColourData() throws Exception {
        // The expected row holds the name, the Lab values, a hex value, and the matched colour's
        // name, code and collection; contains() ignores the header and any other lines.
        String row = "Grey,63.0,0.0,2.5,#9A9894,Stone Grey,VE 2001,Vendor - Exterior";
        CapturedColorsActivity captured = capturedWithGreySelected();
        TestSupport.tap(captured.findViewById(R.id.filterBar).findViewById(R.id.btnShare));
        shareOption(R.id.btnExportCsv);
        assertTrue(csv(captured).contains(row));

        // Pressing btnSelect again leaves selection mode, so the tap below opens the colour data
        // screen.
        captured.findViewById(R.id.btnSelect).performClick();
        TestSupport.tap(TestSupport.row(captured.findViewById(R.id.list), 0).findViewById(R.id.colorView));
        ColorDataActivity data = TestSupport.open(captured, ColorDataActivity.class);
        TestSupport.tap(data.findViewById(R.id.moreBar).findViewById(R.id.btnShare));
        shareOption(R.id.btnExportCsv);
        assertTrue(csv(data).contains(row));
        TestSupport.back(data, captured);
        TestSupport.back(captured, main);

        main.onCollectionsClick(null);
        CollectionsActivity collections = TestSupport.open(main, CollectionsActivity.class);
        collections.findViewById(R.id.selectBar).findViewById(R.id.btnOpen).performClick();
        // Row 2 is Hall, the collection created in setUp.
        TestSupport.row(collections.findViewById(R.id.list), 2).performClick();
        TestSupport.tap(collections.findViewById(R.id.selectBar).findViewById(R.id.btnShare));
        shareOption(R.id.btnExportCsv);
        assertTrue(csv(collections).contains(row));
    }

    /**
     * Shares by link from the dialog and returns the link offered to other apps.
     */
    private String linkFrom(Activity activity) throws Exception {
        shareOption(R.id.btnCloudShare);
        // The first idle lets the upload start; the further 10 seconds let it finish so that the
        // dialog shows its share button.
        TestSupport.idle();
        TestSupport.idle(10);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The link arrives as plain text in the wrapped intent, not as an attachment.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private Activity open(String link) throws Exception {
        // setup() creates, starts and resumes the screen with a VIEW intent for the link, and the
        // idle lets its fetch finish.
        Activity importer = Robolectric.buildActivity(ImportActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        TestSupport.idle();
        return importer;
    }

    @Test
    public void sharedColoursAreImportedFromTheirLink() throws Exception {
        CapturedColorsActivity captured = capturedWithGreySelected();
        TestSupport.tap(captured.findViewById(R.id.filterBar).findViewById(R.id.btnShare));
        String link = linkFrom(captured);
        // Links point at the app's share host followed by a generated id.
        assertTrue(link.startsWith("https://share.swatch-links.example/s/"));

        Activity importer = open(link);
        SwatchImportActivity colours = TestSupport.open(importer, SwatchImportActivity.class);
        // The link's screen leaves the back stack once it has handed on.
        assertTrue((importer.getPackageManager().getActivityInfo(importer.getComponentName(), 0).flags
                & ActivityInfo.FLAG_NO_HISTORY) != 0);
        RecyclerView list = colours.findViewById(R.id.list);
        ((TextView) colours.findViewById(R.id.txtSearch)).setText("gre");
        // The search "gre" applies after a second and leaves Grey as the only row.
        TestSupport.idle(1);
        assertEquals(Arrays.asList("Grey"), TestSupport.column(list, R.id.lblTitle));
        colours.findViewById(R.id.btnSelect).performClick();
        colours.findViewById(R.id.btnSelectAll).performClick();
        // Select all, then add; the add opens the collection picker, where row 0 is Hall.
        TestSupport.tap(colours.findViewById(R.id.filterBar).findViewById(R.id.btnAdd));
        CollectionSelectActivity picker = TestSupport.open(colours, CollectionSelectActivity.class);
        TestSupport.row(picker.findViewById(R.id.list), 0).performClick();
        Folder hall = FolderLoader.getFolders(colours, FolderLoader.FolderType.UserCollections).get(0);
        // Hall now holds two colours: its own Grey and the imported one.
        assertEquals(2, FolderLoader.getSwatches(colours, hall).swatches.size());
    }

    @Test
    public void aSharedCollectionIsSavedFromItsLink() throws Exception {
        main.onCollectionsClick(null);
        CollectionsActivity collections = TestSupport.open(main, CollectionsActivity.class);
        // The count loads after the row is shown; Hall holds one colour.
        TestSupport.row(collections.findViewById(R.id.list), 2);
        TestSupport.idle();
        assertEquals("1 color", ((TextView) TestSupport.row(collections.findViewById(R.id.list), 2).findViewById(R.id.lblColors)).getText().toString());
        collections.findViewById(R.id.selectBar).findViewById(R.id.btnOpen).performClick();
        TestSupport.row(collections.findViewById(R.id.list), 2).performClick();
        TestSupport.tap(collections.findViewById(R.id.selectBar).findViewById(R.id.btnShare));
        String link = linkFrom(collections);

        // The link of a shared collection hands on to CollectionImportActivity, which shows the
        // collection's name and count.
        CollectionImportActivity collection = TestSupport.open(open(link), CollectionImportActivity.class);
        assertEquals("Hall", ((TextView) collection.findViewById(R.id.lblName)).getText().toString());
        assertEquals("1 color", ((TextView) collection.findViewById(R.id.lblCount)).getText().toString());
        collection.onSaveCollectionClick(null);
        // Saving finishes the screen and adds a copy, making two user collections.
        assertTrue(collection.isFinishing());
        assertEquals(2, FolderLoader.getFolders(collection, FolderLoader.FolderType.UserCollections).size());
    }

    @Test
    public void badLinksShowTheFailureMessage() throws Exception {
        // A link with an extra path segment is rejected as invalid before any fetch.
        Activity importer = open("https://share.swatch-links.example/s/a/b");
        assertEquals(main.getString(R.string.import_swatch_failure_invalid), ((TextView) importer.findViewById(R.id.lblFailure)).getText().toString());
        // A random id was never uploaded, so the fetch finds nothing and the expired message is
        // shown.
        importer = open("https://share.swatch-links.example/s/" + UUID.randomUUID());
        assertEquals(main.getString(R.string.import_swatch_failure_expired), ((TextView) importer.findViewById(R.id.lblFailure)).getText().toString());

        // Payloads of another app: one the app reads, one it does not.
        assertEquals(SwatchImportActivity.class.getName(), shadowOf(open(uploaded("{\"app\":{\"name\":\"Cube\"},\"colors\":[]}")))
                .getNextStartedActivity().getComponent().getClassName());
        // A payload from any other app name falls back to the expired message.
        importer = open(uploaded("{\"app\":{\"name\":\"Other\"},\"type\":\"colors\"}"));
        assertEquals(main.getString(R.string.import_swatch_failure_expired), ((TextView) importer.findViewById(R.id.lblFailure)).getText().toString());
    }

    /**
     * A payload stored where shared links point, and its link.
     */
    private String uploaded(String json) throws Exception {
        File file = File.createTempFile("payload", ".json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        String id = UUID.randomUUID().toString();
        // Stores the file under share/ plus the id in the bucket named here, which is where the
        // app looks up a link's id.
        new AmazonS3Client(null).putObject(new PutObjectRequest("YOUR_S3_BUCKET", "share/" + id, file));
        // The app swaps these characters in its links.
        return "https://share.swatch-links.example/s/" + id.replace('-', 'g').replace('0', '#').replace('3', '0').replace('#', '3')
                .replace('a', '#').replace('b', 'a').replace('#', 'b');
    }

    @Test
    public void offlineTheLinkDialogSaysSo() throws Exception {
        CapturedColorsActivity captured = capturedWithGreySelected();
        // A null active network means the app sees no connection.
        shadowOf((ConnectivityManager) captured.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TestSupport.tap(captured.findViewById(R.id.filterBar).findViewById(R.id.btnShare));
        shareOption(R.id.btnCloudShare);
        assertEquals(main.getString(R.string.no_internet_connection),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lblMessage)).getText().toString());
        // Offline, the dialog shows the no-connection message and hides its share button, so no
        // link can be offered.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btnShare).getVisibility());
    }
}
