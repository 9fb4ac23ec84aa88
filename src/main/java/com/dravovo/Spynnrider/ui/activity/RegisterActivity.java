/*
 * Runs sign-up as two panels on one screen. The email step validates the address locally and asks
 * the server to verify it. A success stores the verified email, fills the state choices from the
 * answer and swaps to the details panel. The details step checks names, phone, password, address,
 * state and zip in a fixed order. It then sends them, with the verified email and an optional
 * cropped camera photo, through CustomerRegistrationApi. Photo capture waits for the camera
 * permission and resumes once it is granted, and the success dialog's button leads to the login
 * screen.
 */
package com.dravovo.Spynnrider.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.dravovo.BaseActivity;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.util.Config;
import com.dravovo.Spynnrider.util.SpinnerDialog;
import com.dravovo.Spynnrider.util.Utils;
import com.dravovo.appinterface.AlertDialogListener;
import com.dravovo.responsebean.RegisterBean;
import com.dravovo.responsebean.SyncDriverBean;
import com.dravovo.responsebean.VerifyBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.retrofit.multipart.CustomerRegistrationApi;
import com.dravovo.uc.SlcButton;
import com.dravovo.uc.SlcEditText;
import com.dravovo.uc.SlcTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.okhttp.Response;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import retrofit2.Call;

