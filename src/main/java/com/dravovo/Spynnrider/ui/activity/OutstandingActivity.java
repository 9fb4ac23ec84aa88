/*
 * Lets the user settle an outstanding amount, passed in through the ARG_OUTSTANDING extra, by
 * choosing a saved card and sending it to the outstanding endpoint. The card label is rebuilt from
 * Pref in onResume, so a choice made in PaymentMethodActivity appears on return. Back is disabled,
 * so in this class the screen closes only after the server accepts the request.
 */
package com.dravovo.Spynnrider.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.dravovo.BaseActivity;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.util.Utils;
import com.dravovo.databinding.ActivityOutstandingBinding;
import com.dravovo.responsebean.BaseBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.util.Pref;

import retrofit2.Call;
import retrofit2.Response;

public class OutstandingActivity extends BaseActivity {
    ActivityOutstandingBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_outstanding);
        binding.txtAmount.setText(getIntent().getStringExtra("ARG_OUTSTANDING"));
        // ARG_FROM 2 makes PaymentMethodActivity hide its wallet row. No result is awaited,
        // because onResume rereads the selection from Pref.
        binding.txtSelectCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OutstandingActivity.this, PaymentMethodActivity.class);
                intent.putExtra("ARG_FROM", 2);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        binding.btnProcced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card counts as unselected while the label still shows the placeholder that
                // setCard writes for an empty PREF_STRIP_ACCOUNT_ID, so both places must use the
                // same string resource.
                if (binding.txtSelectCard.getText().toString().trim().equals(getString(R.string.tap_to_select_card))) {
                    Utils.showDialog(OutstandingActivity.this, getString(R.string.please_select_card), getString(
                            R.string.app_name_title), 101);

                } else {
                    outstandingCAll();
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setCard();
    }

    /**
     * With no stored account id it shows the placeholder and no icon. Otherwise the label becomes
     * " **** " plus the stored last four digits, and the icon comes from an exact, case-sensitive
     * match on the stored brand name. Any other name, such as "VISA", falls back to the generic
     * card icon.
     */
    private void setCard() {
        if (Pref.getValue(this, "PREF_STRIP_ACCOUNT_ID", "").equals("")) {
            binding.txtSelectCard.setText(getResources().getString(R.string.tap_to_select_card));
            binding.txtSelectCard.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            binding.txtSelectCard.setText(" **** " + Pref.getValue(this, "PREF_SELECTED_CARD_LAST4", ""));
            if (Pref.getValue(this, "PREF_SELECTED_CARD_NAME", "").equals("Visa")) {
                binding.txtSelectCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.visa, 0, 0, 0);
            } else if (Pref.getValue(this, "PREF_SELECTED_CARD_NAME", "").equals("Mastercard")) {
                binding.txtSelectCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mastercard, 0, 0, 0);
            } else if (Pref.getValue(this, "PREF_SELECTED_CARD_NAME", "").equals("Americanexpress")) {
                binding.txtSelectCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.americanexpress, 0, 0, 0);
            } else if (Pref.getValue(this, "PREF_SELECTED_CARD_NAME", "").equals("Discover")) {
                binding.txtSelectCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.discover, 0, 0, 0);
            } else if (Pref.getValue(this, "PREF_SELECTED_CARD_NAME", "").equals("Unionpay")) {
                binding.txtSelectCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unionpay, 0, 0, 0);
            } else {
                binding.txtSelectCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.creditcard, 0, 0, 0);
            }
        }
    }

    /**
     * Posts the stored user id (0 if none) and the selected account id. A successful body closes
     * the screen with a slide animation; an unsuccessful one shows the server message and keeps
     * the screen open.
     */
    public void outstandingCAll() {
        if (!isOnline()) {
            return;
        }
        DravovoApplication.getRestClient().getApiService().outstanding(Pref.getValue(OutstandingActivity.this, "PREF_USER_ID", 0), Pref.getValue(this, "PREF_STRIP_ACCOUNT_ID", "")).enqueue(new MyCallback<BaseBean>(this, new RequestListener<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {

                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);


                    } else {
                        response.body().showMessage(OutstandingActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {

            }
        }));
    }

    /**
     * Overridden without calling super, so the system back action does nothing and the user cannot
     * leave before the request succeeds.
     */
    @Override
    public void onBackPressed() {

    }
}
