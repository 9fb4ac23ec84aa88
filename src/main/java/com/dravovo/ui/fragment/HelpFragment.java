/*
 * Shows a help form that is filled in from stored preferences, checked on submit and sent to the
 * server. onCreateView inflates the layout, and initView binds the fields, attaches the watchers
 * and fills the fields through setData. A tap on submit copies the four fields into a new UserBean
 * for isValidate to check. Only if every check passes does onClick set the driver and customer ids
 * and call helpCall, whose success empties the form. An error shown on a wrapper is turned off
 * again as soon as its field is edited.
 */
package com.dravovo.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.dravovo.BaseActivity;
import com.dravovo.R;
import com.dravovo.DravovoApplication;
import com.dravovo.responsebean.BaseBean;
import com.dravovo.responsebean.UserBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.uc.SlcButton;
import com.dravovo.uc.SlcEditText;
import com.dravovo.util.Pref;
import com.dravovo.util.Utils;

import retrofit2.Call;
import retrofit2.Response;

public class HelpFragment extends Fragment implements View.OnClickListener, TextWatcher {
    private View view;
    private SlcButton btnSubmit;
    private SlcEditText etEmail, etName, etPhone, etMessage;
    private TextInputLayout emailWrapper, nameWrapper, phoneWrapper;
    private int driver_id, cust_id;
    private UserBean userBean;
    private Context context;

