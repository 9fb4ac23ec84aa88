/*
 * Lets a signed-in user change their password. onCreate binds the three password fields and the
 * buttons, then sets the mode from the ARG_FROM extra. onClick routes taps: isValidate checks the
 * fields locally, and changePasswordCall sends the request. On success, the returned verified flag
 * is stored in Pref and a dialog with request code 103 is shown; onPositiveButtonPressed then
 * closes the screen. Mode 1 offers Skip to HomeActivity and ignores back presses, mode 2 shows the
 * back arrow, and the static isBack flag carries that choice into onBackPressed.
 */
package com.dravovo.Spynnrider.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputLayout;
import com.dravovo.BaseActivity;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.util.Utils;
import com.dravovo.appinterface.AlertDialogListener;
import com.dravovo.responsebean.ChangePasswordBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.uc.SlcButton;
import com.dravovo.uc.SlcEditText;
import com.dravovo.uc.SlcTextView;
import com.dravovo.util.Pref;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, AlertDialogListener {

    ImageView imgBack;
    SlcTextView tvTitle;
    SlcButton btnResetPassword, btnSkip;
    TextInputLayout currentPasswordWrapper, newPasswordWrapper,
            confirmPasswordWrapper;
    SlcEditText etCurrentPassword, etNewPassword, etConfirmPassword;
    /**
     * Defaults to 0 when the extra is absent. Then neither mode branch runs, so Skip and the back
     * arrow keep their layout visibility, and isBack keeps whatever value it already held.
     */
    public int from;
    /**
     * Static, so the value outlives this instance and is shared by every ChangePasswordActivity.
     * It only changes when onCreate runs with mode 1 or 2.
     */
    public static boolean isBack=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        from = getIntent().getIntExtra("ARG_FROM", 0);
        tvTitle = findViewById(R.id.txtTitle);
        tvTitle.setText(R.string.changepasswordtitle);
        tvTitle.setGravity(Gravity.CENTER);
        imgBack=findViewById(R.id.imgBack);
        currentPasswordWrapper = findViewById(R.id.currentPasswordWrapper);
        newPasswordWrapper = findViewById(R.id.newPasswordWrapper);
        confirmPasswordWrapper = findViewById(R.id.confirmPasswordWrapper);
        etCurrentPassword = findViewById(R.id.etCurrentPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        btnResetPassword = findViewById(R.id.btnResetPassword);
        btnSkip= findViewById(R.id.btnSkip);
        btnResetPassword.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
        imgBack.setOnClickListener(this);

        // In mode 1, back presses do nothing, so the screen is left only by Skip or by confirming
        // the success dialog.
        if (from == 1) {
            btnSkip.setVisibility(View.VISIBLE);
            btnResetPassword.setText(getString(R.string.reset));
            imgBack.setVisibility(View.INVISIBLE);
            isBack=false;
        } else if (from == 2){
            btnSkip.setVisibility(View.GONE);
            btnResetPassword.setText(getString(R.string.update));
            isBack=true;
            imgBack.setVisibility(View.VISIBLE);
            imgBack.setOnClickListener(this);
        }

        // Each of the three watchers clears the error on its own wrapper after any edit. An error
        // set by isValidate therefore disappears on the user's next keystroke in that field.
        etCurrentPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                currentPasswordWrapper.setErrorEnabled(false);
            }
        });
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                newPasswordWrapper.setErrorEnabled(false);
            }
        });

        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmPasswordWrapper.setErrorEnabled(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnResetPassword:
                // The keyboard is closed before validation so the error text or the result dialog
                // is not hidden behind it.
                View view = ChangePasswordActivity.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The request is sent only when every check passes; a failed check leaves an error
                // on one field and sends nothing.
                if (isValidate())
                    changePasswordCall();
                break;

            case R.id.btnSkip:
                // finishAffinity closes this activity together with the activities beneath it in
                // the same task. HomeActivity is then started with CLEAR_TOP and NEW_TASK, so
                // pressing back from home cannot return here.
                finishAffinity();
                Intent intent = new Intent(ChangePasswordActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                startAnimation();
                break;

            case R.id.imgBack:
                hideKeyBord();
                // This only leaves the screen in mode 2, because onBackPressed ignores the press
                // while isBack is false.
                onBackPressed();
                break;

        }

    }

    private void changePasswordCall() {
        // When offline, the method returns without sending anything or showing a message of its
        // own.
        if (!isOnline()) {
            return;
        }
        // The user id is read from Pref, defaulting to 0. The passwords are sent trimmed, matching
        // the trimmed values that isValidate checked.
        DravovoApplication.getRestClient().getApiService()
                .changePasswordCustomer(Pref.getValue(this, "PREF_USER_ID", 0),
                        etCurrentPassword.getText().toString().trim(), etNewPassword.getText().toString().trim())
                .enqueue(new MyCallback<>(this, new RequestListener<ChangePasswordBean>() {
                    @Override
                    public void onResponse(Call<ChangePasswordBean> call, Response<ChangePasswordBean> response) {
                        hideProgress();
                        // For a non-successful HTTP status, the only effect is the hideProgress
                        // call above.
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                               Pref.setValue(ChangePasswordActivity.this, "PREF_IS_VERIFIED", response.body().getIsVerified().intValue());
                                // Request code 103 ties this dialog to the branch in
                                // onPositiveButtonPressed.
                                Utils.showDialog(ChangePasswordActivity.this,getString(R.string.change_success),getString(R.string.app_name),103);
                            } else {
                                response.body().showMessage(ChangePasswordActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ChangePasswordBean> call, Throwable t) {
                        hideProgress();
                    }
                }));
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so at most one field shows an
     * error. Example: current "abc", new "password1", confirm "password1". All three are
     * non-empty, and the new password has length 9, which is at least 8. The current password has
     * length 3, below 8, so the error goes on the current field. Lengths are measured after
     * trimming, so " abcdefg " counts as 7 and fails.
     */
    private boolean isValidate() {
        if (TextUtils.isEmpty(etCurrentPassword.getText().toString().trim())) {
            showError(currentPasswordWrapper, etCurrentPassword, getString(R.string.enter_oldpassword));
            return false;
        } else if (TextUtils.isEmpty(etNewPassword.getText().toString().trim())) {
            showError(newPasswordWrapper, etNewPassword, getString(R.string.enter_newpassword));
            return false;
        } else if (TextUtils.isEmpty(etConfirmPassword.getText().toString().trim())) {
            showError(confirmPasswordWrapper, etConfirmPassword, getString(R.string.enter_confirmpassword));
            return false;
        }
        else if (etNewPassword.getText().toString().trim().length() < 8) {
            showError(newPasswordWrapper, etNewPassword, getString(R.string.description));
            return false;
        } else if (etCurrentPassword.getText().toString().trim().length() < 8) {
            showError(currentPasswordWrapper, etCurrentPassword, getString(R.string.description));
            return false;
        } else if (!etNewPassword.getText().toString().trim().equals(etConfirmPassword.getText().toString().trim())) {
            showError(confirmPasswordWrapper, etConfirmPassword, getString(R.string.valid_password));
            return false;
        }else {
        return true;
    }
    }


    @Override
    public void onPositiveButtonPressed(int reqCode) {
        // In mode 1, HomeActivity is opened with the enter and exit animations before this screen
        // finishes. In any other mode, the screen just finishes and returns to the previous one.
        if (reqCode == 103) {
            if(from==1)
            {
                startActivity(new Intent(this, HomeActivity.class));
                overridePendingTransition(R.anim.enter,R.anim.exit);
            }
            finish();

        }
    }

    @Override
    public void onNegativeButtonPressed(int reqCode) {

    }

    @Override
    public void onBackPressed() {
        // When isBack is false, the press is swallowed: neither the default handling nor finish
        // runs.
        if(isBack)
        {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        finish();
    }
    }

    @Override
    protected void onDestroy() {
        // If a view still holds focus while the activity is torn down, its soft keyboard is hidden
        // first.
        View view = ChangePasswordActivity.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.onDestroy();

    }
}
