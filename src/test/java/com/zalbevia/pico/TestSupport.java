package com.zalbevia.pico;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.bluetooth.BluetoothAdapter;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.catalog.Region;
import com.zalbevia.pico.catalog.UserType;
import com.zalbevia.pico.device.PicoConnection;
import com.zalbevia.pico.device.PicoDevice;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.task.BackgroundTask;
import com.zalbevia.pico.ui.activity.MainActivity;
import com.zalbevia.pico.ui.activity.collections.CollectionActivity;
import com.zalbevia.pico.ui.activity.collections.CollectionSelectActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The app's singletons, and FileProvider's paths, keep the first Context they get, while every
 * Robolectric test has a new application; each test starts by dropping them.
 */
public final class TestSupport {
    private static final String[] SINGLETONS = {
            "com.zalbevia.pico.catalog.SwatchDatabase",
            "com.zalbevia.pico.catalog.OfficialFolderCache",
            "com.zalbevia.pico.catalog.SwatchMatcher",
            "com.zalbevia.pico.colorspace.ColorConverter",
            "com.zalbevia.pico.color.AnalyticsTracker",
            "com.zalbevia.pico.color.SwatchThumbnails",
            "com.zalbevia.pico.device.PicoConnection",
            "com.zalbevia.pico.cloud.UserSession#userPool",
            "androidx.core.content.FileProvider#sCache",
    };

    public static void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            String[] parts = (name + "#instance").split("#");
            Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
            field.setAccessible(true);
            Object instance = field.get(null);
            if (instance instanceof SQLiteOpenHelper) {
                ((SQLiteOpenHelper) instance).close();
            }
            if (instance instanceof Map) {
                ((Map<?, ?>) instance).clear();
            } else {
                field.set(null, null);
            }
        }
    }

    /**
     * The app after its welcome: user type and region chosen, Bluetooth on and the location
     * permission granted, so that the device stand-in connects.
     */
    public static void welcomeDone() {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.setWelcomeStage(app, 6);
        AppPrefs.setUserType(app, UserType.Painter);
        AppPrefs.setRegion(app, Region.Malaysia);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The app started after its welcome, with Pico connected and calibrated: the home screen.
     */
    public static MainActivity startHome() throws Exception {
        resetSingletons();
        welcomeDone();
        MainActivity main = (MainActivity) StartApp.launch().get(0);
        calibrate();
        return main;
    }

    /**
     * An e-mail app on the device, for the CSV export.
     */
    public static void installMailApp() throws IntentFilter.MalformedMimeTypeException {
        IntentFilter mail = new IntentFilter(Intent.ACTION_SEND);
        mail.addDataType("message/rfc822");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName app = new ComponentName("com.example.mail", "Compose");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, mail);
    }

    public static PicoDevice device() {
        return PicoConnection.getInstance(RuntimeEnvironment.getApplication()).getDevice();
    }

    /**
     * Calibrates in the calibration dialog that a connect opened.
     */
    public static void calibrate() throws InterruptedException {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCalibrate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Opens the screen that the activity started, as Android does: the activity pauses and the
     * new one starts.
     */
    public static <T extends Activity> T open(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    /**
     * Leaves a screen, by back unless it has finished itself, handing its result to the screen
     * below, which resumes.
     */
    public static void back(Activity from, Activity to) throws InterruptedException {
        if (!from.isFinishing()) {
            from.onBackPressed();
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        try {
            shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        } catch (RuntimeException notForResult) {
            // Started without asking for a result.
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(to);
        idle();
    }

    /**
     * Chooses a colour as a user does, in the collection picker that the caller started: the
     * collection at one row, then the colour at another; the caller is back on top afterwards.
     */
    public static void pickColour(Activity caller, int collectionRow, int colourRow) throws InterruptedException {
        CollectionSelectActivity picker = open(caller, CollectionSelectActivity.class);
        row(picker.findViewById(R.id.list), collectionRow).performClick();
        CollectionActivity collection = open(picker, CollectionActivity.class);
        tap(row(collection.findViewById(R.id.list), colourRow).findViewById(R.id.colorView));
        back(collection, picker);
        back(picker, caller);
    }

    /**
     * The row of a list at a position, after laying the list out as a screen would.
     */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The texts of one view in every row of a list.
     */
    public static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * A finger down and up on the view, for the app's buttons that read touches themselves.
     */
    public static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * A finger on a text field where the screen shows it, then the keyboard types into the view
     * that took the focus.
     */
    public static void type(Activity activity, int id, String text) {
        View field = activity.findViewById(id);
        int[] at = new int[2];
        field.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + field.getWidth() / 2f, at[1] + field.getHeight() / 2f, 0));
        }
        ((TextView) activity.getWindow().getDecorView().findFocus()).setText(text);
    }

    /**
     * Runs what the main thread has queued, background tasks' results included.
     */
    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs a task as the app does and delivers its callback.
     */
    public static <T> T run(BackgroundTask<T> task) throws Exception {
        task.execute();
        T result = task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }
}
