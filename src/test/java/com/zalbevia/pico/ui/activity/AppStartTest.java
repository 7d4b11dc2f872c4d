/*
 * Robolectric tests of app launch. StartApp.launch returns the activities it started, with the
 * home screen first and any welcome screens after it. A stored welcome stage decides whether the
 * welcome flow appears. The tests pass activity results back by hand, because Robolectric does not
 * deliver them on its own: first from the region screen to the checklist, then from the checklist
 * to the home screen. Finishing the welcome leads to the user-type dialog, which is asked once;
 * abandoning the welcome closes the home screen.
 */
package com.zalbevia.pico.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalbevia.pico.StartApp;
import com.zalbevia.pico.TestSupport;
import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.catalog.Region;
import com.zalbevia.pico.catalog.UserType;
import com.zalbevia.pico.dialog.UserTypeSelectDialog;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.welcome.WelcomeChecklistActivity;
import com.zalbevia.pico.ui.view.ChecklistItem;
import com.zalbevia.pico.ui.activity.welcome.WelcomeRegionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstStartGoesThroughTheWelcomeToTheHomeScreen() throws Exception {
        // The steps before the region are done.
        AppPrefs.setWelcomeStage(context, 5);
        List<Activity> started = StartApp.launch();
        Activity main = started.get(0);
        WelcomeChecklistActivity checklist = (WelcomeChecklistActivity) started.get(started.size() - 1);
        // With the region still unset, the checklist's Done button is GONE.
        assertEquals(View.GONE, checklist.findViewById(R.id.btnDone).getVisibility());

        // Tapping the region card only records an intent, so the region screen is built from that
        // intent and set up by hand.
        TestSupport.tap(((ChecklistItem) checklist.findViewById(R.id.btnRegion)).card);
        Intent regionIntent = shadowOf(checklist).getNextStartedActivity();
        WelcomeRegionActivity region = Robolectric.buildActivity(WelcomeRegionActivity.class, regionIntent).setup().get();
        // The first row is India, as the assertion below confirms; pressing back sets the result,
        // which is then handed to the checklist.
        TestSupport.row(region.findViewById(R.id.list), 0).performClick();
        region.onBackPressed();
        shadowOf(checklist).receiveResult(regionIntent, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
        assertEquals(Region.India, AppPrefs.getRegion(context));

        // Done is now usable and finishes the checklist. Even though the result is
        // RESULT_CANCELED, the home screen stays open and shows the user-type dialog.
        checklist.findViewById(R.id.btnDone).performClick();
        assertTrue(checklist.isFinishing());
        shadowOf(main).receiveResult(started.get(1).getIntent(), Activity.RESULT_CANCELED, null);
        assertFalse(main.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserTypeSelectDialog);
    }

    @Test
    public void firstStartLeftUnfinishedClosesTheApp() throws Exception {
        // No welcome stage is stored, so the welcome flow starts. Backing out of its last screen
        // and passing a cancelled result to the home screen finishes the home screen.
        List<Activity> started = StartApp.launch();
        started.get(started.size() - 1).onBackPressed();
        shadowOf(started.get(0)).receiveResult(started.get(1).getIntent(), Activity.RESULT_CANCELED, null);
        assertTrue(started.get(0).isFinishing());
    }

    @Test
    public void startAfterTheWelcomeSyncsCollectionsAndAsksTheUserTypeOnce() throws Exception {
        // Stage 6 with a region already set skips the welcome, so only the home screen starts, and
        // the official folders are cached, as the log entry shows.
        AppPrefs.setWelcomeStage(context, 6);
        AppPrefs.setRegion(context, Region.Singapore);
        List<Activity> started = StartApp.launch();
        assertEquals(1, started.size());
        assertTrue(started.get(0) instanceof MainActivity);
        assertTrue(ShadowLog.getLogsForTag("Pico-OfficialFolderCache").stream().anyMatch(log -> log.msg.equals("Caching official folders")));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Row 1 is Renovator; Select saves it and dismisses the dialog.
        TestSupport.row(dialog.findViewById(R.id.list), 1).performClick();
        dialog.findViewById(R.id.btnSelect).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(UserType.Renovator, AppPrefs.getUserType(context));

        // The dialog record is cleared before launching again, so the null afterwards shows that
        // no user-type dialog was shown the second time.
        ShadowDialog.reset();
        StartApp.launch();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
