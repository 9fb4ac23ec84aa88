package com.dravovo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravovo.retrofit.ErrorActivity;
import com.dravovo.server.StandInServer;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;

import java.util.function.BooleanSupplier;

/** Base of the app's tests: a fresh stand-in server state and helpers to wait for its answers. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    protected static final StandInServer server = StandInServer.get();

    @Before
    public void resetState() {
        server.reset();
        FirebaseDatabase.reset();
        FirebaseAuth.reset();
        ErrorActivity.activity = null;
    }

    /** Runs the main looper until the condition holds, the way answers from the server arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