    /**
     * Upper bound on the phone text with its spaces included; the formatted form "555 123 4567" is
     * exactly 12 characters.
     */
    static int MaxNumberLength = 12;
    /**
     * Length of the phone text just before each edit, written in the phone watcher's
     * beforeTextChanged and compared in its afterTextChanged to tell growth from deletion.
     */
    private int phone_length_before;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_help, container, false);
        initView();
        return view;
    }

    private void initView() {
        emailWrapper = view.findViewById(R.id.emailWrapper);
        nameWrapper = view.findViewById(R.id.nameWrapper);
        phoneWrapper = view.findViewById(R.id.phoneWrapper);
        etEmail = view.findViewById(R.id.etEmail);
        etName = view.findViewById(R.id.etName);
        etPhone = view.findViewById(R.id.etPhone);
        etMessage = view.findViewById(R.id.etMessage);
        btnSubmit = view.findViewById(R.id.btnSubmit);

        // The fragment itself is the shared watcher for these three fields, and it clears the
        // error of whichever field changed; the phone field gets a second, formatting watcher
        // below.
        etEmail.addTextChangedListener(this);
        etName.addTextChangedListener(this);
        etPhone.addTextChangedListener(this);
        btnSubmit.setOnClickListener(this);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                phone_length_before = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneWrapper.setErrorEnabled(false);
                if (etPhone.hasFocus()) {
                    // Spaces are added only when the text grew and the field has focus, so
                    // deleting a space is not undone.
                    if (phone_length_before < s.length()) {
                        // Typing the third digit turns "555" into "555 ", and typing the sixth
                        // turns "555 123" into "555 123 ".
                        if (s.length() == 3 || s.length() == 7)
                            s.append(" ");
                        // Puts a separator at index 3 or 7 when a digit sits there, which happens
                        // when several characters arrive at once and the length jumps past 3 or 7.
                        if (s.length() > 3) {
                            if (Character.isDigit(s.charAt(3)))
                                s.insert(3, " ");
                        }
                        if (s.length() > 7) {
                            if (Character.isDigit(s.charAt(7)))
                                s.insert(7, " ");
                        }
                    }
                }
            }
        });

        setData();
    }

    private void setData() {
        etEmail.setText(Pref.getValue(context, "PREF_EMAIL", ""));
        etPhone.setText(Pref.getValue(context, "PREF_PHONE", ""));
        // Joins first and last name with a space, so the text given to Utils.capitalize is " "
        // when neither name is stored.
        etName.setText(Utils.capitalize(Pref.getValue(context, "PREF_FNAME", "") + " " + Pref.getValue(context, "PREF_LNAME", "")));
    }

    /**
     * Reads userBean, so onClick must fill it first. Checks run as email present, email format,
     * name, phone length, message, and the first failure returns false, so only one error shows at
     * a time.
     */
    private boolean isValidate() {
        if (TextUtils.isEmpty(userBean.email)) {
            emailWrapper.setErrorEnabled(true);
            emailWrapper.setError(getString(R.string.provide_email));
            etEmail.setError(null);
            return false;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(userBean.email).matches()) {
            emailWrapper.setErrorEnabled(true);
            emailWrapper.setError(getString(R.string.valid_email));
            etEmail.setError(null);
            return false;
        }

        // Trimming makes a name made only of spaces count as empty.
        if (TextUtils.isEmpty(userBean.name.trim())) {
            nameWrapper.setErrorEnabled(true);
            nameWrapper.setError(getString(R.string.enter_name));
            etName.setError(null);
            return false;
        }

        // Phone is optional; a value fails only when longer than MaxNumberLength with spaces
        // counted, so "555 123 45678" (13 characters) is rejected.
        if (!TextUtils.isEmpty(userBean.phone) && userBean.phone.length() > MaxNumberLength) {
            phoneWrapper.setErrorEnabled(true);
            phoneWrapper.setError(getString(R.string.valid_phone));
            etPhone.setError(null);
            return false;
        }

        // The message field has no wrapper, so its error is shown as a dialog.
        if (TextUtils.isEmpty(userBean.message)) {
            Utils.showDialog(context, getString(R.string.enter_msg), getString(R.string.app_name), 101);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                userBean = new UserBean();
                userBean.email = etEmail.getText().toString();
                userBean.name = etName.getText().toString();
                userBean.phone = etPhone.getText().toString();
                userBean.message = etMessage.getText().toString();

                if (isValidate()) {
                    // Only one id carries the stored user id, chosen by which app is running; the
                    // other is 0, as is the user id when none is stored.
                    if (Utils.isCustomerApp()) {
                        driver_id = 0;
                        cust_id = Pref.getValue(context, "PREF_USER_ID", 0);
                    } else {
                        driver_id = Pref.getValue(context, "PREF_USER_ID", 0);
                        cust_id = 0;
                    }
                    helpCall();
                }
                break;
        }
    }

    /* help */
    private void helpCall() {
        // When the activity reports being offline, nothing is sent and the form keeps its text.
        if (!((BaseActivity) getActivity()).isOnline())
            return;

        DravovoApplication.getRestClient().getApiService().getHelp(driver_id, cust_id, userBean.email, userBean.name, Utils.convertPhoneWithOutFormate(userBean.phone), userBean.message, Utils.getCurrentDate()).enqueue(new MyCallback<BaseBean>(getActivity(), new RequestListener<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.isSuccessful()) {
                    // Only a successful server result shows the confirmation and empties the
                    // fields; a failed result shows the server's message, and an HTTP error or
                    // failed call changes nothing.
                    if (response.body().isSuccess()) {
                        Utils.showDialog(context, context.getString(R.string.help_successful), context.getString(R.string.app_name_title), 101);
                        etEmail.setText("");
                        etName.setText("");
                        etPhone.setText("");
                        etMessage.setText("");
                    } else response.body().showMessage(context);
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {

            }
        }));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Finds the edited field by comparing the hash code of the changed text with each field's
        // text.
        if (etEmail.getText().hashCode() == s.hashCode()) {
            emailWrapper.setErrorEnabled(false);
        } else if (etName.getText().hashCode() == s.hashCode()) {
            nameWrapper.setErrorEnabled(false);
        } else if (etPhone.getText().hashCode() == s.hashCode()) {
            phoneWrapper.setErrorEnabled(false);
        }
    }
}
