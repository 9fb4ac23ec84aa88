/*
 * Collects the card number, expiry and CVC and checks them locally. It then tokenizes the number
 * with Stripe.createCardToken and sends only the token, with the stored user id, to the server's
 * createCard call. Each field's error shows on its wrapper and clears as soon as the rider edits
 * that field. On a successful answer the screen returns RESULT_OK and closes with the slide-out
 * animation; otherwise it shows the server's message and stays open.
 */
package com.dravovo.Spynnrider.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dravovo.BaseActivity;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.R;
import com.dravovo.responsebean.BaseBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.uc.SlcButton;
import com.dravovo.uc.SlcEditText;
import com.dravovo.uc.SlcTextView;
import com.dravovo.util.Pref;
import com.google.android.material.textfield.TextInputLayout;
import com.stripe.android.Stripe;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Adds a payment card: the card is checked here, turned into a token by the card processor, and
 * only the token goes to the server. Returns RESULT_OK once the card is saved.
 */
public class AddCardActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgBack;
    private SlcTextView tvTitle;
    private SlcButton btnAddCard;
    private TextInputLayout cardNumberWrapper, expiryWrapper, cvcWrapper;
    private SlcEditText etCardNumber, etExpiry, etCvc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        tvTitle = findViewById(R.id.txtTitle);
        tvTitle.setText(R.string.add_card_title);
        imgBack = findViewById(R.id.imgBack);
        cardNumberWrapper = findViewById(R.id.cardNumberWrapper);
        expiryWrapper = findViewById(R.id.expiryWrapper);
        cvcWrapper = findViewById(R.id.cvcWrapper);
        etCardNumber = findViewById(R.id.etCardNumber);
        etExpiry = findViewById(R.id.etExpiry);
        etCvc = findViewById(R.id.etCvc);
        btnAddCard = findViewById(R.id.btnAddCard);
        imgBack.setOnClickListener(this);
        btnAddCard.setOnClickListener(this);
        // Wired once per wrapper, so an error set by isValidate disappears on the next keystroke
        // in that field.
        clearErrorOnEdit(etCardNumber, cardNumberWrapper);
        clearErrorOnEdit(etExpiry, expiryWrapper);
        clearErrorOnEdit(etCvc, cvcWrapper);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                hideKeyBord();
                onBackPressed();
                break;
            case R.id.btnAddCard:
                hideKeyBord();
                if (isValidate()) {
                    // Validation runs first, so the card call never starts with a field that
                    // failed its check.
                    createCardCall(Stripe.createCardToken(getCardNumber()));
                }
                break;
        }
    }

    private String getCardNumber() {
        // Spaces typed between digit groups are removed, so "4111 1111 1111 1111" becomes 16
        // digits for the checks and the token.
        return etCardNumber.getText().toString().replace(" ", "").trim();
    }

    private void createCardCall(String token) {
        // Offline, isOnline() has already shown the no-internet dialog, and returning here skips
        // the call.
        if (!isOnline()) {
            return;
        }
        // The user id comes from preferences, with 0 as the default when none is stored.
        DravovoApplication.getRestClient().getApiService()
                .createCard(Pref.getValue(this, "PREF_USER_ID", 0), token)
                .enqueue(new MyCallback<>(this, new RequestListener<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (response.isSuccessful()) {
                            // response.body() is read only after isSuccessful; the body's own
                            // success flag is separate from the HTTP status.
                            if (response.body().isSuccess()) {
                                setResult(RESULT_OK);
                                finish();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            } else {
                                response.body().showMessage(AddCardActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                    }
                }));
    }

    /**
     * Checks in order: the number (12 to 19 digits passing the Luhn check), the expiry (MM/YY,
     * this month or later), the CVC (3 or 4 digits).
     */
    private boolean isValidate() {
        String expiry = etExpiry.getText().toString().trim();
        String cvc = etCvc.getText().toString().trim();
        if (TextUtils.isEmpty(getCardNumber())) {
            showError(cardNumberWrapper, etCardNumber, getString(R.string.enter_card_number));
            return false;
        } else if (!isValidNumber(getCardNumber())) {
            showError(cardNumberWrapper, etCardNumber, getString(R.string.valid_card_number));
            return false;
        } else if (TextUtils.isEmpty(expiry)) {
            showError(expiryWrapper, etExpiry, getString(R.string.enter_card_expiry));
            return false;
        } else if (!isValidExpiry(expiry)) {
            showError(expiryWrapper, etExpiry, getString(R.string.valid_card_expiry));
            return false;
        } else if (TextUtils.isEmpty(cvc)) {
            showError(cvcWrapper, etCvc, getString(R.string.enter_card_cvc));
            return false;
        } else if (!cvc.matches("\\d{3,4}")) {
            showError(cvcWrapper, etCvc, getString(R.string.valid_card_cvc));
            return false;
        }
        return true;
    }

    private boolean isValidNumber(String number) {
        // The length-and-digits check runs before Luhn, so the charAt - '0' step below only ever
        // sees 0 to 9.
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        // Luhn: every second digit from the right is doubled (less 9 when over 9); the sum must
        // end in 0.
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            // i counts from the rightmost digit, so an odd i marks every second digit from the
            // right.
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        // For 4111111111111111: the eight undoubled ones give 8, the seven doubled ones give 14,
        // and the leading 4 (i = 15) doubles to 8, a total of 30, which passes.
        return sum % 10 == 0;
    }

    private boolean isValidExpiry(String expiry) {
        // A single-digit month without its leading zero, or a four-digit year, fails here.
        if (!expiry.matches("(0[1-9]|1[0-2])/\\d{2}")) {
            return false;
        }
        int month = Integer.parseInt(expiry.substring(0, 2));
        // A two-digit year is read as 2000 plus its value.
        int year = 2000 + Integer.parseInt(expiry.substring(3));
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1: a card expiring in month 3 of the current
        // year passes through month 3 and fails from month 4.
        return year > thisYear || (year == thisYear && month >= now.get(Calendar.MONTH) + 1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back uses the same slide-out as a saved card does.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
