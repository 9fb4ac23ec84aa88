package com.dravovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dravovo.Spynnrider.ui.activity.HomeActivity;
import com.dravovo.Spynnrider.ui.activity.LogInActivity;
import com.dravovo.responsebean.SearchAddressBean;
import com.dravovo.retrofit.ErrorActivity;
import com.dravovo.util.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The error screen RestClient opens for any answer but HTTP 200. */
public class ErrorScreenTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    /** A request through the app's client that the stand-in answers 404 (no such page). */
    private void requestMissingPage() {
        // A one-element array, because the anonymous callback can only change state held by an
        // effectively final local.
        final boolean[] answered = {false};
        DravovoApplication.getRestClient().getApiService().getAddress(server.baseUrl() + "no/such/page")
                .enqueue(new Callback<SearchAddressBean>() {
                    @Override
                    public void onResponse(Call<SearchAddressBean> call, Response<SearchAddressBean> response) {
                        assertEquals(404, response.code());
                        answered[0] = true;
                    }

                    @Override
                    public void onFailure(Call<SearchAddressBean> call, Throwable t) {
                        // A transport failure also ends the wait, so the test moves on instead of
                        // waiting on a request that will never be answered.
                        answered[0] = true;
                    }
                });
        waitFor(() -> answered[0]);
    }

    private Intent nextErrorScreen() {
        // Each getNextStartedActivity call removes one intent from the queue, so intents for other
        // screens are dropped along the way; an empty queue yields null.
        for (Intent next; (next = shadowApp.getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(ErrorActivity.class.getName())) return next;
        }
        return null;
    }

    private static String message(ErrorActivity screen) {
        return ((TextView) screen.findViewById(R.id.txtMessage)).getText().toString();
    }

    @Test
    public void nonOkAnswerShowsItsMessageOnceAndOkCloses() {
        signInSeedRider();
        requestMissingPage();
        Intent intent = nextErrorScreen();
        // The default is true, so a missing extra fails the check as surely as a true one.
        assertFalse(intent.getBooleanExtra("ARG_IS_LOGIN", true));
        ActivityController<ErrorActivity> controller = Robolectric.buildActivity(ErrorActivity.class, intent).setup();
        ErrorActivity screen = controller.get();
        assertEquals("Page Not Found", message(screen));

        // A second error while the screen shows opens no second one.
        requestMissingPage();
        assertNull(nextErrorScreen());

        screen.findViewById(R.id.btnOk).performClick();
        assertTrue(screen.isFinishing());
        // On a plain error, OK starts no other screen and leaves the stored rider id at 1.
        assertNull(shadowApp.getNextStartedActivity());
        assertEquals(1, Pref.getValue(app, "PREF_USER_ID", 0));

        // Once it has closed, the next error opens it again.
        controller.destroy();
        requestMissingPage();
        assertTrue(nextErrorScreen() != null);
    }

    @Test
    public void expiredSessionOkClearsAccountAndOpensLogin() {
        signInSeedRider();
        // A session value the server does not know, so the next request that carries it is
        // refused.
        Pref.setValue(app, "PREF_SESSION", "expired");
        // Home syncs the stored rider on resume; the server no longer knows the session.
        Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)).setup();
        Intent[] found = {null};
        // The request from HomeActivity completes in the background, so the lookup is repeated
        // until an ErrorActivity intent appears; the assignment inside the condition keeps that
        // intent.
        waitFor(() -> (found[0] = nextErrorScreen()) != null);
        Intent intent = found[0];
        // The default is false, so only an explicit true passes.
        assertTrue(intent.getBooleanExtra("ARG_IS_LOGIN", false));

        ErrorActivity screen = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
        assertEquals("Your session has expired. Please log in again.", message(screen));
        screen.findViewById(R.id.btnOk).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(0, Pref.getValue(app, "PREF_USER_ID", 0));
        assertNull(Pref.getValue(app, "PREF_SESSION", null));
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), login.getComponent().getClassName());
        // Plain equality, so any extra flag on the login intent fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }
}
