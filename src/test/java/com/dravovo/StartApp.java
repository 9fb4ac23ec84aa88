/*
 * The main method prints the test server's base URL, runs the Run class through JUnitCore, prints
 * each failure's stack trace, and exits with 0 on success or 1 otherwise. Run opens the launcher
 * activity and then loops until the time is up. On each pass it advances the main looper by 100
 * ms, sleeps briefly in real time, and builds every activity started since the last pass. It then
 * prints each open screen's visible texts when they change, and any newly shown dialog once.
 */
package com.dravovo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravovo.server.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start command (README, "Start"): the stand-in server, then the launcher activity under
 * Robolectric, following every screen the app opens and printing its class and visible texts.
 * -Dstart.signedIn=true stores the seed rider's account first; -Dstart.seconds is how long it runs.
 */
public class StartApp {

    public static void main(String[] args) {
        System.out.println("Stand-in server at " + StandInServer.get().baseUrl());
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    public static class Run extends AppTest {
        private final Application app = RuntimeEnvironment.getApplication();
        /**
         * Insertion order keeps the printed screens in the order they opened. Each value is the
         * last texts printed for that screen; it starts as "" so the first pass always prints.
         */
        private final Map<Activity, String> screens = new LinkedHashMap<>();

        @Test
        public void run() throws Exception {
            if (Boolean.getBoolean("start.signedIn")) {
                signInSeedRider();
            }
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            Dialog dialog = null;
            // Runs for 12 seconds unless start.seconds says otherwise.
            long end = System.currentTimeMillis() + Long.getLong("start.seconds", 12) * 1000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Real time, on top of looper time, for work done off the main thread.
                Thread.sleep(20);
                // Drains every intent started so far. Opening one screen can start another, so the
                // loop runs until none is left.
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    open(next);
                }
                for (Map.Entry<Activity, String> screen : screens.entrySet()) {
                    String texts = texts(screen.getKey().getWindow().getDecorView());
                    // Screens that are finishing are skipped, and a screen is printed only when
                    // its texts differ from the last print.
                    if (!screen.getKey().isFinishing() && !texts.equals(screen.getValue())) {
                        screen.setValue(texts);
                        System.out.println(screen.getKey().getClass().getSimpleName() + ": " + texts);
                    }
                }
                Dialog latest = ShadowDialog.getLatestDialog();
                // A dialog is printed only once, the first time it is newest and showing. Dialogs
                // with no visible text are skipped.
                if (latest != null && latest != dialog && latest.isShowing() && !texts(latest.getWindow().getDecorView()).equals("[]")) {
                    dialog = latest;
                    System.out.println("  dialog: " + texts(latest.getWindow().getDecorView()));
                }
            }
        }

        private void open(Intent intent) {
            // An intent without a component, such as a browser or dialer action, is only reported,
            // not opened.
            if (intent.getComponent() == null) {
                System.out.println("  opens outside the app: " + intent.getAction() + " " + intent.getData());
                return;
            }
            String name = intent.getComponent().getClassName();
            System.out.println("-> " + name);
            try {
                Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
                screens.put(activity, "");
            } catch (Throwable t) {
                System.out.println("  " + name + " failed to start: " + t);
            }
        }

        private static String texts(View root) {
            List<String> out = new ArrayList<>();
            collect(root, out);
            return out.toString();
        }

        private static void collect(View view, List<String> out) {
            // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees
            // are skipped.
            if (!view.isShown()) {
                return;
            }
            // Blank texts are left out, so layout-only TextViews don't change the output.
            if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
                out.add(((TextView) view).getText().toString().trim());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
    }
}
