/*
 * Launches the splash screen as the launcher would and follows what it does. It replaces the
 * stored push token during launch, then after a three-second delay it syncs with the server. The
 * sync routes to the welcome or home screen, shows an update or error dialog, or does nothing when
 * offline. Most cases pair launch with afterSync. afterSync advances the main looper past the
 * delay, waits until an activity is started or a different alert dialog becomes the latest, and
 * returns the started intent, or null when a dialog ended the sync. Config.dialogRequired and the
 * server's version pair are set before launch to choose the path.
 */
package com.dravovo.Spynnrider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.dravovo.AppTest;
import com.dravovo.Spynnrider.ui.activity.HomeActivity;
import com.dravovo.Spynnrider.ui.activity.LogInActivity;
import com.dravovo.Spynnrider.ui.activity.SplashActivity;
import com.dravovo.Spynnrider.ui.activity.WelcomeActivity;
import com.dravovo.Spynnrider.util.Config;
import com.dravovo.retrofit.ErrorActivity;
import com.dravovo.util.Pref;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The start: Splash (push token, sync, update prompts, routing), then Welcome. */
public class StartTest extends AppTest {

    /**
     * Used by every test for package lookups, strings and the preferences the screens read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The launcher activity from the manifest, started as the launcher starts it. */
    private SplashActivity launch() {
        // The package's launch intent carries the launcher's action and category, as a cold start
        // from the home screen would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** Lets the splash's three seconds pass, then waits for its sync to open a screen or a dialog. */
    private static Intent afterSync(SplashActivity splash, AlertDialog before) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowActivity shadow = shadowOf(splash);
        // before is the alert dialog that was latest before this launch. Comparing by identity
        // lets a repeat launch ignore a dialog left over from an earlier one. peek leaves the
        // intent queued, so the line below returns it, or null when only a dialog appeared.
        waitFor(() -> shadow.peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadow.getNextStartedActivity();
    }

    private static String dialogText(int id) {
        // Reads a view of whichever alert dialog is now the latest, so it must be called right
        // after that dialog is shown.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void noStoredUserGoesToWelcomeWhoseButtonOpensLogin() {
        Config.dialogRequired = true;
        Pref.setValue(context, "PREF_PUSH_ID", "old-token");
        SplashActivity splash = launch();
        // The old token is replaced during launch itself, before any delay has run, by the
        // Firebase token.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Pref.getValue(context, "PREF_PUSH_ID", null));

        // At 100 ms short of the three seconds, nothing has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        Intent welcome = afterSync(splash, null);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // The splash finishes itself once it routes on.
        assertTrue(splash.isFinishing());

        WelcomeActivity screen = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        screen.findViewById(R.id.btnLogin).performClick();
        assertEquals(LogInActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedUserGoesHome() {
        // With a rider stored, the same sync routes to home instead of welcome.
        signInSeedRider();
        SplashActivity splash = launch();

        Intent home = afterSync(splash, null);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Masking out just these two flags ignores any others the intent carries, while still
        // requiring both of them to be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK,
                home.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(splash.isFinishing());
        // Building the home screen from that intent checks that it can start with what the splash
        // passes.
        Robolectric.buildActivity(HomeActivity.class, home).setup();
    }

    @Test
    public void mandatoryUpdateOpensStoreAndSyncsAgainOnReturn() {
        // With this version pair, the sync ends in an update dialog that cannot be cancelled.
        server.setAppVersions(62, 62);
        SplashActivity splash = launch();

        assertNull(afterSync(splash, null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.update_message), dialogText(R.id.txt_alert));
        assertEquals(context.getString(R.string.update), dialogText(R.id.btn_alert));
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.btn_alert).performClick();
        ShadowActivity.IntentForResult store = shadowOf(splash).getNextStartedActivityForResult();
        // The store is opened for a result under request code 1009, so returning from it reaches
        // the splash's result handling.
        assertEquals(1009, store.requestCode);
        assertEquals(Intent.ACTION_VIEW, store.intent.getAction());
        // The store link ends with the app's own package id.
        assertTrue(store.intent.getData().toString().endsWith("id=" + context.getPackageName()));

        // Back from the store, still outdated: the dialog shows again and nothing opens.
        shadowOf(splash).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Drains every intent still queued. None may name a component, so no screen of the app was
        // opened.
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent());
        }
    }

    @Test
    public void optionalUpdatePromptsOnceThenOpensTheApp() {
        Config.dialogRequired = true;
        // This pair gives an optional prompt with a cancel button. Cancelling routes on to
        // welcome.
        server.setAppVersions(62, 55);
        SplashActivity splash = launch();

        assertNull(afterSync(splash, null));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.update_message), dialogText(R.id.txt_alert));
        assertEquals(context.getString(R.string.cancel), dialogText(R.id.btn_alertcancle));
        prompt.findViewById(R.id.btn_alertcancle).performClick();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The next start opens the app without asking again.
        Intent next = afterSync(launch(), prompt);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());

        // An up-to-date start re-arms the prompt; Update, then back from the store: the app opens.
        server.setAppVersions(61, 55);
        afterSync(launch(), prompt);
        server.setAppVersions(62, 55);
        SplashActivity third = launch();
        assertNull(afterSync(third, prompt));
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(prompt, again);
        again.findViewById(R.id.btn_alert).performClick();
        ShadowActivity.IntentForResult store = shadowOf(third).getNextStartedActivityForResult();
        assertEquals(1009, store.requestCode);
        // Returning from the store, here with RESULT_OK, routes on to welcome without another
        // dialog.
        shadowOf(third).receiveResult(store.intent, Activity.RESULT_OK, null);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
        assertEquals(again, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unreachedOrFailingServerOffersTheSyncAgain() {
        // The first failure gives the generic something_wrong dialog, whose button runs the sync
        // again.
        server.setDown(0);
        SplashActivity splash = launch();
        assertNull(afterSync(splash, null));
        AlertDialog unreached = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.something_wrong), dialogText(R.id.txt_alert));

        // Switching to 503 before the retry makes the second sync open ErrorActivity and also show
        // a fresh retry dialog.
        server.setDown(503);
        unreached.findViewById(R.id.btn_alert).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != unreached);
        assertEquals(ErrorActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        // Clearing the failure lets the next retry route normally.
        server.setDown(null);
        retry.findViewById(R.id.btn_alert).performClick();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineStaysOnSplash() {
        // With no active network, neither a screen nor a dialog appears, even after five seconds
        // of looper time.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        try {
            // The real sleep gives background work time to post its result before the final idle,
            // so a late route or dialog would still be caught.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(splash.isFinishing());
    }
}
