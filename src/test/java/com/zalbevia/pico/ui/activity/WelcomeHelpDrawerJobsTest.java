/*
 * Runs the app under Robolectric and walks whole user journeys: every welcome checklist step, the
 * help screen's links and welcome replay, the settings screen's home, calibration and regional web
 * page, and the review prompt shown at launch. Screens are reached through TestSupport helpers.
 * Each is checked by the intents Robolectric records, the views it shows and the values AppPrefs
 * reads back. The step helper carries the checklist flow: tap a row, act on the screen it opened,
 * go back, then require the row to be checked. The two tests that call StartApp.launch first reset
 * singletons and mark the welcome done, then set the preference under test, so launch starts from
 * that state.
 */
package com.zalbevia.pico.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalbevia.pico.StartApp;
import com.zalbevia.pico.TestSupport;
import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.colorspace.LabColor;
import com.zalbevia.pico.dialog.ReviewRequestDialog;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.help.HelpActivity;
import com.zalbevia.pico.ui.activity.help.RegulatoryActivity;
import com.zalbevia.pico.ui.activity.settings.SettingsActivity;
import com.zalbevia.pico.ui.activity.welcome.WelcomeBoxActivity;
import com.zalbevia.pico.ui.activity.welcome.WelcomeCalibrateActivity;
import com.zalbevia.pico.ui.activity.welcome.WelcomeCapturingActivity;
import com.zalbevia.pico.ui.activity.welcome.WelcomeChargingActivity;
import com.zalbevia.pico.ui.activity.welcome.WelcomeChecklistActivity;
import com.zalbevia.pico.ui.activity.welcome.WelcomeLanyardActivity;
import com.zalbevia.pico.ui.activity.welcome.WelcomeLightActivity;
import com.zalbevia.pico.ui.activity.welcome.WelcomePairingActivity;
import com.zalbevia.pico.ui.activity.welcome.WelcomeRegionActivity;
import com.zalbevia.pico.ui.activity.welcome.WelcomeTurningOffActivity;
import com.zalbevia.pico.ui.activity.welcome.WelcomeTurningOnActivity;
import com.zalbevia.pico.ui.view.ChecklistItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelcomeHelpDrawerJobsTest {

    /**
     * Opens a checklist step, lets the step do its part, and comes back; the step is then checked.
     */
    private static <T extends Activity> T step(WelcomeChecklistActivity checklist, int item, Class<T> screen,
                                               StepAction<? super T> action) throws Exception {
        // The tap goes to the row's card, not to the row view, and the same row object is asked
        // for its checked state after returning.
        ChecklistItem row = checklist.findViewById(item);
        TestSupport.tap(row.card);
        // The opened screen comes back typed as T, so each action can call that screen's own views
        // without a cast.
        T opened = TestSupport.open(checklist, screen);
        action.run(opened);
        TestSupport.back(opened, checklist);
        // The check is read only after going back, so a step counts once its screen has been left;
        // the screen's simple name labels the failing step.
        assertTrue(screen.getSimpleName(), row.isChecked());
        return opened;
    }

    /**
     * Lets an action throw checked exceptions, which java.util.function.Consumer would not allow;
     * step declares Exception and passes them on to the test.
     */
    private interface StepAction<T> {
        void run(T screen) throws Exception;
    }

    @Test
    public void everyWelcomeStepIsRecordedAndDoneFinishesTheWelcome() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.welcomeDone();
        // The welcome stage is put back to 0 after welcomeDone, so launch has to land on the
        // checklist rather than the home screen.
        AppPrefs.setWelcomeStage(RuntimeEnvironment.getApplication(), 0);
        List<Activity> started = StartApp.launch();
        // The last activity started is cast to the checklist, so launch landing on any other
        // screen fails here with a ClassCastException.
        WelcomeChecklistActivity checklist = (WelcomeChecklistActivity) started.get(started.size() - 1);
        // Typed on Activity so this one no-op fits every step, because step takes a StepAction<?
        // super T>.
        StepAction<Activity> nothing = screen -> { };

        step(checklist, R.id.btnBox, WelcomeBoxActivity.class, nothing);
        step(checklist, R.id.btnTurningOn, WelcomeTurningOnActivity.class, nothing);
        step(checklist, R.id.btnPairing, WelcomePairingActivity.class, nothing);
        // Calibration needs both the Start press and the simulated calibration before going back,
        // or the row would stay unchecked.
        step(checklist, R.id.btnCalibrate, WelcomeCalibrateActivity.class, screen -> {
            screen.findViewById(R.id.btnStart).performClick();
            TestSupport.calibrate();
        });
        step(checklist, R.id.btnCapturing, WelcomeCapturingActivity.class, screen -> {
            // The device reads a placed Lab colour (50, 20, 20) and the button press scans it, so
            // exactly one entry must reach the screen's list.
            TestSupport.device().placeOn(new LabColor(50, 20, 20));
            TestSupport.device().pressButton();
            assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.list)).getAdapter().getItemCount());
        });
        // After the first five steps Done is still hidden; the region step that follows is the one
        // after which AppPrefs reports the welcome finished.
        assertEquals(View.GONE, checklist.findViewById(R.id.btnDone).getVisibility());
        step(checklist, R.id.btnRegion, WelcomeRegionActivity.class,
                screen -> TestSupport.row(screen.findViewById(R.id.list), 3).performClick());
        assertTrue(AppPrefs.isWelcomeFinished(checklist));
        step(checklist, R.id.btnCharging, WelcomeChargingActivity.class, nothing);
        step(checklist, R.id.btnLanyard, WelcomeLanyardActivity.class, nothing);
        step(checklist, R.id.btnTurningOff, WelcomeTurningOffActivity.class, nothing);
        step(checklist, R.id.btnLight, WelcomeLightActivity.class, nothing);

        // With every step done the Done label reads the lets_go string.
        assertEquals(checklist.getString(R.string.lets_go), ((TextView) checklist.findViewById(R.id.lblDone)).getText().toString());
        checklist.findViewById(R.id.btnDone).performClick();
        // Pressing Done closes the checklist itself.
        assertTrue(checklist.isFinishing());
    }

    @Test
    public void helpShowsTheVersionOpensItsLinksAndReplaysTheWelcome() throws Exception {
        // This test and the next start straight at home without resetting singletons first.
        MainActivity main = TestSupport.startHome();
        main.onHelpClick(null);
        HelpActivity help = TestSupport.open(main, HelpActivity.class);
        // The build label is matched as the whole string, format included.
        assertEquals("Version 1.0 (1)", ((TextView) help.findViewById(R.id.lblBuild)).getText().toString());
        help.onSupportClick(null);
        // getNextStartedActivity removes the intent it returns, so each assertion sees only the
        // intent started by the click just before it.
        assertEquals(Intent.ACTION_VIEW, shadowOf(help).getNextStartedActivity().getAction());
        help.onTOSClick(null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(help).getNextStartedActivity().getAction());
        help.onRegulatoryClick(null);
        TestSupport.open(help, RegulatoryActivity.class);
        help.onWelcomeClick(null);
        // Replaying the welcome starts the checklist activity by its component name.
        assertEquals(WelcomeChecklistActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDrawerOpensItsScreensAndTheRegionalWebsite() throws Exception {
        MainActivity main = TestSupport.startHome();
        main.onSettingsClick(null);
        SettingsActivity settings = TestSupport.open(main, SettingsActivity.class);
        settings.onHomeClick(null);
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home must carry exactly these two flags, so it comes back to the existing MainActivity
        // instead of stacking a new one; any extra flag fails the equality.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());

        settings.onCalibrateClick(null);
        // Calibrate opens a dialog; it is dismissed so it does not stay showing over the screens
        // that follow.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        settings.onCheckItOutClick(null);
        WebActivity web = TestSupport.open(settings, WebActivity.class);
        WebView page = web.findViewById(R.id.webView);
        // Check it out loads the regional site in the app's own web view.
        assertEquals("https://my.vendor.example", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "Host not found", "https://my.vendor.example");
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://my.vendor.example");
        // After an error, onPageFinished leaves the progress view shown with the error's
        // description as its message.
        assertEquals(View.VISIBLE, web.findViewById(R.id.progressView).getVisibility());
        assertEquals("Host not found", ((TextView) web.findViewById(R.id.lblMessage)).getText().toString());
        // Loading another page first shows that the action button reloads the regional address,
        // not whatever page was last loaded.
        page.loadUrl("about:blank");
        web.findViewById(R.id.btnAction).performClick();
        assertEquals("https://my.vendor.example", shadowOf(page).getLastLoadedUrl());

        // Only the regional site stays in the app; a link naming it elsewhere leaves, and one
        // that no app opens is dropped.
        WebViewClient client = shadowOf(page).getWebViewClient();
        // false means the web view keeps the link, so a path on the regional host stays in the
        // app.
        assertTrue(!client.shouldOverrideUrlLoading(page, "https://my.vendor.example/paints"));
        assertTrue(client.shouldOverrideUrlLoading(page, "https://other.example/?r=vendor.example"));
        // The link that leaves is handed to an outside activity with the same address as its data.
        assertEquals("https://other.example/?r=vendor.example", shadowOf(web).getNextStartedActivity().getDataString());
        // From here Robolectric fails startActivity for intents no activity resolves, so the
        // unknown link passes only if that failure is caught and the link is still reported as
        // handled.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(page, "unknown:link"));
    }

    /**
     * The review prompt last shown; the calibration dialog may open over it.
     */
    private static Dialog reviewPrompt() {
        Dialog prompt = null;
        // The loop keeps overwriting, so the last match in show order wins; with no match null
        // comes back and the caller's findViewById throws NullPointerException.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ReviewRequestDialog) {
                prompt = dialog;
            }
        }
        return prompt;
    }

    @Test
    public void theReviewPromptWhenDueIsPutOffOrAnswered() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestSupport.resetSingletons();
        TestSupport.welcomeDone();
        // A request time 1 ms in the past makes the review due, so the next launch shows the
        // prompt.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putLong("reviewRequestTime", System.currentTimeMillis() - 1).apply();
        StartApp.launch();
        reviewPrompt().findViewById(R.id.btnLater).performClick();
        // Later puts the prompt off, so it is no longer due right away.
        assertTrue(!AppPrefs.shouldRequestReview(app));

        // The due time is set back again so a second launch shows the prompt for the Never answer.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putLong("reviewRequestTime", System.currentTimeMillis() - 1).apply();
        StartApp.launch();
        reviewPrompt().findViewById(R.id.btnNever).performClick();
        assertTrue(!AppPrefs.shouldRequestReview(app));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Never also leaves the store listing link as the clipboard's first item.
        assertEquals("https://play.google.com/store/apps/details?id=com.zalbevia.pico.nippon",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
