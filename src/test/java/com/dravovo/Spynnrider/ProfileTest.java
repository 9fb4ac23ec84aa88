/*
 * Robolectric tests for the rider's profile screens, run against the test server and helpers
 * inherited from AppTest (server, signInSeedRider, waitFor, type, error). Each test signs in,
 * opens Home and then EditProfileActivity from the drawer header, and builds every sub-screen from
 * the Intent the shadow captured, using next() or openProfile(). Robolectric does not pass results
 * between activities, so the tests hand result codes back with receiveResult. Changes are checked
 * in two places: in Pref, and on the server through a fresh login or direct API calls.
 */
package com.dravovo.Spynnrider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dravovo.AppTest;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.ui.activity.ChangePasswordActivity;
import com.dravovo.Spynnrider.ui.activity.EditAddressActivity;
import com.dravovo.Spynnrider.ui.activity.EditInfoActivity;
import com.dravovo.Spynnrider.ui.activity.EditProfileActivity;
import com.dravovo.Spynnrider.ui.activity.HomeActivity;
import com.dravovo.Spynnrider.ui.activity.LogInActivity;
import com.dravovo.responsebean.LoginResponse;
import com.dravovo.responsebean.SyncCustomerBean;
import com.dravovo.util.Pref;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class ProfileTest extends AppTest {

    /**
     * The Robolectric application, so Pref reads and writes here use the same storage as the
     * activities under test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The text is trimmed, so a field showing surrounding spaces still compares equal to the bare
     * value.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    /** Waits for a message dialog, presses its button and gives its message. */
    private static String pressDialog() {
        // The dialog can appear only after a server reply, so this polls until one is showing. The
        // txt_alert check makes sure the latest dialog is a message dialog and not some other
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_alert) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.txt_alert)).getText().toString();
        // Tests assert that a screen is finishing only after this press, so the message has to be
        // dismissed first.
        dialog.findViewById(R.id.btn_alert).performClick();
        return text;
    }

    /** The drawable resource the view's picture was decoded from, or -1 for a picture loaded from a file. */
    private static int pictureResId(ImageView view) {
        // The cast assumes the view holds a BitmapDrawable; any other drawable type throws a
        // ClassCastException instead of returning.
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    private static LoginResponse login(String email, String password) throws Exception {
        // Calls the login API directly and synchronously, bypassing the UI, so tests can read what
        // the server has stored for the account.
        return DravovoApplication.getRestClient().getApiService().customerLogin(email, password, 1, "", 0).execute().body();
    }

    /** The profile opened from Home's drawer header once Home's sync (with its states) has arrived. */
    private EditProfileActivity openProfile(HomeActivity activity) {
        // A non-empty service-type list in Pref is the sign that Home's sync has finished.
        // Clicking before that would open the profile without the sync's data.
        waitFor(() -> !Pref.getValue(context, "PREF_SERVICE_TYPE_LIST", "").isEmpty());
        activity.findViewById(R.id.editProfile).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Home matches this request code when the profile's result is handed back later.
        assertEquals(5008, started.requestCode);
        assertEquals(EditProfileActivity.class.getName(), started.intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the captured Intent, so
        // the extras Home attached reach the profile.
        return Robolectric.buildActivity(EditProfileActivity.class, started.intent).setup().get();
    }

    /** Builds the screen just started for a result with the Intent it was started with. */
    private static <T extends Activity> T next(Activity from, Class<T> type, int requestCode) {
        // Each call pops the next queued start, so earlier starts that were never read would be
        // returned first; that is why tests clear the queue where needed.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    @Test
    public void basicInfoIsCheckedStoredAndShownOnHome() throws Exception {
        LogInActivity login = SignInTest.openLogIn();
        SignInTest.logIn(login, SignInTest.EMAIL, "password123");
        HomeActivity home = SignInTest.next(login, HomeActivity.class);
        // Waits until the server holds a non-empty second push id for this email, so the sign-in's
        // registration has finished before the profile is edited.
        waitFor(() -> !server.pushIds(SignInTest.EMAIL)[1].isEmpty());
        EditProfileActivity profile = openProfile(home);
        assertEquals("Asha Verma", text(profile, R.id.txtName));
        assertEquals("4.8", text(profile, R.id.txtNoRating));

        profile.findViewById(R.id.btnBasicInfo).performClick();
        EditInfoActivity info = next(profile, EditInfoActivity.class, 5013);
        assertEquals("987 654 3210", text(info, R.id.etPhone));
        // A lone space counts as an empty first name, so the update stops at the first-name check
        // and shows its message in the wrapper.
        type(info, R.id.etFirstname, " ");
        info.findViewById(R.id.btn_update).performClick();
        assertEquals(context.getString(R.string.enter_firstname), error(info, R.id.firstnameWrapper));

        type(info, R.id.etFirstname, "Meera");
        type(info, R.id.retEmail, "meera@example.com");
        info.findViewById(R.id.btn_update).performClick();
        // The phone was shown as "987 654 3210" but is stored in Pref as "9876543210", with the
        // spaces removed.
        assertEquals(context.getString(R.string.editInfo_success), pressDialog());
        assertTrue(info.isFinishing());
        assertEquals("Meera", Pref.getValue(context, "PREF_FNAME", ""));
        assertEquals("9876543210", Pref.getValue(context, "PREF_PHONE", ""));

        // The result set by EditInfo is passed to the profile by hand, then the profile's result
        // to Home, which then shows the new first name next to the unchanged last name.
        shadowOf(profile).receiveResult(new Intent(profile, EditInfoActivity.class), shadowOf(info).getResultCode(), null);
        profile.findViewById(R.id.imgBack).performClick();
        assertTrue(profile.isFinishing());
        shadowOf(home).receiveResult(new Intent(home, EditProfileActivity.class), shadowOf(profile).getResultCode(), null);
        assertEquals("Meera Verma", text(home, R.id.userName));

        // the Firebase account moved with the email, so logging in with it opens Home
        shadowOf(home).clearNextStartedActivities();
        LogInActivity again = SignInTest.logOut(home);
        SignInTest.logIn(again, "meera@example.com", "password123");
        SignInTest.next(again, HomeActivity.class);
        // The new first name comes back from the server on a fresh login, not only from the
        // earlier local write.
        assertEquals("Meera", Pref.getValue(context, "PREF_FNAME", ""));
    }

    @Test
    public void basicInfoChecksRunInOrderAndTheServerRefusesATakenEmail() throws Exception {
        signInSeedRider();
        EditInfoActivity info = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        // Several fields are wrong at once. Each click reports only the first failing check, so
        // fixing them one at a time walks the order: last name, empty email, email format
        // ("asha@example" fails), then phone (five digits fail).
        type(info, R.id.etLastname, "");
        type(info, R.id.retEmail, "");
        type(info, R.id.etPhone, "98765");
        info.findViewById(R.id.btn_update).performClick();
        assertEquals(context.getString(R.string.enter_lastname), error(info, R.id.lastnameWrapper));
        type(info, R.id.etLastname, "Verma");
        info.findViewById(R.id.btn_update).performClick();
        assertEquals(context.getString(R.string.enter_email), error(info, R.id.emailWrapper));
        type(info, R.id.retEmail, "asha@example");
        info.findViewById(R.id.btn_update).performClick();
        assertEquals(context.getString(R.string.valid_email), error(info, R.id.emailWrapper));
        type(info, R.id.retEmail, "rohan@example.com");
        info.findViewById(R.id.btn_update).performClick();
        assertEquals(context.getString(R.string.valid_phone), error(info, R.id.phoneWrapper));

        // An empty phone passes the local checks, and it is later saved as an empty value. The "x"
        // default at the end shows the key exists with "" rather than being absent.
        type(info, R.id.etPhone, "");
        info.findViewById(R.id.btn_update).performClick();
        // Every local check passes here, but the server refuses an email another account already
        // uses. The error arrives as a toast, and the stored email stays unchanged.
        waitFor(() -> "This email is already registered.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("rider@example.com", Pref.getValue(context, "PREF_EMAIL", ""));

        // Submitting the rider's own email again is accepted.
        type(info, R.id.retEmail, "rider@example.com");
        info.findViewById(R.id.btn_update).performClick();
        assertEquals(context.getString(R.string.editInfo_success), pressDialog());
        assertEquals("", Pref.getValue(context, "PREF_PHONE", "x"));
    }

    /** The camera app saves the picture (or none) through the Uri it was handed; the cropper's result comes back. */
    private void takePhoto(EditProfileActivity profile, BufferedImage picture) throws Exception {
        // The camera Intent must carry a content Uri, served by the FileProvider registered in the
        // test. The picture is written through that Uri's file descriptor, as a camera app would;
        // a null picture leaves nothing written.
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        if (picture != null) {
            try (OutputStream out = new FileOutputStream(context.getContentResolver().openFileDescriptor(output, "w").getFileDescriptor())) {
                ImageIO.write(picture, "jpg", out);
            }
        }
        // RESULT_OK comes with null data because the photo is delivered through the Uri, not the
        // result Intent.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        // The cropper activity really runs on the crop Intent, so the result code and data handed
        // back to the profile are the ones it produced itself.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(profile).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void photoFromTheCameraIsCroppedAndUploaded() throws Exception {
        signInSeedRider();
        // Registers the FileProvider so the content Uri given to the camera can be opened for
        // writing.
        Robolectric.setupContentProvider(FileProvider.class);
        EditProfileActivity profile = openProfile(Robolectric.buildActivity(HomeActivity.class).setup().get());
        profile.findViewById(R.id.userImg).performClick();
        // The first tap on the picture asks for the CAMERA permission with request code 6007
        // instead of starting the camera.
        ShadowActivity.PermissionsRequest request = shadowOf(profile).getLastRequestedPermission();
        assertEquals(6007, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Drops anything started so far, so takePhoto's first read is the camera Intent.
        shadowOf(profile).clearNextStartedActivities();

        // Denied with "never ask again": only the settings can change it.
        profile.onRequestPermissionsResult(6007, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.camera_permission_message),
                ((TextView) dialog.findViewById(R.id.txt_alert)).getText().toString());
        // The dialog's button opens this app's details page in the system settings, the only place
        // a permanently denied permission can be changed.
        dialog.findViewById(R.id.btn_alert).performClick();
        Intent settings = shadowOf(profile).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + context.getPackageName(), settings.getData().toString());

        // The permission is granted in the shadow so the activity's own check passes. The granted
        // callback then starts the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        profile.onRequestPermissionsResult(6007, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // a camera that saves no picture: the cropper can't read it and the rider is told
        takePhoto(profile, null);
        assertEquals(context.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());

        // The permission is held now, so this tap starts the camera directly, and takePhoto reads
        // it as the next started activity.
        profile.findViewById(R.id.userImg).performClick();
        // A 400 by 200 photo is taken, yet the stored avatar checked below is 300 by 300.
        takePhoto(profile, new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB));

        // the profile shows the cropped picture instead of the placeholder, also once the upload is done
        waitFor(() -> pictureResId(profile.userImg) == -1);
        // "asha.jpg" is the seed rider's avatar; a different value means the upload has finished
        // and Pref was updated.
        waitFor(() -> !Pref.getValue(context, "PREF_AVATAR", "").equals("asha.jpg"));
        // Runs any UI work still queued after the upload, so the check below sees the final
        // picture and not an intermediate state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, pictureResId(profile.userImg));
        String avatar = Pref.getValue(context, "PREF_AVATAR", "");
        // The avatar name stored locally must match the one the server returns on login.
        assertEquals(avatar, login("rider@example.com", "password123").getAvatar());
        BufferedImage stored = ImageIO.read(new ByteArrayInputStream(server.media(avatar)));
        assertEquals(300, stored.getWidth());
        assertEquals(300, stored.getHeight());
        // The profile reports RESULT_OK to its caller after the photo change.
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
    }

    @Test
    public void addressStateComesFromTheSyncAndTheServerKeepsIt() throws Exception {
        signInSeedRider();
        EditProfileActivity profile = openProfile(Robolectric.buildActivity(HomeActivity.class).setup().get());
        profile.findViewById(R.id.btnAddressInfo).performClick();
        // The address screen is started with the same request code, 5013, as the basic-info
        // screen.
        EditAddressActivity address = next(profile, EditAddressActivity.class, 5013);
        type(address, R.id.etaddress1Edit, "5 Marine Drive");
        type(address, R.id.etcityEdit, "Mumbai");
        type(address, R.id.etZipcodeEdit, "400002");
        // The state is left empty. That check reports through a message dialog rather than a field
        // error, and the screen stays open.
        address.findViewById(R.id.btn_updateEdit).performClick();
        assertEquals(context.getString(R.string.enter_state), pressDialog());
        assertFalse(address.isFinishing());

        address.findViewById(R.id.etStateEdit).performClick();
        Dialog states = ShadowDialog.getLatestDialog();
        ListView list = states.findViewById(R.id.list_view);
        // The picker lists the three states from the sync; position 1 is Maharashtra.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Maharashtra, India", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        assertEquals("Maharashtra, India", text(address, R.id.etStateEdit));

        address.findViewById(R.id.btn_updateEdit).performClick();
        assertEquals(context.getString(R.string.editAddress_success), pressDialog());
        assertTrue(address.isFinishing());
        // The picked entry's id, 6, is stored in Pref and sent to the server, as the login below
        // confirms.
        assertEquals(6, Pref.getValue(context, "PREF_STATEID", -1));
        assertEquals("Mumbai", Pref.getValue(context, "PREF_CITY", ""));
        LoginResponse stored = login("rider@example.com", "password123");
        assertEquals("5 Marine Drive", stored.getAddress1());
        assertEquals("400002", stored.getZipcode());
        assertEquals(6, stored.getStateId().intValue());
    }

    @Test
    public void addressChecksRunInOrderWithTheStoredStateChosen() throws Exception {
        signInSeedRider();
        // Values are set in Pref before the screen is built, so it opens prefilled. Stored state
        // id 5 is shown as "Gujarat, India" from the passed list.
        Pref.setValue(context, "PREF_ADDRESS1", "12 CG Road");
        Pref.setValue(context, "PREF_STATEID", 5);
        Pref.setValue(context, "PREF_ZIPCODE", "380009");
        // Fetches the state list straight from the sync API and passes it as the ARG_STATE_LIST
        // extra, in place of the list that comes through the profile.
        ArrayList<SyncCustomerBean.State> states = new ArrayList<>(DravovoApplication.getRestClient().getApiService()
                .userSync(1, 0, 61, com.dravovo.util.Utils.getCurrentDate()).execute().body().getState());
        EditAddressActivity address = Robolectric.buildActivity(EditAddressActivity.class,
                new Intent(context, EditAddressActivity.class).putExtra("ARG_STATE_LIST", states)).setup().get();
        assertEquals("Gujarat, India", text(address, R.id.etStateEdit));
        // No city was stored in Pref, so once address1 is fixed the city check fails next.
        type(address, R.id.etaddress1Edit, " ");
        address.findViewById(R.id.btn_updateEdit).performClick();
        assertEquals(context.getString(R.string.enter_address1), error(address, R.id.address1WrapperEdit));
        type(address, R.id.etaddress1Edit, "12 CG Road");
        address.findViewById(R.id.btn_updateEdit).performClick();
        assertEquals(context.getString(R.string.enter_city), error(address, R.id.cityWrapperEdit));
        type(address, R.id.etcityEdit, "Ahmedabad");
        // A five-digit zip fails the format check with valid_zipcode, while an empty zip gives the
        // separate enter_zipcode message.
        type(address, R.id.etZipcodeEdit, "38000");
        address.findViewById(R.id.btn_updateEdit).performClick();
        assertEquals(context.getString(R.string.valid_zipcode), error(address, R.id.zipCodeWrapperEdit));
        type(address, R.id.etZipcodeEdit, "");
        address.findViewById(R.id.btn_updateEdit).performClick();
        assertEquals(context.getString(R.string.enter_zipcode), error(address, R.id.zipCodeWrapperEdit));

        type(address, R.id.etZipcodeEdit, "380001");
        address.findViewById(R.id.btn_updateEdit).performClick();
        assertEquals(context.getString(R.string.editAddress_success), pressDialog());
        // The state was never changed, so the prefilled id 5 is what gets sent.
        assertEquals(5, login("rider@example.com", "password123").getStateId().intValue());
        assertEquals("380001", Pref.getValue(context, "PREF_ZIPCODE", ""));
    }

    @Test
    public void addressOffersOnlyTheConfiguredCountrysStatesAndSendsThePickedOne() throws Exception {
        signInSeedRider();
        Pref.setValue(context, "PREF_ADDRESS1", "8 MI Road");
        Pref.setValue(context, "PREF_CITY", "Jaipur");
        Pref.setValue(context, "PREF_STATEID", 5);
        Pref.setValue(context, "PREF_ZIPCODE", "302001");
        ArrayList<SyncCustomerBean.State> states = new ArrayList<>(DravovoApplication.getRestClient().getApiService()
                .userSync(1, 0, 61, com.dravovo.util.Utils.getCurrentDate()).execute().body().getState());
        // the saved state is one of another country, named as a state of India listed after it
        states.get(0).setCountryId(2);
        states.get(2).setName("Gujarat");
        EditAddressActivity address = Robolectric.buildActivity(EditAddressActivity.class,
                new Intent(context, EditAddressActivity.class).putExtra("ARG_STATE_LIST", states)).setup().get();
        // The saved state no longer belongs to the configured country, so the field starts empty.
        // The matching name on entry 2 is not used to pick a state.
        assertEquals("", text(address, R.id.etStateEdit));
        address.findViewById(R.id.etStateEdit).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // Only the two entries of the configured country remain. Position 1 is the renamed entry,
        // shown as its name plus ", India", and its id, 7, is what reaches the server.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("Gujarat, India", text(address, R.id.etStateEdit));
        address.findViewById(R.id.btn_updateEdit).performClick();
        assertEquals(context.getString(R.string.editAddress_success), pressDialog());
        assertEquals(7, login("rider@example.com", "password123").getStateId().intValue());
    }

    @Test
    public void passwordIsCheckedOnTheServerAndTheNextLoginTakesTheNewOne() throws Exception {
        signInSeedRider();
        EditProfileActivity profile = openProfile(Robolectric.buildActivity(HomeActivity.class).setup().get());
        profile.findViewById(R.id.btnChangePw).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // ARG_FROM 2 marks the change as coming from the profile, which hides the skip button and
        // labels the action "update".
        assertEquals(2, intent.getIntExtra("ARG_FROM", 0));
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        assertEquals(View.GONE, change.findViewById(R.id.btnSkip).getVisibility());
        assertEquals(context.getString(R.string.update), text(change, R.id.btnResetPassword));

        // Every local check passes with these values; only the server knows the current password
        // is wrong. It answers with a toast, and the screen stays open.
        type(change, R.id.etCurrentPassword, "password124");
        type(change, R.id.etNewPassword, "newsecret99");
        type(change, R.id.etConfirmPassword, "newsecret99");
        change.findViewById(R.id.btnResetPassword).performClick();
        waitFor(() -> "Your old password is incorrect.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(change.isFinishing());

        type(change, R.id.etCurrentPassword, "password123");
        change.findViewById(R.id.btnResetPassword).performClick();
        assertEquals(context.getString(R.string.change_success), pressDialog());
        assertTrue(change.isFinishing());
        // After the change, the old password fails on the server and the new one succeeds.
        assertFalse(login("rider@example.com", "password123").isSuccess());
        assertTrue(login("rider@example.com", "newsecret99").isSuccess());
    }

    @Test
    public void passwordChecksRunInOrder() throws Exception {
        signInSeedRider();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(context, ChangePasswordActivity.class).putExtra("ARG_FROM", 2)).setup().get();
        // The title is expected to be centred when the screen is opened with ARG_FROM 2.
        assertEquals(Layout.Alignment.ALIGN_CENTER, ((TextView) change.findViewById(R.id.txtTitle)).getLayout().getAlignment());
        // current, new, confirm, the wrapper that shows the message, the message
        Object[][] steps = {
                {"", "", "", R.id.currentPasswordWrapper, R.string.enter_oldpassword},
                {"password123", "", "", R.id.newPasswordWrapper, R.string.enter_newpassword},
                {"password123", "short", "", R.id.confirmPasswordWrapper, R.string.enter_confirmpassword},
                {"password123", "short", "short", R.id.newPasswordWrapper, R.string.description},
                {"pass", "newsecret99", "newsecret99", R.id.currentPasswordWrapper, R.string.description},
                {"password123", "newsecret99", "newsecret98", R.id.confirmPasswordWrapper, R.string.valid_password},
        };
        // Each row is typed into all three fields before the click, so only the checks that run
        // before that row's failing check pass.
        for (Object[] step : steps) {
            type(change, R.id.etCurrentPassword, (String) step[0]);
            type(change, R.id.etNewPassword, (String) step[1]);
            type(change, R.id.etConfirmPassword, (String) step[2]);
            change.findViewById(R.id.btnResetPassword).performClick();
            assertEquals(context.getString((Integer) step[4]), error(change, (Integer) step[3]));
        }
        // None of the rows reached the server, so the original password still works.
        assertTrue(login("rider@example.com", "password123").isSuccess());
        change.findViewById(R.id.imgBack).performClick();
        assertTrue(change.isFinishing());
    }
}
