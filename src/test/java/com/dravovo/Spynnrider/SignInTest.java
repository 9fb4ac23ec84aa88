/*
 * Robolectric tests of log in, forgotten password and password reset, driven by clicks and typed
 * text on the real screens. They then check field errors, message dialogs, stored preferences, the
 * Firebase user and the test server's records of push ids and reset codes. The next helper waits
 * for the intent an activity started and builds the new screen from that intent, so each step gets
 * the extras the app really sent. Message dialogs are detected by ShadowAlertDialog's latest
 * dialog changing and showing.
 */
package com.dravovo.Spynnrider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.dravovo.AppTest;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.ui.activity.ForgetPasswordActivity;
import com.dravovo.Spynnrider.ui.activity.HomeActivity;
import com.dravovo.Spynnrider.ui.activity.LogInActivity;
import com.dravovo.Spynnrider.ui.activity.ResetPasswordActivity;
import com.dravovo.Spynnrider.ui.activity.WelcomeActivity;
import com.dravovo.responsebean.LoginResponse;
import com.dravovo.util.Pref;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, forgotten password and password reset, through the app's screens. */
public class SignInTest extends AppTest {

    /**
     * The seed rider's email, which the server accepts with password123.
     */
    static final String EMAIL = "rider@example.com";

    /** Waits for a new message dialog and returns it. */
    static AlertDialog awaitDialog(AlertDialog before) {
        // Compares by identity: null accepts any shown dialog, while passing the current dialog
        // waits for a newer one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String text(AlertDialog dialog) {
        // Reads the same alert layout that the app's message dialogs use.
        return ((TextView) dialog.findViewById(R.id.txt_alert)).getText().toString();
    }

