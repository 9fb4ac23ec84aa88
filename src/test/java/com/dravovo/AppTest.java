package com.dravovo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.dravovo.Spynnrider.ui.activity.RideActivity;
import com.dravovo.retrofit.ErrorActivity;
import com.dravovo.server.StandInServer;
import com.dravovo.util.Pref;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: a fresh stand-in server state and helpers to wait for its answers. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    /**
     * Shared by every test in the run; reset before each one.
     */
    protected static final StandInServer server = StandInServer.get();

    @Before
    public void resetState() throws Exception {
        server.reset();
        FirebaseDatabase.reset();
        FirebaseAuth.reset();
        server.setFirebaseAdmin(FirebaseAuth::updateEmail);
        // A screen left over from an earlier test would otherwise look open to the code that
        // checks these.
        ErrorActivity.activity = null;
        RideActivity.activity = null;
        // FileProvider keeps the folders it read once, and each test has app folders of its own
        Field folders = FileProvider.class.getDeclaredField("sCache");
        // Private static field reached by reflection; getDeclaredField throws NoSuchFieldException
        // if the library renames it.
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    /** Stores the seed rider's account (rider@example.com) in Pref, as a login would. */
    protected static void signInSeedRider() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Pref.setValue(context, "PREF_SESSION", "seedsession0001");
        Pref.setValue(context, "PREF_USER_ID", 1);
        Pref.setValue(context, "PREF_FNAME", "Asha");
        Pref.setValue(context, "PREF_LNAME", "Verma");
        Pref.setValue(context, "PREF_EMAIL", "rider@example.com");
        Pref.setValue(context, "PREF_PHONE", "9876543210");
        Pref.setValue(context, "PREF_AVATAR", "asha.jpg");
        Pref.setValue(context, "PREF_RATING", "4.8");
    }

    /** Types into a screen's field, as the rider would. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The error a screen shows on a field's wrapper, or null. */
    protected static String error(Activity activity, int wrapperId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(wrapperId)).getError();
        // getError() is null when no error shows; converted for plain string comparison.
        return error == null ? null : error.toString();
    }

    /** Runs the main looper until the condition holds, the way answers from the server arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        // A 10 s limit in wall time, checked before each looper pass.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // PAUSED looper: posted callbacks run only when idled here, so answers never arrive
            // without this call.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeping lets background threads post their answers to the looper between
                // passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
