/*
 * Drives sign-up through Robolectric from the welcome screen's sign-up button into the register
 * screen's two steps: an email the server checks, then a details form with an optional photo and a
 * state picker. openRegister starts most cases and verified adds the email step. fill, pickState
 * and takePhoto then set the form before the register button is pressed. Each test reads the
 * outcome from a field's error text, the latest dialog, the next started activity, or the
 * preferences stored after logging in. The last cases call the shared Utils helpers directly, with
 * a register screen used only as the Context.
 */
package com.dravovo.Spynnrider;

import static com.dravovo.Spynnrider.SignInTest.awaitDialog;
import static com.dravovo.Spynnrider.SignInTest.logIn;
import static com.dravovo.Spynnrider.SignInTest.next;
import static com.dravovo.Spynnrider.SignInTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dravovo.AppTest;
import com.dravovo.Spynnrider.ui.activity.HomeActivity;
import com.dravovo.Spynnrider.ui.activity.LogInActivity;
import com.dravovo.Spynnrider.ui.activity.RegisterActivity;
import com.dravovo.Spynnrider.ui.activity.WelcomeActivity;
import com.dravovo.Spynnrider.util.Utils;
import com.dravovo.util.Pref;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

/** Sign-up from the welcome screen: the email checked by the server, then the account's details. */
public class SignUpTest extends AppTest {

