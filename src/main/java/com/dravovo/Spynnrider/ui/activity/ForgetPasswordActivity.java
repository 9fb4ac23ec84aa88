/*
 * Collects an email for a password reset, checks it locally, and sends it to the customer
 * forgot-password endpoint. On success a dialog appears, and its OK, routed back through
 * onPositiveButtonPressed with code 102, opens the reset screen carrying the same trimmed email.
 * Input errors appear on the text-input wrapper and disappear at the next change to the text.
 */
package com.dravovo.Spynnrider.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;
import com.dravovo.BaseActivity;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.R;
import com.dravovo.appinterface.AlertDialogListener;
import com.dravovo.responsebean.BaseBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.uc.SlcButton;
import com.dravovo.uc.SlcEditText;
import com.dravovo.uc.SlcTextView;
import com.dravovo.util.Utils;

import retrofit2.Call;
import retrofit2.Response;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, AlertDialogListener {
    ImageView imgBack;
    SlcButton btnSend;
    SlcEditText etSendemail;
    SlcTextView tvTitle;
    TextInputLayout fpEmailWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        tvTitle = findViewById(R.id.txtTitle);
        tvTitle.setText(R.string.forgetpasswordtitle);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        btnSend = findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
        etSendemail = findViewById(R.id.etFpemail);


        fpEmailWrapper = findViewById(R.id.fpEmailWrapper);
        // Losing focus clears the edit text's own error, while afterTextChanged clears the
        // wrapper's error. Together they remove both kinds of error marking.
        etSendemail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    etSendemail.setError(null);
                }
            }
        });

        etSendemail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit disables the wrapper error, so a message set by isValidate goes away at
                // the first keystroke.
                fpEmailWrapper.setErrorEnabled(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.btnSend:
                if (isValidate()) {
                    forgotPasswordCall();
                }
                break;
        }
    }

    private void forgotPasswordCall() {
        // When offline, no request is made and no dialog appears from this method.
        if (!isOnline()) return;
        DravovoApplication.getRestClient().getApiService().forgotPaswwordCustomer(
                etSendemail.getText().toString().trim()).enqueue(new MyCallback<>(this, new RequestListener<BaseBean>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean> call, @NonNull Response<BaseBean> response) {
                // Only HTTP-success responses lead to a dialog, either the success text with code
                // 102 or the server's own message with code 0.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // Code 102: pressing OK opens the reset screen. A server-side failure
                        // (code 0) leaves the rider here to correct the email.
                        Utils.showDialog(ForgetPasswordActivity.this,
                                getString(R.string.sent_success),
                                getString(R.string.app_name),
                                102);
                    } else {
                        Utils.showDialog(ForgetPasswordActivity.this,
                                response.body().getMessage(),
                                getString(R.string.app_name),
                                0);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean> call, @NonNull Throwable t) {
            }
        }));
    }

    private boolean isValidate() {

        if (TextUtils.isEmpty(etSendemail.getText().toString().trim())) {
            showError(fpEmailWrapper, etSendemail, getString(R.string.enter_email));
            return false;
        } else if (!etSendemail.getText().toString().trim().matches(Patterns.EMAIL_ADDRESS.pattern())) {
            showError(fpEmailWrapper, etSendemail, getString(R.string.valid_email));
            return false;
        }
        return true;
    }

    @Override
    public void onPositiveButtonPressed(int code) {
        // 102 comes from this screen's success dialog. 101 is handled too but is never raised in
        // this class.
        if (code == 102) {
            Intent intent = new Intent(ForgetPasswordActivity.this, ResetPasswordActivity.class);
            // The reset screen gets the email under the key "email", read from the field again and
            // trimmed the same way as when it was sent.
            intent.putExtra("email", etSendemail.getText().toString().trim());
            startActivity(intent);
        } else if (code == 101) {
            // This branch opens the login screen and finishes this one so it is not left behind on
            // the back stack.
            startActivity(new Intent(ForgetPasswordActivity.this, LogInActivity.class));
            overridePendingTransition(R.anim.enter, R.anim.exit);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is set after super so it replaces the default transition of the
        // closing activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onNegativeButtonPressed(int code) {

    }
}
