package com.zalbevia.pico;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zalbevia.pico.task.BackgroundTask;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The app's singletons keep the first Context they get, while every Robolectric test has a new
 * application; each test starts by dropping them.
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
    };

    public static void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            Object instance = field.get(null);
            if (instance instanceof SQLiteOpenHelper) {
                ((SQLiteOpenHelper) instance).close();
            }
            field.set(null, null);
        }
    }

    /**
     * A finger down and up on the view, for the app's buttons that read touches themselves.
     */
    public static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Runs what the main thread has queued, background tasks' results included.
     */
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
