/*
 * Collects a reset code and a new password, checks them on the device, sends them with the email
 * extra to the reset API, and on success shows a dialog whose positive button leads back to the
 * login. A button click runs isValidate and, only if every check passes, resetPasswordCall. The
 * dialog is shown with code 104, and onPositiveButtonPressed acts only on that code, which ties
 * the API result to the navigation.
 */
package com.dravovo.Spynnrider.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dravovo.BaseActivity;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.util.Utils;
import com.dravovo.appinterface.AlertDialogListener;
import com.dravovo.responsebean.BaseBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.uc.SlcButton;
import com.dravovo.uc.SlcEditText;
import com.dravovo.uc.SlcTextView;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sets a new password with the code emailed to the address in the "email" extra, then returns to
 * the login.
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, AlertDialogListener {
    private ImageView imgBack;
    private SlcTextView tvTitle, tvInfo;
    private SlcButton btnResetPassword;
    private TextInputLayout otpWrapper, newPasswordWrapper, confirmPasswordWrapper;
    private SlcEditText etOtp, etNewPassword, etConfirmPassword;
    /**
     * Read once from the launching intent; shown in the info text and sent with the reset request,
     * so both use the same value.
     */
    private String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Must run before the info text below is formatted, since that text is built from this
        // value.
        email = getIntent().getStringExtra("email");
        tvTitle = findViewById(R.id.txtTitle);
        tvTitle.setText(R.string.reset_password_title);
        tvInfo = findViewById(R.id.tvResetInfo);
        tvInfo.setText(getString(R.string.reset_password_info, email));
        imgBack = findViewById(R.id.imgBack);
        otpWrapper = findViewById(R.id.otpWrapper);
        newPasswordWrapper = findViewById(R.id.newPasswordWrapper);
        confirmPasswordWrapper = findViewById(R.id.confirmPasswordWrapper);
        etOtp = findViewById(R.id.etOtp);
        etNewPassword = findViewById(R.id.etNewPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        btnResetPassword = findViewById(R.id.btnResetPassword);
        imgBack.setOnClickListener(this);
        btnResetPassword.setOnClickListener(this);
        // Pairs each input with the same wrapper that isValidate passes to showError for it.
        clearErrorOnEdit(etOtp, otpWrapper);
        clearErrorOnEdit(etNewPassword, newPasswordWrapper);
        clearErrorOnEdit(etConfirmPassword, confirmPasswordWrapper);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // The keyboard is hidden before leaving, so it does not stay open over the
                // previous screen.
                hideKeyBord();
                onBackPressed();
                break;
            case R.id.btnResetPassword:
                hideKeyBord();
                if (isValidate()) {
                    resetPasswordCall();
                }
                break;
        }
    }

    private void resetPasswordCall() {
        // With no connection the method returns before any request is built.
        if (!isOnline()) {
            return;
        }
        // The code and new password are trimmed exactly as in isValidate, so the values checked
        // are the values sent; the confirmation field is only compared locally and never sent.
        DravovoApplication.getRestClient().getApiService()
                .resetPassword(email, etOtp.getText().toString().trim(), etNewPassword.getText().toString().trim())
                .enqueue(new MyCallback<>(this, new RequestListener<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (response.isSuccessful()) {
                            // A success flag in the body shows the dialog with code 104; otherwise
                            // the body's own message is shown and the user stays on this screen.
                            if (response.body().isSuccess()) {
                                Utils.showDialog(ResetPasswordActivity.this, getString(R.string.change_success), getString(R.string.app_name), 104);
                            } else {
                                response.body().showMessage(ResetPasswordActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                    }
                }));
    }

    /**
     * Same order and messages as ChangePasswordActivity: empty fields, then the 8-character
     * minimum, then the confirmation must match.
     */
    private boolean isValidate() {
        // Each branch returns at the first failure, so only one error shows at a time. For
        // example, code "1234", new "abc" and confirm "abcd" pass the empty checks, then fail the
        // length check, so the error goes on the new-password field and the mismatch is not
        // reported.
        if (TextUtils.isEmpty(etOtp.getText().toString().trim())) {
            showError(otpWrapper, etOtp, getString(R.string.enter_reset_code));
            return false;
        } else if (TextUtils.isEmpty(etNewPassword.getText().toString().trim())) {
            showError(newPasswordWrapper, etNewPassword, getString(R.string.enter_newpassword));
            return false;
        } else if (TextUtils.isEmpty(etConfirmPassword.getText().toString().trim())) {
            showError(confirmPasswordWrapper, etConfirmPassword, getString(R.string.enter_confirmpassword));
            return false;
        } else if (etNewPassword.getText().toString().trim().length() < 8) {
            showError(newPasswordWrapper, etNewPassword, getString(R.string.description));
            return false;
        } else if (!etNewPassword.getText().toString().trim().equals(etConfirmPassword.getText().toString().trim())) {
            showError(confirmPasswordWrapper, etConfirmPassword, getString(R.string.valid_password));
            return false;
        }
        return true;
    }

    @Override
    public void onPositiveButtonPressed(int code) {
        // 104: the password was reset; the login below this screen is opened afresh.
        if (code == 104) {
            Intent intent = new Intent(ResetPasswordActivity.this, LogInActivity.class);
            // A LogInActivity already in the task is brought back with every screen above it
            // removed; finish() also closes this screen if the flag did not.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            startAnimation();
            finish();
        }
    }

    @Override
    public void onNegativeButtonPressed(int code) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super so that leaving this screen slides out to the right, the reverse of the
        // forward transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
