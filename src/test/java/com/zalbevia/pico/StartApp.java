package com.zalbevia.pico;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric from the manifest's launcher intent and prints the texts of the
 * screen it lands on (README: the start command).
 */
public final class StartApp {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(Screen.class).wasSuccessful() ? 0 : 1);
    }

    /**
     * Builds the launcher activity, then each activity that the last one starts, as Android would,
     * and returns them in that order: the last is the screen that the app lands on.
     */
    public static List<Activity> launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<Activity> started = new ArrayList<>();
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            TestSupport.idle();
            started.add(activity);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    public static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    @RunWith(RobolectricTestRunner.class)
    public static final class Screen {
        @Test
        public void print() throws Exception {
            List<Activity> started = launch();
            Activity activity = started.get(started.size() - 1);
            System.out.println("[" + activity.getClass().getSimpleName() + "]");
            System.out.print(texts(activity.getWindow().getDecorView(), new StringBuilder()));
        }
    }
}