    /** The screen the activity started next, started the way the activity asked. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes what it returns, so the waiting loop keeps the captured
        // intent in the array.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // Building from the captured intent gives the new screen its real extras.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    static LogInActivity openLogIn() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btnLogin).performClick();
        return next(welcome, LogInActivity.class);
    }

    static void logIn(Activity login, String email, String password) {
        // type and error are inherited helpers for filling and reading a field.
        type(login, R.id.etLgemail, email);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Logs out through Home's drawer and opens the Log In screen from Welcome. */
    static LogInActivity logOut(HomeActivity home) {
        // Uses HomeTest's drawer helper, then confirms the logout dialog.
        HomeTest.tapDrawer(home, R.id.nav_Logout);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_alert).performClick();
        WelcomeActivity welcome = next(home, WelcomeActivity.class);
        welcome.findViewById(R.id.btnLogin).performClick();
        return next(welcome, LogInActivity.class);
    }

    /** Asks for a reset code on the forgotten-password screen; returns the Intent its dialog starts. */
    private Intent askForCode(String email) {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.etFpemail, email);
        // The success dialog's button is what starts the reset screen.
        forget.findViewById(R.id.btnSend).performClick();
        AlertDialog dialog = awaitDialog(null);
        assertEquals(forget.getString(R.string.sent_success), text(dialog));
        dialog.findViewById(R.id.btn_alert).performClick();
        Intent reset = shadowOf(forget).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        return reset;
    }

    @Test
    public void logInStoresTheAccountAndOpensHome() {
        // Location is granted before Home opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LogInActivity login = openLogIn();
        // An empty password is caught on the form, before any request.
        logIn(login, EMAIL, "");
        assertEquals(login.getString(R.string.enter_password), error(login, R.id.lgpasswordWrapper));

        logIn(login, EMAIL, "password123");
        HomeActivity home = next(login, HomeActivity.class);
        // The login reply is kept in preferences: session, user id, first name and state id.
        assertEquals("seedsession0001", Pref.getValue(login, "PREF_SESSION", ""));
        assertEquals(1, Pref.getValue(login, "PREF_USER_ID", 0));
        assertEquals("Asha", Pref.getValue(login, "PREF_FNAME", ""));
        assertEquals(5, Pref.getValue(login, "PREF_STATEID", -1));
        assertEquals(EMAIL, FirebaseAuth.getInstance().getCurrentUser().getEmail());

        // Home sends the install's push id with the Firebase uid, so the next login signs in to Firebase
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Home saves the Firebase uid once it has signed in; waiting on that makes sure the push
        // ids have been sent.
        waitFor(() -> uid.equals(Pref.getValue(home, "PREF_FIREBASE_USER_ID", "")));
        String token = FirebaseInstanceId.getInstance().getToken();
        // The server stores both the token and the uid for this email.
        assertArrayEquals(new String[]{token, uid}, server.pushIds(EMAIL));
        assertEquals(token, Pref.getValue(home, "PREF_PUSH_ID", ""));

        // Logging in again after logout must reach Home again.
        LogInActivity again = logOut(home);
        logIn(again, EMAIL, "password123");
        next(again, HomeActivity.class);
    }

    @Test
    public void logInChecksTheFormInOrderThenTheServer() {
        LogInActivity login = openLogIn();
        // The order is: email empty, then password empty, then email format, then password length,
        // as each call below fixes one field.
        logIn(login, "", "");
        assertEquals(login.getString(R.string.enter_email), error(login, R.id.lgEmailWrapper));
        logIn(login, "rider@example", "");
        assertEquals(login.getString(R.string.enter_password), error(login, R.id.lgpasswordWrapper));
        logIn(login, "rider@example", "short");
        assertEquals(login.getString(R.string.valid_email), error(login, R.id.lgEmailWrapper));
        logIn(login, EMAIL, "short");
        assertEquals(login.getString(R.string.description), error(login, R.id.lgpasswordWrapper));

        // A wrong password shows the server's message, opens nothing and stores no session.
        logIn(login, EMAIL, "password124");
        assertEquals("The email or password is incorrect.", text(awaitDialog(null)));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", Pref.getValue(login, "PREF_SESSION", ""));
    }

    @Test
    public void logInOnAnotherDeviceAsksThenSignsOutThere() throws Exception {
        // Logs in elsewhere first through the API with another token, so the server already has a
        // session for this email.
        LoginResponse other = DravovoApplication.getRestClient().getApiService()
                .customerLogin(EMAIL, "password123", 1, "other-device-token", 1).execute().body();
        LogInActivity login = openLogIn();
        logIn(login, EMAIL, "password123");
        AlertDialog ask = awaitDialog(null);
        assertEquals("You are signed in on another device. Sign out there and continue here?", text(ask));
        assertNull(shadowOf(login).getNextStartedActivity());

        // Confirming signs the other device out; the new session differs from the other one.
        ask.findViewById(R.id.btn_alert).performClick();
        next(login, HomeActivity.class);
        String session = Pref.getValue(login, "PREF_SESSION", "");
        assertNotEquals("", session);
        assertNotEquals(other.getSessionId(), session);
    }

    @Test
    public void forgotPasswordSendsACodeAndOpensTheResetScreen() {
        LogInActivity login = openLogIn();
        login.findViewById(R.id.tvForgetpassword).performClick();
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        type(forget, R.id.etFpemail, "rider@example");
        forget.findViewById(R.id.btnSend).performClick();
        assertEquals(forget.getString(R.string.valid_email), error(forget, R.id.fpEmailWrapper));
        assertNull(server.resetCode(EMAIL));

        // The extra loses the spaces but keeps the case, and the server's code is still found
        // under the lowercase address.
        type(forget, R.id.etFpemail, " Rider@Example.com ");
        forget.findViewById(R.id.btnSend).performClick();
        awaitDialog(null).findViewById(R.id.btn_alert).performClick();
        assertNotNull(server.resetCode(EMAIL));
        Intent reset = shadowOf(forget).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("Rider@Example.com", reset.getStringExtra("email"));
    }

    @Test
    public void forgotPasswordForAnUnknownEmailStaysWithTheServersMessage() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // With an empty field, the empty-email error comes first.
        forget.findViewById(R.id.btnSend).performClick();
        assertEquals(forget.getString(R.string.enter_email), error(forget, R.id.fpEmailWrapper));

        type(forget, R.id.etFpemail, "nobody@example.com");
        forget.findViewById(R.id.btnSend).performClick();
        AlertDialog dialog = awaitDialog(null);
        assertEquals("No account is registered with this email.", text(dialog));
        dialog.findViewById(R.id.btn_alert).performClick();
        // For an unknown email the screen stays where it is after the message.
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void resetPasswordTakesTheCodeOnceAndTheNextLoginTheNewPassword() {
        Intent intent = askForCode(EMAIL);
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        String code = server.resetCode(EMAIL);
        // Picks a code sure to be wrong: if the real code is 000000 it types 000001, otherwise
        // 000000.
        type(reset, R.id.etOtp, code.equals("000000") ? "000001" : "000000");
        type(reset, R.id.etNewPassword, "newpassword1");
        type(reset, R.id.etConfirmPassword, "newpassword1");
        reset.findViewById(R.id.btnResetPassword).performClick();
        // A refused code shows a toast, not a dialog.
        waitFor(() -> "The reset code is invalid or has expired.".equals(ShadowToast.getTextOfLatestToast()));

        type(reset, R.id.etOtp, code);
        reset.findViewById(R.id.btnResetPassword).performClick();
        // Waits for a dialog newer than the one already shown.
        AlertDialog done = awaitDialog(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(reset.getString(R.string.change_success), text(done));
        done.findViewById(R.id.btn_alert).performClick();
        LogInActivity login = next(reset, LogInActivity.class);

        logIn(login, EMAIL, "password123");
        // The old password is now refused.
        AlertDialog refused = awaitDialog(done);
        assertEquals("The email or password is incorrect.", text(refused));
        refused.findViewById(R.id.btn_alert).performClick();
        logIn(login, EMAIL, "newpassword1");
        next(login, HomeActivity.class);

        // Reuses the same intent with the used code. The count of 2 is the earlier wrong-code
        // toast plus this one, showing that the code works only once.
        ResetPasswordActivity again = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        type(again, R.id.etOtp, code);
        type(again, R.id.etNewPassword, "newpassword2");
        type(again, R.id.etConfirmPassword, "newpassword2");
        again.findViewById(R.id.btnResetPassword).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("The reset code is invalid or has expired.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetPasswordChecksCodeAndPasswordsBeforeSending() {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent().putExtra("email", EMAIL)).setup().get();
        reset.findViewById(R.id.btnResetPassword).performClick();
        // An empty code is checked first.
        assertEquals(reset.getString(R.string.enter_reset_code), error(reset, R.id.otpWrapper));
        type(reset, R.id.etOtp, "123456");
        type(reset, R.id.etNewPassword, "short");
        type(reset, R.id.etConfirmPassword, "short");
        reset.findViewById(R.id.btnResetPassword).performClick();
        // A short new password gets the password-rule message.
        assertEquals(reset.getString(R.string.description), error(reset, R.id.newPasswordWrapper));
        type(reset, R.id.etNewPassword, "newpassword1");
        type(reset, R.id.etConfirmPassword, "newpassword2");
        reset.findViewById(R.id.btnResetPassword).performClick();
        // Passwords that do not match are flagged on the confirm field.
        assertEquals(reset.getString(R.string.valid_password), error(reset, R.id.confirmPasswordWrapper));
    }
}
