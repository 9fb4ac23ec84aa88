/*
 * Lets the user edit a saved postal address and send it to the server. initviews binds the views,
 * reads the state list from the intent, clears each field's error as the user types and then calls
 * setData, which fills the form from preferences and builds the picker labels. Tapping the state
 * field opens a SpinnerDialog whose choice sets selectId. The update button validates the form and
 * sends it with that id through changeAddressCall. On success the address the server returns is
 * written back to preferences, RESULT_OK is set, and confirming dialog 201 closes the screen.
 */
package com.dravovo.Spynnrider.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.dravovo.BaseActivity;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.util.Config;
import com.dravovo.Spynnrider.util.SpinnerDialog;
import com.dravovo.appinterface.AlertDialogListener;
import com.dravovo.responsebean.ChangeAddressBean;
import com.dravovo.responsebean.SyncCustomerBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.uc.SlcButton;
import com.dravovo.uc.SlcEditText;
import com.dravovo.uc.SlcTextView;
import com.dravovo.util.Pref;
import com.dravovo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * onPositiveButtonPressed matches request code 201, the code given to the success dialog, and
 * ignores 101, the code of the missing-state dialog.
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener, AlertDialogListener {

    ImageView imgBack;
    SlcTextView txtTitle;
    private SlcTextView etStateEdit;
    private TextInputLayout address1Wrapper;
    private TextInputLayout address2Wrapper;
    private TextInputLayout cityWrapper;
    private TextInputLayout stateWrapper;
    private TextInputLayout zipCodeWrapper;
    private SlcEditText etaddress1;
    private SlcEditText etaddress2;
    private SlcEditText etcity;
    private SlcEditText etZipcode;
    private SlcButton btn_updateEdit;

    /**
     * Labels shown by the state picker, filled once by setData. After setData, entry i describes
     * stateList entry i.
     */
    ArrayList<String> mState = new ArrayList<>();

    /**
     * -1 means no state is chosen, and isValidate refuses the form while it holds. setData sets it
     * when the saved state is found, and the picker sets it on each choice.
     */
    private Integer selectId = -1;
    /**
     * Taken from the "ARG_STATE_LIST" intent extra, then kept by setData to the states the picker
     * lists. It is read without a null check, so the caller must always supply it.
     */
    private List<SyncCustomerBean.State> stateList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        initviews();
    }

    private void initviews() {
        txtTitle = findViewById(R.id.txtTitle);
        imgBack = findViewById(R.id.imgBack);
        etaddress1 = findViewById(R.id.etaddress1Edit);
        etaddress2 = findViewById(R.id.etaddress2Edit);
        etcity = findViewById(R.id.etcityEdit);
        etZipcode = findViewById(R.id.etZipcodeEdit);
        etStateEdit = findViewById(R.id.etStateEdit);
        address1Wrapper = findViewById(R.id.address1WrapperEdit);
        address2Wrapper = findViewById(R.id.address2WrapperEdit);
        cityWrapper = findViewById(R.id.cityWrapperEdit);
        stateWrapper = findViewById(R.id.stateWrapperEdit);
        zipCodeWrapper = findViewById(R.id.zipCodeWrapperEdit);
        btn_updateEdit = findViewById(R.id.btn_updateEdit);
        // Read before setData, which runs at the end of this method and both filters this list and
        // builds mState from it.
        stateList = (List<SyncCustomerBean.State>) getIntent().getSerializableExtra("ARG_STATE_LIST");

        txtTitle.setText(R.string.address);
        imgBack.setOnClickListener(this);
        etStateEdit.setOnClickListener(this);
        btn_updateEdit.setOnClickListener(this);

        // The state field is a picker, not a text field, so the keyboard's next action on the city
        // field opens it. Returning true for every action marks it handled, so the default
        // handling never runs for this field.
        etcity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    etStateEdit.performClick();
                }
                return true;
            }
        });
        // Each watcher disables its wrapper's error after any change, so an error set by showError
        // goes away on the first edit.
        etaddress1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                address1Wrapper.setErrorEnabled(false);
            }
        });
        etaddress2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                address2Wrapper.setErrorEnabled(false);
            }
        });
        etcity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                cityWrapper.setErrorEnabled(false);
            }
        });
        // This field changes only through setText, when setData or the picker writes a state
        // label.
        etStateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                stateWrapper.setErrorEnabled(false);
            }
        });
        etZipcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                zipCodeWrapper.setErrorEnabled(false);
            }
        });
        // Runs after the watchers are attached, so its setText calls fire them, and at that point
        // they only disable errors.
        setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // Hides the keyboard before leaving so it does not stay open over the previous
                // screen.
                hideKeyBord();
                onBackPressed();
                break;
            case R.id.etStateEdit:
                // The picker lists mState entries in the form "Name, Country". The position it
                // reports is used to index stateList as well, which setData keeps to the states
                // that got a label, so both lists line up.
                final SpinnerDialog spinnerDialog = new SpinnerDialog(EditAddressActivity.this, mState, etStateEdit, new SpinnerDialog.OnItemlClick() {
                    @Override
                    public void onClick(int position) {
                        etZipcode.requestFocus();
                        // The position indexes stateList and mState alike, so the id and the label
                        // always come from the same state.
                        selectId = stateList.get(position).getId();
                        etStateEdit.setText(mState.get(position));
                        etZipcode.requestFocus();
                    }
                });
                // The window is set up before show(). SOFT_INPUT_ADJUST_RESIZE makes the dialog
                // resize rather than be covered when the soft keyboard opens.
                final Window window = spinnerDialog.getWindow();
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                spinnerDialog.show();
                break;
            case R.id.btn_updateEdit:
                // isValidate stops at the first failing field, so only one error is shown at a
                // time.
                if (isValidate()) {
                    // The state is looked up by selectId, which is set together with the visible
                    // label, so a state of the same name in another country is not taken for it.
                    for (int i = 0; i < stateList.size(); i++) {
                        if (stateList.get(i).getId().equals(selectId)) {
                            changeAddressCall(stateList.get(i).getId());
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * id is the chosen state's id. Nothing is sent, and no message is shown here, when isOnline()
     * reports false. The user id comes from preferences with 0 as the default, and each text is
     * trimmed. Address 2 may be empty, because isValidate never checks it.
     */
    private void changeAddressCall(int id) {
        if (!isOnline()) {
            return;
        }
        DravovoApplication.getRestClient().getApiService().changeAddress(Pref.getValue(EditAddressActivity.this, "PREF_USER_ID", 0),
                etaddress1.getText().toString().trim(), etaddress2.getText().toString().trim(),
                etcity.getText().toString().trim(), id, etZipcode.getText().toString().trim()).enqueue(new MyCallback<>(this, new RequestListener<ChangeAddressBean>() {
            @Override
            public void onResponse(Call<ChangeAddressBean> call, Response<ChangeAddressBean> response) {
                if (response.isSuccessful()) {
                    // The values stored come from the response, not from the form, so preferences
                    // hold what the server saved. The next setData reads them back from these
                    // keys.
                    if (response.body().isSuccess()) {
                        Pref.setValue(EditAddressActivity.this, "PREF_ADDRESS1", response.body().getAddress1());
                        Pref.setValue(EditAddressActivity.this, "PREF_ADDRESS2", response.body().getAddress2());
                        Pref.setValue(EditAddressActivity.this, "PREF_CITY", response.body().getCity());
                        Pref.setValue(EditAddressActivity.this, "PREF_STATEID", response.body().getStateId());
                        Pref.setValue(EditAddressActivity.this, "PREF_ZIPCODE", response.body().getZipcode());
                        // Set before the dialog, so the calling screen gets RESULT_OK once
                        // onPositiveButtonPressed finishes this activity.
                        setResult(RESULT_OK);
                        Utils.showDialog(EditAddressActivity.this, getString(R.string.editAddress_success), getString(R.string.app_name), 201);
                    } else {
                        // The server refused the change, so the response bean shows its own
                        // message and the form stays open for another try.
                        response.body().showMessage(EditAddressActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<ChangeAddressBean> call, Throwable t) {

            }
        }));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called after finish() so this exit plays the slide animation instead of the default
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onPositiveButtonPressed(int requestCode) {
        // Only 201, the success dialog, closes the screen. Dialog 101 just closes and leaves the
        // user on the form to pick a state.
        switch (requestCode) {
            case 201:
                finish();
                break;
        }
    }

    @Override
    public void onNegativeButtonPressed(int requestCode) {

    }

    /**
     * Checks run in order: address 1, city, state, empty zip and zip length. The first failure
     * returns false.
     */
    private boolean isValidate() {
        if (TextUtils.isEmpty(etaddress1.getText().toString().trim())) {
            showError(address1Wrapper, etaddress1, getString(R.string.enter_address1));
            return false;
        } else if (TextUtils.isEmpty(etcity.getText().toString().trim())) {
            showError(cityWrapper, etcity, getString(R.string.enter_city));
            return false;
        } else if (selectId == -1) {
            // The state field has no typed text to flag, so a missing choice is shown in a dialog
            // with code 101.
            Utils.showDialog(EditAddressActivity.this, getString(R.string.enter_state), getString(R.string.app_name), 101);
            return false;
        } else if (TextUtils.isEmpty(etZipcode.getText().toString().trim())) {
            showError(zipCodeWrapper, etZipcode, getString(R.string.enter_zipcode));
            return false;
        } else if (etZipcode.getText().toString().trim().length() < getResources().getInteger(R.integer.zip_min_value) || etZipcode.getText().toString().trim().length() > getResources().getInteger(R.integer.zip_max_value)) {
            showError(zipCodeWrapper, etZipcode, getString(R.string.valid_zipcode));
            return false;
        }
        return true;
    }

    /**
     * Fills the form from preferences and builds mState. A state whose country id matches none in
     * Config.COUNTRY_IDS gets no label and is dropped from stateList, so the two lists stay in step.
     */
    private void setData() {
        // Each unset key falls back to an empty field.
        etaddress1.setText(Pref.getValue(EditAddressActivity.this, "PREF_ADDRESS1", ""));
        etaddress2.setText(Pref.getValue(EditAddressActivity.this, "PREF_ADDRESS2", ""));
        etcity.setText(Pref.getValue(EditAddressActivity.this, "PREF_CITY", ""));
        etZipcode.setText(Pref.getValue(EditAddressActivity.this, "PREF_ZIPCODE", ""));
        // Collects the states that get a label, in order, so it can replace stateList and line up
        // with mState.
        List<SyncCustomerBean.State> labelled = new ArrayList<>();
        for (int i = 0; i < stateList.size(); i++) {
            // COUNTRY_IDS and COUNTRY_NAMES are read as parallel arrays. A state whose country id
            // equals COUNTRY_IDS[j] gets the label "name, " plus COUNTRY_NAMES[j], and the first
            // match wins.
            for (int j = 0; j < Config.COUNTRY_IDS.length; j++) {
                if (stateList.get(i).getCountryId().equals(Config.COUNTRY_IDS[j])) {
                    mState.add(stateList.get(i).getName() + ", " + Config.COUNTRY_NAMES[j]);
                    labelled.add(stateList.get(i));
                    break;
                }
            }
            // The saved state is found by id. Its label is the last one added, when this state
            // just received one in the loop above.
            if (Pref.getValue(EditAddressActivity.this, "PREF_STATEID", -1) == stateList.get(i).getId() && labelled.contains(stateList.get(i))) {
                selectId = stateList.get(i).getId();
                etStateEdit.setText(mState.get(mState.size() - 1));
            }
        }
        // Replaced only after the loop, because the loop indexes the full, unfiltered list.
        stateList = labelled;
    }

}
