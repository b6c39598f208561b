/*
 * Drives the app off-device by running one Robolectric test from a plain main method. The test
 * picks a starting activity from the package's launch intent or from a view link, builds it, and
 * lets the main looper run until that screen starts another activity. It then prints the screen's
 * visible text and repeats with the activity that was started. Only the current intent and class
 * name carry over between rounds, and the walk stops after ten screens or when a screen starts
 * nothing.
 */
package com.solvador.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the device's launcher would, with Robolectric as the host: the launcher activity of the
 * manifest (or the activity a solvador:// link given as system property start.link resolves to), then each activity
 * that is started, printing each screen's visible text. The backend stand-in must be running (see README).
 */
public class StartApp {

    public static void main(String[] args) {
        // JUnitCore runs Host so the Robolectric runner supplies its Android environment; each
        // failure's trace is printed, and the exit code is 0 only when every test passed.
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void run() throws Exception {
            String link = System.getProperty("start.link");
            Intent intent = link == null
                    ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.solvador.app")
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // Resolving through the package manager turns either kind of intent into a concrete
            // activity class name, which the loop loads with Class.forName.
            String name = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo.name;
            // Pinning the component makes the built activity receive an explicit intent for
            // exactly the resolved class.
            intent.setClassName("com.solvador.app", name);
            for (int screens = 0; intent != null && screens < 10; screens++) {
                Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                        .setup().get();
                intent = null;
                // Each round sleeps 50 ms of real time so background work can finish, then
                // advances the paused looper by 100 ms; 80 rounds give about 4 s of wall time and
                // 8 s of looper time before the screen counts as the last.
                for (int step = 0; step < 80 && intent == null; step++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    intent = shadowOf(activity).getNextStartedActivity();
                }
                System.out.println("== " + activity.getClass().getSimpleName());
                print(activity.getWindow().getDecorView());
                // An intent without a component ends the walk instead of being resolved, because
                // the next round needs a class name to build.
                if (intent != null && intent.getComponent() != null) {
                    name = intent.getComponent().getClassName();
                } else {
                    intent = null;
                }
            }
        }

        /**
         * Walks the view tree depth first and skips a hidden view together with everything under
         * it, so only text a user could see is printed, in layout order.
         */
        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("   " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