/**
 * Sign-up in two steps on one screen: the email, which the server must find free (its answer
 * also brings the states), then the account's details with an optional photo. Success goes on to
 * the login.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, AlertDialogListener {
    private ImageView imgBack;
    private SlcTextView tvTitle, tvEmail, etState;
    private LinearLayout llEmailStep, llFormStep;
    private CircleImageView userImg;
    private SlcButton btnNext, btnRegister;
    private TextInputLayout emailWrapper, firstnameWrapper, lastnameWrapper, phoneWrapper, passwordWrapper,
            confirmPasswordWrapper, address1Wrapper, address2Wrapper, cityWrapper, stateWrapper, zipCodeWrapper;
    private SlcEditText etEmail, etFirstname, etLastname, etPhone, etPassword, etConfirmPassword,
            etAddress1, etAddress2, etCity, etZipcode;

    /**
     * Set only after a successful verify; registerCall sends this value, not the email field's
     * current text.
     */
    private String email;
    /**
     * Replaced whole by setStates; its indexes line up with mState.
     */
    private List<SyncDriverBean.State> stateList = new ArrayList<>();
    /**
     * Labels of stateList, same order: "Name, Country".
     */
    private ArrayList<String> mState = new ArrayList<>();
    /**
     * Stays -1 until the rider picks a state, then holds the chosen state's id, which isFormValid
     * requires.
     */
    private Integer selectId = -1;
    /**
     * Null until a photo is taken; it holds the camera's cache file first and the cropped result
     * after that.
     */
    private File selectedFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        tvTitle = findViewById(R.id.txtTitle);
        tvTitle.setText(R.string.sign_up);
        imgBack = findViewById(R.id.imgBack);
        llEmailStep = findViewById(R.id.llEmailStep);
        llFormStep = findViewById(R.id.llFormStep);
        tvEmail = findViewById(R.id.tvEmail);
        userImg = findViewById(R.id.userImg);
        etState = findViewById(R.id.etState);
        btnNext = findViewById(R.id.btnNext);
        btnRegister = findViewById(R.id.btnRegister);
        emailWrapper = findViewById(R.id.emailWrapper);
        firstnameWrapper = findViewById(R.id.firstnameWrapper);
        lastnameWrapper = findViewById(R.id.lastnameWrapper);
        phoneWrapper = findViewById(R.id.phoneWrapper);
        passwordWrapper = findViewById(R.id.passwordWrapper);
        confirmPasswordWrapper = findViewById(R.id.confirmPasswordWrapper);
        address1Wrapper = findViewById(R.id.address1Wrapper);
        address2Wrapper = findViewById(R.id.address2Wrapper);
        cityWrapper = findViewById(R.id.cityWrapper);
        stateWrapper = findViewById(R.id.stateWrapper);
        zipCodeWrapper = findViewById(R.id.zipCodeWrapper);
        etEmail = findViewById(R.id.etEmail);
        etFirstname = findViewById(R.id.etFirstname);
        etLastname = findViewById(R.id.etLastname);
        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        etAddress1 = findViewById(R.id.etAddress1);
        etAddress2 = findViewById(R.id.etAddress2);
        etCity = findViewById(R.id.etCity);
        etZipcode = findViewById(R.id.etZipcode);

        imgBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        userImg.setOnClickListener(this);
        etState.setOnClickListener(this);

        clearErrorOnEdit(etEmail, emailWrapper);
        clearErrorOnEdit(etFirstname, firstnameWrapper);
        clearErrorOnEdit(etLastname, lastnameWrapper);
        clearErrorOnEdit(etPhone, phoneWrapper);
        clearErrorOnEdit(etPassword, passwordWrapper);
        clearErrorOnEdit(etConfirmPassword, confirmPasswordWrapper);
        clearErrorOnEdit(etAddress1, address1Wrapper);
        clearErrorOnEdit(etAddress2, address2Wrapper);
        clearErrorOnEdit(etCity, cityWrapper);
        clearErrorOnEdit(etState, stateWrapper);
        clearErrorOnEdit(etZipcode, zipCodeWrapper);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                hideKeyBord();
                onBackPressed();
                break;
            case R.id.btnNext:
                hideKeyBord();
                if (isEmailValid()) {
                    verifyCall();
                }
                break;
            case R.id.userImg:
                openCamera();
                break;
            case R.id.etState:
                // The dialog lists mState, and the chosen position indexes stateList because
                // setStates fills both in the same order; before a verify, both lists are empty.
                new SpinnerDialog(RegisterActivity.this, mState, etState, new SpinnerDialog.OnItemlClick() {
                    @Override
                    public void onClick(int position) {
                        selectId = stateList.get(position).getId();
                        // Focus moves on to the zip code, the field after the state.
                        etZipcode.requestFocus();
                    }
                }).show();
                break;
            case R.id.btnRegister:
                hideKeyBord();
                if (isFormValid()) {
                    registerCall();
                }
                break;
        }
    }

    private boolean isEmailValid() {
        if (TextUtils.isEmpty(etEmail.getText().toString().trim())) {
            showError(emailWrapper, etEmail, getString(R.string.enter_email));
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString().trim()).matches()) {
            showError(emailWrapper, etEmail, getString(R.string.valid_email));
            return false;
        }
        return true;
    }

    private void verifyCall() {
        if (!isOnline()) {
            return;
        }
        // Sends the trimmed email; the server's success flag decides whether the address may be
        // used for the account.
        DravovoApplication.getRestClient().getApiService().verify(etEmail.getText().toString().trim())
                .enqueue(new MyCallback<>(this, new RequestListener<VerifyBean>() {
                    @Override
                    public void onResponse(Call<VerifyBean> call, retrofit2.Response<VerifyBean> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                email = etEmail.getText().toString().trim();
                                setStates(response.body().getStates());
                                tvEmail.setText(email);
                                showForm(true);
                            } else {
                                // The server's refusal message shows under the email field, like a
                                // local error, and the screen stays on the email step.
                                showError(emailWrapper, etEmail, response.body().getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VerifyBean> call, Throwable t) {
                    }
                }));
    }

    private void setStates(List<SyncDriverBean.State> states) {
        // The list from the answer itself becomes stateList, and mState is cleared and rebuilt so
        // a second verify does not append duplicates.
        stateList = states;
        mState.clear();
        for (SyncDriverBean.State state : states) {
            String label = state.getName();
            // COUNTRY_IDS and COUNTRY_NAMES are parallel arrays, and the index of the matching id
            // picks the name. A state whose country id sits at index 2 is labelled with its name,
            // ", " and COUNTRY_NAMES[2]; with no match, the label is the name alone.
            for (int j = 0; j < Config.COUNTRY_IDS.length; j++) {
                if (Config.COUNTRY_IDS[j].equals(state.getCountryId())) {
                    label = label + ", " + Config.COUNTRY_NAMES[j];
                    break;
                }
            }
            mState.add(label);
        }
    }

    private void showForm(boolean show) {
        // Only one panel is visible at a time; onBackPressed reads the details panel's visibility
        // to decide where back goes.
        llEmailStep.setVisibility(show ? View.GONE : View.VISIBLE);
        llFormStep.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The checks and messages of EditInfoActivity (names, optional phone of at least 10 digits),
     * ChangePasswordActivity (password) and EditAddressActivity (address), in that order.
     */
    private boolean isFormValid() {
        // Formatting is stripped first, so the 10-character minimum counts only what
        // convertPhoneWithOutFormate leaves; an empty phone skips the check.
        String phone = Utils.convertPhoneWithOutFormate(etPhone.getText().toString().trim());
        String password = etPassword.getText().toString().trim();
        String zipcode = etZipcode.getText().toString().trim();
        if (TextUtils.isEmpty(etFirstname.getText().toString().trim())) {
            showError(firstnameWrapper, etFirstname, getString(R.string.enter_firstname));
            return false;
        } else if (TextUtils.isEmpty(etLastname.getText().toString().trim())) {
            showError(lastnameWrapper, etLastname, getString(R.string.enter_lastname));
            return false;
        } else if (!phone.isEmpty() && phone.length() < 10) {
            showError(phoneWrapper, etPhone, getString(R.string.valid_phone));
            return false;
        } else if (TextUtils.isEmpty(password)) {
            showError(passwordWrapper, etPassword, getString(R.string.enter_password));
            return false;
        } else if (TextUtils.isEmpty(etConfirmPassword.getText().toString().trim())) {
            showError(confirmPasswordWrapper, etConfirmPassword, getString(R.string.enter_confirmpassword));
            return false;
        } else if (password.length() < 8) {
            showError(passwordWrapper, etPassword, getString(R.string.description));
            return false;
        } else if (!password.equals(etConfirmPassword.getText().toString().trim())) {
            showError(confirmPasswordWrapper, etConfirmPassword, getString(R.string.valid_password));
            return false;
        } else if (TextUtils.isEmpty(etAddress1.getText().toString().trim())) {
            showError(address1Wrapper, etAddress1, getString(R.string.enter_address1));
            return false;
        } else if (TextUtils.isEmpty(etCity.getText().toString().trim())) {
            showError(cityWrapper, etCity, getString(R.string.enter_city));
            return false;
        } else if (selectId == -1) {
            Utils.showDialog(RegisterActivity.this, getString(R.string.enter_state), getString(R.string.app_name), 101);
            return false;
        } else if (TextUtils.isEmpty(zipcode)) {
            showError(zipCodeWrapper, etZipcode, getString(R.string.enter_zipcode));
            return false;
        } else if (zipcode.length() < getResources().getInteger(R.integer.zip_min_value) || zipcode.length() > getResources().getInteger(R.integer.zip_max_value)) {
            showError(zipCodeWrapper, etZipcode, getString(R.string.valid_zipcode));
            return false;
        }
        return true;
    }

    private void registerCall() {
        if (!isOnline()) {
            return;
        }
        // The verified email is sent rather than etEmail's text. The state goes as its id in text
        // form and the phone without formatting; selectedFile is null when no photo was taken.
        new CustomerRegistrationApi(this, etFirstname.getText().toString().trim(), etLastname.getText().toString().trim(),
                email, etPassword.getText().toString().trim(), etAddress1.getText().toString().trim(),
                etAddress2.getText().toString().trim(), etCity.getText().toString().trim(), String.valueOf(selectId),
                etZipcode.getText().toString().trim(), Utils.convertPhoneWithOutFormate(etPhone.getText().toString().trim()),
                selectedFile, new CustomerRegistrationApi.CallbackResponse() {
            @Override
            public void onResponse(boolean success, String message, RegisterBean bean) {
                // isOnline() opened the progress dialog, so each callback path closes it first.
                hideProgress();
                if (bean.isSuccess()) {
                    // Code 105 routes the dialog's button to onPositiveButtonPressed, which moves
                    // on to the login screen.
                    Utils.showDialog(RegisterActivity.this, getString(R.string.register_success), getString(R.string.app_name), 105);
                } else {
                    bean.showMessage(RegisterActivity.this);
                }
            }

            @Override
            public void onError(Response response) {
                hideProgress();
                showToast(getString(R.string.something_wrong));
            }
        }).execute();
    }

    private void openCamera() {
        // When a permission is missing, the request goes out under 6007, and
        // onRequestPermissionsResult calls this method again after a full grant.
        if (checkCameraPermission(this)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The same cache file is reused each time, so a new photo overwrites the previous one.
            selectedFile = new File(getCacheDir(), "register.png");
            // The camera app writes through a content URI from FileProvider, and getUriForFile
            // throws when no provider the app declares has this authority and covers the file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", selectedFile));
            startActivityForResult(intent, 1004);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the system gives when the request is interrupted, is
        // ignored, and any single denial ends here without a retry.
        if (requestCode == 6007 && grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            openCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1004 is the camera's answer; the photo goes to the cropper, whose result returns
        // under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            // Square, at least 300x300, as for the profile photo.
            CropImage.activity(Uri.fromFile(selectedFile))
                    .setAspectRatio(3, 3)
                    .setMinCropResultSize(300, 300)
                    .start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            // selectedFile now points at the cropped image, which registerCall uploads and userImg
            // previews.
            selectedFile = new File(CropImage.getActivityResult(data).getUri().getPath());
            Utils.uploadImg(this, selectedFile.getAbsolutePath(), R.drawable.userprofile, userImg);
        }
    }

    @Override
    public void onPositiveButtonPressed(int code) {
        // 105: the account exists; the rider logs in with it.
        if (code == 105) {
            startActivity(new Intent(RegisterActivity.this, LogInActivity.class));
            startAnimation();
            // finish removes the sign-up screen, so back from the login screen does not return
            // here.
            finish();
        }
    }

    @Override
    public void onNegativeButtonPressed(int code) {

    }

    @Override
    public void onBackPressed() {
        // From the details, back returns to the email step.
        if (llFormStep.getVisibility() == View.VISIBLE) {
            showForm(false);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