    /**
     * Builds a fully set-up welcome screen and clicks its sign-up button. The welcome screen and
     * the expected class go to next, and its result is returned as the register screen, so each
     * call gives a fresh screen with an empty form.
     */
    private RegisterActivity openRegister() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btnSignup).performClick();
        return next(welcome, RegisterActivity.class);
    }

    /** Step one: an email the server finds free; the details step shows it. */
    private RegisterActivity verified(String email) {
        RegisterActivity register = openRegister();
        type(register, R.id.etEmail, email);
        register.findViewById(R.id.btnNext).performClick();
        // The email check completes after the click returns, so waitFor polls until the details
        // step becomes visible. An assertion made straight after the click could still find the
        // step hidden.
        waitFor(() -> register.findViewById(R.id.llFormStep).getVisibility() == View.VISIBLE);
        assertEquals(email, ((TextView) register.findViewById(R.id.tvEmail)).getText().toString());
        return register;
    }

    /**
     * Passes every text field on each call, with the last name, address and city held fixed. The
     * validation test can then change one value between submissions and resend an otherwise valid
     * form. An empty string is typed like any other value.
     */
    private static void fill(RegisterActivity r, String first, String phone, String password, String confirm, String zip) {
        type(r, R.id.etFirstname, first);
        type(r, R.id.etLastname, "Shah");
        type(r, R.id.etPhone, phone);
        type(r, R.id.etPassword, password);
        type(r, R.id.etConfirmPassword, confirm);
        type(r, R.id.etAddress1, "7 Ashram Road");
        type(r, R.id.etCity, "Mumbai");
        type(r, R.id.etZipcode, zip);
    }

    /** Picks a state in the SpinnerDialog the state field opens. */
    private static void pickState(RegisterActivity r, int position) {
        r.findViewById(R.id.etState).performClick();
        // The picker is taken as the most recently shown dialog, so this must run right after the
        // click with no other dialog opened in between. position indexes the dialog's list; for
        // example, 1 gives the field text "Maharashtra, India" in the first test.
        Dialog picker = ShadowDialog.getLatestDialog();
        shadowOf((ListView) picker.findViewById(R.id.list_view)).performItemClick(position);
    }

    /** The optional photo: the camera's picture, cropped square by the cropper the screen starts. */
    private static void takePhoto(RegisterActivity r) throws Exception {
        // Registers the FileProvider so that the content Uri the screen puts in EXTRA_OUTPUT can
        // be opened for writing below.
        Robolectric.setupContentProvider(FileProvider.class);
        // With the camera permission already granted, tapping the avatar leads straight to the
        // capture intent checked next.
        shadowOf(r.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        r.findViewById(R.id.userImg).performClick();
        Intent camera = shadowOf(r).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri picture = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", picture.getScheme());
        // Stands in for the camera app by writing a 400 by 300 PNG into the file behind the
        // content Uri. The result intent delivered below is null, so the screen can only find the
        // picture in that file.
        try (OutputStream out = new FileOutputStream(r.getContentResolver().openFileDescriptor(picture, "w").getFileDescriptor())) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(r).receiveResult(camera, Activity.RESULT_OK, null);
        // The camera result makes the register screen start the cropper, whose intent is taken
        // here.
        Intent crop = shadowOf(r).getNextStartedActivity();
        // Only create is run on the cropper. The result code and intent it holds by then are
        // handed back to the register screen as the crop's answer.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        shadowOf(r).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void signUpCreatesAnAccountThatLogsIn() throws Exception {
        RegisterActivity register = openRegister();
        type(register, R.id.etEmail, "rider@example.com");
        register.findViewById(R.id.btnNext).performClick();
        // An address the server already holds fails the first step with the server's message on
        // the email wrapper, and the details step stays hidden.
        waitFor(() -> "This email is already registered.".equals(error(register, R.id.emailWrapper)));
        assertEquals(View.GONE, register.findViewById(R.id.llFormStep).getVisibility());

        // A new address passes. The photo, form and state are then set in that order before
        // registering.
        RegisterActivity fresh = verified("neha@example.com");
        takePhoto(fresh);
        fill(fresh, "Neha", "98765 43210", "secret123", "secret123", "400001");
        pickState(fresh, 1);
        assertEquals("Maharashtra, India", ((TextView) fresh.findViewById(R.id.etState)).getText().toString());
        fresh.findViewById(R.id.btnRegister).performClick();
        // awaitDialog is given the alert dialog seen before the click, here none, so it waits for
        // the success dialog.
        AlertDialog done = awaitDialog(null);
        assertEquals(fresh.getString(R.string.register_success), text(done));
        // Dismissing the success dialog is followed by the login screen that next expects.
        done.findViewById(R.id.btn_alert).performClick();

        LogInActivity login = next(fresh, LogInActivity.class);
        logIn(login, "neha@example.com", "secret123");
        next(login, HomeActivity.class);
        // The stored profile reflects what was sent. The phone typed as "98765 43210" comes back
        // as "9876543210", state position 1 is stored as id 6, and the uploaded photo leaves an
        // avatar name starting with avatar_.
        assertEquals("Neha", Pref.getValue(login, "PREF_FNAME", ""));
        assertEquals("9876543210", Pref.getValue(login, "PREF_PHONE", ""));
        assertEquals(6, Pref.getValue(login, "PREF_STATEID", -1));
        assertEquals("400001", Pref.getValue(login, "PREF_ZIPCODE", ""));
        assertTrue(Pref.getValue(login, "PREF_AVATAR", "").startsWith("avatar_"));
    }

    @Test
    public void signUpChecksTheDetailsAsTheProfileScreensDo() {
        RegisterActivity r = verified("neha@example.com");
        // Each submission fixes the previous fault and introduces the next one, so each asserted
        // error is the only fault in the form.
        fill(r, "", "", "secret123", "secret123", "400001");
        r.findViewById(R.id.btnRegister).performClick();
        assertEquals(r.getString(R.string.enter_firstname), error(r, R.id.firstnameWrapper));
        fill(r, "Neha", "98765", "secret123", "secret123", "400001");
        r.findViewById(R.id.btnRegister).performClick();
        // A five-digit phone is rejected, while the empty phone used in the later passes is
        // accepted.
        assertEquals(r.getString(R.string.valid_phone), error(r, R.id.phoneWrapper));
        fill(r, "Neha", "", "secret1", "secret1", "400001");
        r.findViewById(R.id.btnRegister).performClick();
        // A seven-character password fails with the description text, while the nine-character
        // secret123 passes everywhere else.
        assertEquals(r.getString(R.string.description), error(r, R.id.passwordWrapper));
        fill(r, "Neha", "", "secret123", "secret124", "400001");
        r.findViewById(R.id.btnRegister).performClick();
        // Both passwords have the same length but different text, and the error goes on the
        // confirm field, not the password field.
        assertEquals(r.getString(R.string.valid_password), error(r, R.id.confirmPasswordWrapper));
        fill(r, "Neha", "", "secret123", "secret123", "400001");
        r.findViewById(R.id.btnRegister).performClick();
        // A missing state is reported in an alert dialog rather than on a field. The state picked
        // next stays set for the remaining passes.
        assertEquals(r.getString(R.string.enter_state), text(awaitDialog(null)));
        pickState(r, 0);
        fill(r, "Neha", "", "secret123", "secret123", "40000");
        r.findViewById(R.id.btnRegister).performClick();
        // A five-digit zip code is rejected where the six digits of 400001 are accepted.
        assertEquals(r.getString(R.string.valid_zipcode), error(r, R.id.zipCodeWrapper));

        // The phone is optional: with no phone the account is made.
        fill(r, "Neha", "", "secret123", "secret123", "400001");
        // The latest alert dialog is captured before the click, so awaitDialog waits for the
        // success dialog and not the earlier state message.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        r.findViewById(R.id.btnRegister).performClick();
        assertEquals(r.getString(R.string.register_success), text(awaitDialog(before)));
    }

    @Test
    public void theSharedEmailPatternWantsADomain() {
        // The pattern needs a domain after the @, so a bare local part followed by @ does not
        // match.
        assertTrue(Utils.Email_address_pattern.matcher("neha@example.com").matches());
        assertFalse(Utils.Email_address_pattern.matcher("neha@").matches());
    }

    @Test
    public void aSecondSharedProgressDialogLeavesNoneShowing() {
        Activity screen = openRegister();
        Utils.showProgress(screen);
        Dialog first = ShadowDialog.getLatestDialog();
        // A second showProgress opens another dialog. The first one's handle is kept so both can
        // be checked after a single hideProgress.
        Utils.showProgress(screen);
        Utils.hideProgress();
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSharedPictureHelpersTellFailuresAndNameRealPlaces() {
        Activity screen = openRegister();
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        // On success the helper returns the file name it was given.
        assertEquals("photo.jpg", Utils.downloadImage(screen, picture, "photo.jpg"));
        // A file that cannot be written gives no name.
        assertNull(Utils.downloadImage(screen, picture, "no/such/folder/photo.jpg"));
        // Both Utils classes, the Spynnrider one and com.dravovo.util, must give the same null for
        // a path whose folders do not exist.
        assertNull(com.dravovo.util.Utils.downloadImage(screen, picture, "no/such/folder/photo.jpg"));
        assertFalse(Utils.ConvertImage(screen, picture, "no/such/folder/photo.jpg"));
        // The media scanner is told of real places.
        assertNotNull(Utils.getImageCaptured("photo.jpg", screen));
        assertNotNull(com.dravovo.util.Utils.getImageCaptured("photo.jpg", screen));
        for (Intent sent : shadowOf(screen.getApplication()).getBroadcastIntents())
            assertFalse(sent.getData() != null && sent.getData().getPath().contains("file:"));
    }
}
