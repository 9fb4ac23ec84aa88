/*
 * Lets the user edit first name, last name, email and phone, and send them to the server. initView
 * binds the views, disables each field's error as the user types and formats the phone into
 * space-separated digit groups. setData then fills the form from preferences. The update button
 * runs isvalidate and the online check, then sends the trimmed values with the phone passed
 * through Utils.convertPhoneWithOutFormate. On success the same form values are saved to
 * preferences, RESULT_OK is set, and confirming dialog 201 finishes the activity.
 */
package com.dravovo.Spynnrider.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;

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
import com.dravovo.util.Pref;
import com.dravovo.util.Utils;

import retrofit2.Call;
import retrofit2.Response;

public class EditInfoActivity extends BaseActivity implements View.OnClickListener, AlertDialogListener {

    private ImageView imgIcon;
    private SlcTextView txtTitle;
    private SlcEditText etFirstname;
    private SlcEditText etLastname;
    private SlcEditText etEmail;
    private SlcEditText etPhone;

    private TextInputLayout firstnameWrapper;
    private TextInputLayout lastnameWrapper;
    private TextInputLayout emailWrapper;
    private TextInputLayout phoneWrapper;
    private SlcButton btn_update;

    /**
     * Twelve characters is three, three and four digits plus the two spaces the phone watcher
     * inserts, as in "555 123 4567". isvalidate uses it as the minimum length of a non-empty
     * phone.
     */
    static int MaxNumberLength = 12;
    /**
     * Phone length before each edit, recorded in beforeTextChanged. afterTextChanged compares it
     * to tell typing from deleting.
     */
    private int phone_length_before;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        initView();
    }

    private void initView() {
        setHeader();
        etFirstname = findViewById(R.id.etFirstname);
        etLastname = findViewById(R.id.etLastname);
        etEmail = findViewById(R.id.retEmail);
        etPhone = findViewById(R.id.etPhone);
        firstnameWrapper = findViewById(R.id.firstnameWrapper);
        lastnameWrapper = findViewById(R.id.lastnameWrapper);
        emailWrapper = findViewById(R.id.emailWrapper);
        phoneWrapper = findViewById(R.id.phoneWrapper);
        firstnameWrapper.setErrorEnabled(false);
        btn_update = findViewById(R.id.btn_update);
        btn_update.setOnClickListener(this);
        // Each watcher disables its wrapper's error after any change, so an error set by showError
        // goes away on the first edit.
        etFirstname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                firstnameWrapper.setErrorEnabled(false);
            }
        });

        etLastname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                lastnameWrapper.setErrorEnabled(false);
            }
        });

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                emailWrapper.setErrorEnabled(false);
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                phone_length_before = charSequence.length();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                phoneWrapper.setErrorEnabled(false);
                // Formats only when the text grew. Backspacing over a space is not undone, because
                // the shorter text skips these steps.
                if (phone_length_before < editable.length()) {
                    // Typing digit by digit: "555" reaches length 3 and becomes "555 ", and "555
                    // 123" reaches 7 and becomes "555 123 ".
                    if (editable.length() == 3 || editable.length() == 7) {
                        editable.append(" ");
                    }
                    // Handles text that skipped lengths 3 and 7, such as a paste. "5551234567"
                    // gets a space at index 3 to become "555 1234567". That insert re-enters this
                    // watcher, which finds a digit at index 7 and makes "555 123 4567".
                    if (editable.length() > 3) {
                        if (Character.isDigit(editable.charAt(3)))
                            editable.insert(3, " ");
                    }
                    if (editable.length() > 7) {
                        if (Character.isDigit(editable.charAt(7)))
                            editable.insert(7, " ");
                    }
                }
            }
        });
        // Runs after the watchers are attached, so filling the phone field goes through the
        // formatter. A saved phone of digits only is reformatted with spaces, like pasted text.
        setData();
    }

    private void setData() {
        etFirstname.setText(Pref.getValue(EditInfoActivity.this, "PREF_FNAME", ""));
        etLastname.setText(Pref.getValue(EditInfoActivity.this, "PREF_LNAME", ""));
        etEmail.setText(Pref.getValue(EditInfoActivity.this, "PREF_EMAIL", ""));
        etPhone.setText(Pref.getValue(EditInfoActivity.this, "PREF_PHONE", ""));
    }

    private void setHeader() {
        txtTitle = findViewById(R.id.txtTitle);
        imgIcon = findViewById(R.id.imgBack);
        txtTitle.setText(R.string.editinfo);
        imgIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                hideKeyBord();
                // Closes without setting a result, so the caller keeps its default result.
                finish();
                break;
            case R.id.btn_update:
                changeProfileCall();
                break;
        }
    }

    private void changeProfileCall() {
        // Validation comes first, so an invalid form shows its field error without reaching the
        // online check.
        if (!isvalidate()) {
            return;
        }
        if (!isOnline()) {
            return;
        }
        // The user id comes from preferences with 0 as the default. Names and email are sent
        // trimmed.
        DravovoApplication.getRestClient().getApiService().changeProfileCustomer(Pref.getValue(EditInfoActivity.this, "PREF_USER_ID", 0),
                etFirstname.getText().toString().trim(), etLastname.getText().toString().trim(), etEmail.getText().toString().trim(),
                Utils.convertPhoneWithOutFormate(etPhone.getText().toString().trim())).enqueue(new MyCallback<>(this, new RequestListener<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // These values are read from the form again at response time, not from the
                        // response body.
                        Pref.setValue(EditInfoActivity.this, "PREF_FNAME", etFirstname.getText().toString().trim());
                        Pref.setValue(EditInfoActivity.this, "PREF_LNAME", etLastname.getText().toString().trim());
                        Pref.setValue(EditInfoActivity.this, "PREF_EMAIL", etEmail.getText().toString().trim());
                        Pref.setValue(EditInfoActivity.this, "PREF_PHONE", Utils.convertPhoneWithOutFormate(etPhone.getText().toString().trim()));
                        setResult(RESULT_OK);
                        // The success dialog uses code 201, which onPositiveButtonPressed turns
                        // into finish().
                        Utils.showDialog(EditInfoActivity.this, getString(R.string.editInfo_success), getString(R.string.app_name), 201);
                    } else {
                        response.body().showMessage(EditInfoActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {

            }
        }));
    }

    /**
     * Checks run in order: first name, last name, empty email, email pattern and phone. The first
     * failure returns false. The phone may be empty, but a non-empty phone shorter than 12
     * characters fails, spaces included. So an unformatted "5551234567" (10) is refused, while
     * "555 123 4567" passes.
     */
    private boolean isvalidate() {
        if (TextUtils.isEmpty(etFirstname.getText().toString().trim())) {
            showError(firstnameWrapper, etFirstname, getString(R.string.enter_firstname));
            return false;
        } else if (TextUtils.isEmpty(etLastname.getText().toString().trim())) {
            showError(lastnameWrapper, etLastname, getString(R.string.enter_lastname));
            return false;
        } else if (TextUtils.isEmpty(etEmail.getText().toString().trim())) {
            showError(emailWrapper, etEmail, getString(R.string.enter_email));
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString().trim()).matches()) {
            showError(emailWrapper, etEmail, getString(R.string.valid_email));
            return false;
        } else if (!(etPhone.getText().toString().trim().isEmpty())) {
            if (etPhone.getText().toString().trim().length() < MaxNumberLength) {
                showError(phoneWrapper, etPhone, getString(R.string.valid_phone));
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPositiveButtonPressed(int requestCode) {
        // Only 201, the success dialog, closes the screen. Other codes leave the form open.
        switch (requestCode) {
            case 201:
                finish();
                break;
        }
    }

    @Override
    public void onNegativeButtonPressed(int requestCode) {

    }
}
