/*
 * Shows the rider's profile screen, with name, rating and avatar read from stored preferences, and
 * sends taps on to screens for basic info, address, password, ratings and trusted contacts.
 * Tapping the avatar starts a chain: a camera permission check, a camera capture into a cache
 * file, a crop step, and then a multipart upload whose returned avatar name is saved back into
 * preferences. The selectedFile field carries the image along that chain. It first points at the
 * capture target and later at the cropped output. A successful sub-edit or avatar upload sets
 * RESULT_OK, so the screen that opened this one can tell something changed.
 */
package com.dravovo.Spynnrider.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.dravovo.BaseActivity;
import com.dravovo.Spynnrider.Adapter.AlertMenuListener;
import com.dravovo.Spynnrider.R;
import com.dravovo.appinterface.AlertDialogListener;
import com.dravovo.responsebean.ChangeProfileBean;
import com.dravovo.retrofit.multipart.ChangeAvatarApi;
import com.dravovo.uc.SlcButton;
import com.dravovo.uc.SlcTextView;
import com.dravovo.ui.activity.RatingsListActivity;
import com.dravovo.util.Pref;
import com.dravovo.util.Utils;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class EditProfileActivity extends BaseActivity implements View.OnClickListener, AlertMenuListener {

    public ImageView imgIcon;
    public SlcButton btnBasicInfo;
    public SlcButton btnAddressInfo;
    public SlcButton btnChangePw;
    public SlcTextView txtTitle, txtName, txtNoRating;
    public CircleImageView userImg;
    /**
     * Both the basic-info and the address screens use this request code, and onActivityResult does
     * not tell them apart: an OK result from either one just marks this activity's own result OK.
     */
    public static final int CODE_EDIT_ADDRESS = 5013;
    private LinearLayout rlRating;
    public SlcButton btnTrustedContact;
    /**
     * openCamera sets this to the fixed capture file, a successful crop replaces it with the
     * cropper's output path, and uploadAvtarCall reads it to decide whether there is anything to
     * send.
     */
    private File selectedFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        imgIcon = findViewById(R.id.imgBack);
        txtTitle = findViewById(R.id.txtTitle);
        userImg = findViewById(R.id.userImg);
        txtName = findViewById(R.id.txtName);
        btnBasicInfo = findViewById(R.id.btnBasicInfo);
        btnAddressInfo = findViewById(R.id.btnAddressInfo);
        btnChangePw = findViewById(R.id.btnChangePw);
        rlRating = findViewById(R.id.rlRating);
        btnTrustedContact = findViewById(R.id.btnTrustedContact);
        txtNoRating = findViewById(R.id.txtNoRating);

        txtTitle.setText(R.string.editprofile);

        imgIcon.setOnClickListener(this);
        userImg.setOnClickListener(this);
        btnBasicInfo.setOnClickListener(this);
        btnAddressInfo.setOnClickListener(this);
        btnChangePw.setOnClickListener(this);
        rlRating.setOnClickListener(this);
        btnTrustedContact.setOnClickListener(this);

        // The stored avatar value is a file name appended to a fixed media base path. If it is
        // empty or the load fails, the bundled default profile drawable is shown instead.
        Picasso.get().load("https://admin.sample-host.example/public/media/customers/" + Pref.getValue(this, "PREF_AVATAR", "")).error(R.drawable.userprofile).into(userImg);
        // First and last name are joined with one space before capitalizing, so with both
        // preferences missing the text passed in is a single space.
        txtName.setText(Utils.capitalize(Pref.getValue(this, "PREF_FNAME", "") + " " + Pref.getValue(this, "PREF_LNAME", "")));
        // The rating is shown exactly as stored, and an absent preference gives an empty label.
        txtNoRating.setText(Pref.getValue(this, "PREF_RATING", ""));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.userImg:
                // openCamera checks permission itself. If the check fails, nothing starts here,
                // and a later full grant that arrives in onRequestPermissionsResult under 6007
                // calls openCamera again.
                openCamera();
                break;

            case R.id.btnBasicInfo:
                Intent edit = new Intent(EditProfileActivity.this, EditInfoActivity.class);
                // A result is requested so that a saved edit can pass through onActivityResult as
                // RESULT_OK.
                startActivityForResult(edit, CODE_EDIT_ADDRESS);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;

            case R.id.btnAddressInfo:
                Intent addressInfo = new Intent(EditProfileActivity.this, EditAddressActivity.class);
                // Forwards the state list this activity was started with, unchanged, to the
                // address editor; if that extra is absent, null is passed on.
                addressInfo.putExtra("ARG_STATE_LIST", getIntent().getSerializableExtra("ARG_STATE_LIST"));
                startActivityForResult(addressInfo, CODE_EDIT_ADDRESS);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;

            case R.id.btnChangePw:
                Intent cgpw = new Intent(EditProfileActivity.this, ChangePasswordActivity.class);
                cgpw.putExtra("ARG_FROM", 2);
                startActivity(cgpw);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            case R.id.rlRating:
                // Ratings and trusted contacts open without requesting a result and without the
                // enter/exit transition the other buttons use.
                startActivity(new Intent(EditProfileActivity.this, RatingsListActivity.class));
                break;

            case R.id.btnTrustedContact:
                startActivity(new Intent(EditProfileActivity.this, TrustedContactActivity.class));
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is set after super so it replaces the default transition of the
        // closing activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 6007 is handled. An empty permissions array means the request was
            // cancelled before the user answered, so nothing is shown.
            case 6007: {
                if (permissions.length == 0) {
                    return;
                }
                // Check if all grant result is allowed
                boolean isAllGranted = true;
                // For example, grantResults {GRANTED, DENIED} stops at the second entry with
                // isAllGranted false.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                // Check if all permission is granted
                if (!isAllGranted) {
                    boolean showSettingsDialog = false;
                    // Loop all item in array
                    for (String permission : permissions) {
                        // A permission that can still show a rationale was denied once and may be
                        // asked again, so it is only logged. One with no rationale that is still
                        // not granted is treated as permanently denied, and only that case raises
                        // the settings dialog.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            com.dravovo.Spynnrider.util.Utils.logPrint("denied" + permission);
                        } else {
                            if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                                com.dravovo.Spynnrider.util.Utils.logPrint("allowed" + permission);
                            } else {
                                com.dravovo.Spynnrider.util.Utils.logPrint("set to never ask again" + permission);
                                showSettingsDialog = true;
                            }
                        }
                    }
                    if (showSettingsDialog) {
                        com.dravovo.Spynnrider.util.Utils.showDialogPermission(EditProfileActivity.this,
                                getString(R.string.camera_permission_message),
                                getString(R.string.permission),
                                getString(R.string.go_to_setting), new AlertDialogListener() {
                                    @Override
                                    public void onPositiveButtonPressed(int code) {
                                        // Both buttons clear the inherited showDialog flag; only
                                        // the positive one opens the app's system settings.
                                        showDialog = false;
                                        redirectSetting(EditProfileActivity.this);
                                    }

                                    @Override
                                    public void onNegativeButtonPressed(int code) {
                                        showDialog = false;
                                    }
                                });
                    }
                } else {
                    // With everything granted, openCamera runs again, and its permission check now
                    // passes, so the capture launches.
                    openCamera();
                }
            }
        }
    }

    private void openCamera() {
        if (checkCameraPermission(this)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The same fixed file name in the app's own cache is used for every capture, so a new
            // photo overwrites the earlier one. The camera app writes it through this app's
            // FileProvider, which grants it this one file only.
            selectedFile = new File(getCacheDir(), "profile.png");
            // The authority is the package name plus ".fileprovider", which has to match a
            // provider declared for this app or getUriForFile throws.
            Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", selectedFile);
            if (photoUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Request code 1004 ties this capture to the branch in onActivityResult that
                // starts the cropper.
                startActivityForResult(intent, 1004);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The result is read before resultCode is checked because both the success URI and the
            // error come from the same object.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                selectedFile = new File(result.getUri().getPath());
                // The preview is set from the local cropped file before the upload starts, so the
                // new picture shows at once whatever the server later answers.
                Utils.uploadImg(this, selectedFile.getAbsolutePath(), R.drawable.userprofile, userImg);
                uploadAvtarCall();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                // Nothing is uploaded, so the user is told the photo could not be used.
                showToast(getString(R.string.something_wrong));
            }
        } else if (requestCode == 1004 && resultCode == RESULT_OK) {
            // The cropper reads the file the camera just wrote. An aspect of 3:3 is square, like
            // 1:1, and crops under 300x300 pixels are refused. Its result comes back under
            // CROP_IMAGE_ACTIVITY_REQUEST_CODE to the first branch.
            CropImage.activity(Uri.fromFile(selectedFile))
                    .setAspectRatio(3, 3)
                    .setMinCropResultSize(300, 300)
                    .start(this);
        } else if (requestCode == CODE_EDIT_ADDRESS && resultCode == RESULT_OK) {
            // Success from a sub-editor is passed up, so this screen's caller also sees RESULT_OK.
            setResult(RESULT_OK);
        }
    }

    private void uploadAvtarCall() {
        // When offline, nothing is sent and selectedFile stays as it is.
        if (isOnline()) {
            if (selectedFile != null && selectedFile.exists()) {
                new ChangeAvatarApi(this, "customer/change_avatar/", selectedFile, new ChangeAvatarApi.CallbackResponse() {
                    @Override
                    public void onResponse(boolean isSuccess, String errorMsg, ChangeProfileBean responseObj) {
                        hideProgress();
                        // isSuccess reports whether the call itself succeeded, and
                        // responseObj.isSuccess gives the server's verdict. Only when both are
                        // true is the local file deleted, the new avatar name stored and the
                        // result set OK. A refusal from the server shows its message instead.
                        if (isSuccess) {
                            if (responseObj.isSuccess()) {
                                if (selectedFile != null) {
                                    selectedFile.delete();
                                }
                                Pref.setValue(EditProfileActivity.this, "PREF_AVATAR", responseObj.getAvatar());
                                setResult(RESULT_OK);
                            } else {
                                responseObj.showMessage(EditProfileActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onError(Response response) {
                        hideProgress();
                    }
                }).execute();
            } else {
                hideProgress();
            }
        }
    }

    /**
     * Required by AlertMenuListener; this screen takes no action for any code.
     */
    @Override
    public void onPositiveButtonClicked(int code) {

    }


}
