/*
 * Runs the email/password sign-in screen. It checks the two fields locally, then posts them to the
 * customer login endpoint with the device type and a stored push token. It copies the returned
 * profile into Pref, then signs in to, or creates, a Firebase Auth account for the same email
 * before opening HomeActivity. The push token is fetched asynchronously in onCreate and is only
 * read from Pref when the login request is built. A server reply with code "1001" asks the user to
 * confirm and resends the request with isConfirm set to 1.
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

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dravovo.BaseActivity;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.util.Utils;
import com.dravovo.responsebean.LoginResponse;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.uc.SlcButton;
import com.dravovo.uc.SlcEditText;
import com.dravovo.uc.SlcTextView;
import com.dravovo.util.Config;
import com.dravovo.util.Pref;

import retrofit2.Call;
import retrofit2.Response;

public class LogInActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgBack;
    private SlcTextView tvTitle, tvForget;
    private SlcButton btnLogin;
    private SlcEditText etEmail, etPassword;
    private TextInputLayout lgEmailWrapper, lgpasswordWrapper;
    /**
     * Firebase Auth instance used after the server login succeeds; its current user must be
     * non-null for navigation to HomeActivity to happen.
     */
    private FirebaseAuth mAuth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        mAuth = FirebaseAuth.getInstance();
        tvTitle = findViewById(R.id.txtTitle);
        tvTitle.setText(R.string.login);
        imgBack = findViewById(R.id.imgBack);
        btnLogin = findViewById(R.id.btnLogin);
        tvForget = findViewById(R.id.tvForgetpassword);
        etEmail = findViewById(R.id.etLgemail);
        etPassword = findViewById(R.id.etPassword);
        lgEmailWrapper = findViewById(R.id.lgEmailWrapper);
        lgpasswordWrapper = findViewById(R.id.lgpasswordWrapper);
        // Clears stored preferences each time the screen is created; this runs before getPushToken
        // below, whose callback writes PREF_PUSH_ID afterwards.
        Pref.clearData(LogInActivity.this);
        imgBack.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvForget.setOnClickListener(this);

        // Editing either field hides the error that isValidate put on its wrapper, so a stale
        // message does not linger while the user corrects the input; only afterTextChanged does
        // any work.
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                lgEmailWrapper.setErrorEnabled(false);
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                lgpasswordWrapper.setErrorEnabled(false);
            }
        });

        // With isLogin false the token is only cached here, and the login is started from onClick
        // instead. If this request has not finished by then, callLoginAPI sends whatever
        // PREF_PUSH_ID holds, or the "" default.
        getPushToken(false, 0);

    }

    /**
     * Fetches the Firebase instance-ID token and stores it under PREF_PUSH_ID. When isLogin is
     * true and the fetch succeeds, it then calls callLoginAPI with isConfirm passed through.
     */
    public void getPushToken(boolean isLogin, int isConfirm) {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure an empty string replaces any older token, and no login is
                        // attempted even when isLogin is true.
                        if (!task.isSuccessful()) {
                            Pref.setValue(LogInActivity.this, "PREF_PUSH_ID", "");
                            return;
                        } else {
                            Pref.setValue(LogInActivity.this, "PREF_PUSH_ID", task.getResult().getToken());
                            if (isLogin) {
                                callLoginAPI(isConfirm);

                            }
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.btnLogin:
                // The API is called only after every local check in isValidate passes; isConfirm 0
                // marks a first, unconfirmed attempt.
                if (isValidate()) {
                    callLoginAPI(0);

                }
                break;
            case R.id.tvForgetpassword:

                startActivity(new Intent(LogInActivity.this, ForgetPasswordActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
        }
    }

    /**
     * Sends the trimmed email and password, Config.DEVICE_TYPE, the cached push token and
     * isConfirm (0 normally, 1 after the user accepts the "1001" prompt). A successful body stores
     * the profile and moves on to Firebase, code "1001" asks for confirmation, and any other
     * unsuccessful body shows its message.
     */
    private void callLoginAPI(int isConfirm) {
        if (!isOnline()) {
            return;
        }
        DravovoApplication.getRestClient().getApiService().customerLogin(etEmail.getText().toString().trim(),
                etPassword.getText().toString().trim(), Config.DEVICE_TYPE, Pref.getValue(LogInActivity.this, "PREF_PUSH_ID", ""), isConfirm)
                .enqueue(new MyCallback<LoginResponse>(this, new RequestListener<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {

                                // Profile fields are saved before the Firebase step and stay
                                // stored even if that step fails. Customer id, verified flag and
                                // state id are unboxed with intValue() and stored as ints.
                                Pref.setValue(LogInActivity.this, "PREF_SESSION", response.body().getSessionId());
                                Pref.setValue(LogInActivity.this, "PREF_USER_ID", response.body().getCustomerId().intValue());
                                Pref.setValue(LogInActivity.this, "PREF_FNAME", response.body().getFirstname());
                                Pref.setValue(LogInActivity.this, "PREF_LNAME", response.body().getLastname());
                                Pref.setValue(LogInActivity.this, "PREF_EMAIL", response.body().getEmail());
                                Pref.setValue(LogInActivity.this, "PREF_PHONE", response.body().getPhone());
                                Pref.setValue(LogInActivity.this, "PREF_AVATAR", response.body().getAvatar());
                                Pref.setValue(LogInActivity.this, "PREF_IS_VERIFIED", response.body().getIsVerified().intValue());
                                Pref.setValue(LogInActivity.this, "PREF_ADDRESS1", response.body().getAddress1());
                                Pref.setValue(LogInActivity.this, "PREF_ADDRESS2", response.body().getAddress2());
                                Pref.setValue(LogInActivity.this, "PREF_CITY", response.body().getCity());
                                Pref.setValue(LogInActivity.this, "PREF_STATEID", response.body().getStateId().intValue());
                                Pref.setValue(LogInActivity.this, "PREF_ZIPCODE", response.body().getZipcode());
                                Pref.setValue(LogInActivity.this, "PREF_RATING", response.body().getRating());
                                Pref.clearCard(LogInActivity.this);

                                // An empty Firebase uid in the reply takes the account-creation
                                // path; any other value signs in to an existing account with the
                                // same email.
                                if (response.body().getFirebaseUid().isEmpty()) {

                                    registrationFirebase();

                                } else {
                                    loginFirebase();
                                }


                            } else if (response.body().getCode().equalsIgnoreCase("1001")) {
                                // Shows the server message with Yes/Cancel. Yes repeats the whole
                                // login with isConfirm 1, reading both fields again, and Cancel
                                // does nothing.
                                confirmShowDialog(LogInActivity.this, response.body().getMessage(), getResources().getString(R.string.alert_yes), getResources().getString(R.string.cancel), new OnDialogClickListener() {
                                    @Override
                                    public void OnYesClick() {
                                        callLoginAPI(1);
                                    }

                                    @Override
                                    public void OnNoClick() {

                                    }
                                });

                            } else {
                                showDialog(LogInActivity.this, response.body().getMessage(), null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                    }
                }));
    }


    private boolean isValidate() {
        if (TextUtils.isEmpty(etEmail.getText().toString().trim())) {
            showError(lgEmailWrapper, etEmail, getString(R.string.enter_email));
            return false;
        } else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            showError(lgpasswordWrapper, etPassword, getString(R.string.enter_password));
            return false;
        } else if (!etEmail.getText().toString().trim().matches(Patterns.EMAIL_ADDRESS.pattern())) {
            showError(lgEmailWrapper, etEmail, getString(R.string.valid_email));
            return false;
        } else if (etPassword.getText().toString().trim().length() < 8) {
            showError(lgpasswordWrapper, etPassword, getString(R.string.description));
            return false;
        }

        return true;

    }

    /**
     * Signs in with the trimmed email and the same fixed password literal that
     * registrationFirebase uses to create the account, so the two literals must stay identical.
     */
    private void loginFirebase() {
        if (!isOnline()) {
            return;
        }
        mAuth.signInWithEmailAndPassword(etEmail.getText().toString().trim(), "<FIREBASE_PASSWORD>").addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                hideProgress();
                // Navigation happens only when the task succeeds and a current user exists; a
                // success with a null user leaves this screen open with no message.
                if (task.isSuccessful()) {
                    FirebaseUser user = mAuth.getCurrentUser();

                    if (user != null) {
                        // finishAffinity closes this activity and those beneath it in the task
                        // before HomeActivity starts with NEW_TASK | CLEAR_TOP, so back from
                        // HomeActivity does not return here.
                        finishAffinity();
                        Intent homeIntent = new Intent(LogInActivity.this, HomeActivity.class);
                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(homeIntent);
                        startAnimation();
                        Utils.logPrint("::::::::::::::FirebaseUser:::::::::" + user.getUid());
                    }
                } else {

                    // The Firebase exception text is shown directly, while the profile already
                    // written to Pref stays in place.
                    showDialog(LogInActivity.this, task.getException().getMessage(), null);

                }
            }

        });
    }


    /**
     * Creates a Firebase Auth account for the trimmed email with the fixed password literal; on
     * success the new user is signed in and the flow ends just as in loginFirebase. Creation fails
     * if that email already has an account, and that error is shown in the dialog.
     */
    private void registrationFirebase() {

        if (!isOnline()) {
            return;
        }
        mAuth.createUserWithEmailAndPassword(etEmail.getText().toString().trim(), "<FIREBASE_PASSWORD>")
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        hideProgress();
                        if (task.isSuccessful()) {
                            FirebaseUser user = mAuth.getCurrentUser();

                            if (user != null) {

                                finishAffinity();
                                Intent homeIntent = new Intent(LogInActivity.this, HomeActivity.class);
                                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(homeIntent);
                                startAnimation();

                                Utils.logPrint("::::::::::::::FirebaseUser:::::::::" + user.getUid());
                            }


                        } else {

                            showDialog(LogInActivity.this, task.getException().getMessage(), null);

                        }
                    }

                });
    }

}
