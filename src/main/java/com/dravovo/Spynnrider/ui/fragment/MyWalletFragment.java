/*
 * Wallet top-up screen: it shows the stored balance, lets the rider type an amount or tap a
 * preset, choose a card on a separate screen, and credit the wallet through one API call. The
 * chosen card reaches this fragment only through preferences, which onStart rereads each time the
 * fragment starts, so a card stored while the card screen was open appears on return. Add Money
 * checks the card first, then the amount, and only then calls creditMyWalleteCall. A successful
 * credit saves the new balance, refreshes the label and the host activity, and shows a dialog with
 * request code 401, which onPositiveButtonPressed answers.
 */
package com.dravovo.Spynnrider.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.ui.activity.HomeActivity;
import com.dravovo.Spynnrider.ui.activity.PaymentMethodActivity;
import com.dravovo.Spynnrider.util.Utils;
import com.dravovo.appinterface.AlertDialogListener;
import com.dravovo.responsebean.CreditMyWalletBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.uc.SlcButton;
import com.dravovo.uc.SlcEditText;
import com.dravovo.uc.SlcTextView;
import com.dravovo.ui.activity.WalletTransactionsActivity;
import com.dravovo.util.Pref;

import retrofit2.Call;
import retrofit2.Response;

public class MyWalletFragment extends Fragment implements View.OnClickListener, AlertDialogListener {
    View view;
    private SlcButton btnAddMoney, btnWalletTransation;
    private SlcTextView tvTotalBalance, tv1, tv2, tv3;
    private SlcEditText etEnterAmount;
    private SlcTextView tvErrorAmount, tvSelectCard;
    /**
     * Set to true when the card label is tapped; nothing in this class resets it to false.
     */
    public static boolean cardSelected = false;

    public MyWalletFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wallet, container, false);
        initcontrols();
        return view;
    }

    private void initcontrols() {
        tvTotalBalance = view.findViewById(R.id.tvTotalBalance);
        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        tv3 = view.findViewById(R.id.tv3);
        tvSelectCard = view.findViewById(R.id.tvSelectCard);
        etEnterAmount = view.findViewById(R.id.etEnterAmount);
        tvErrorAmount = view.findViewById(R.id.tvErrorAmount);
        btnAddMoney = view.findViewById(R.id.btnAddMoney);
        btnWalletTransation = view.findViewById(R.id.btnWalletTransation);

        // Fills the balance label once the views are bound; the same call runs again after a
        // credit and after the success dialog.
        Utils.setWallet(getActivity(), tvTotalBalance, false);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tvSelectCard.setOnClickListener(this);
        btnAddMoney.setOnClickListener(this);
        btnWalletTransation.setOnClickListener(this);
        etEnterAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including the preset taps below, hides the amount error shown by a
                // failed check.
                tvErrorAmount.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddMoney:
                // A card counts as chosen when the label no longer reads the select prompt that
                // onStart writes for an empty stored account id, so this check depends on that
                // exact string.
                if (tvSelectCard.getText().toString().trim().equals(getString(R.string.tap_to_select_card))) {
                    Utils.showDialog(getContext(), getString(R.string.please_select_card), getString(R.string.app_name), 101);
                } else if (etEnterAmount.getText().toString().trim().isEmpty()) {
                    tvErrorAmount.setVisibility(View.VISIBLE);
                } else {
                    creditMyWalleteCall();
                }
                break;
            case R.id.btnWalletTransation:
                startActivity(new Intent(getActivity(), WalletTransactionsActivity.class));
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            case R.id.tv1:
                // Each preset replaces the whole field, and setSelection puts the cursor after the
                // last digit, e.g. after "500" it sits at index 3.
                etEnterAmount.setText("");
                etEnterAmount.setText("200");
                etEnterAmount.setSelection(etEnterAmount.getText().toString().length());
                break;
            case R.id.tv2:
                etEnterAmount.setText("");
                etEnterAmount.setText("500");
                etEnterAmount.setSelection(etEnterAmount.getText().toString().length());
                break;
            case R.id.tv3:
                etEnterAmount.setText("");
                etEnterAmount.setText("1000");
                etEnterAmount.setSelection(etEnterAmount.getText().toString().length());
                break;
            case R.id.tvSelectCard:
                cardSelected = true;
                Intent intent = new Intent(getContext(), PaymentMethodActivity.class);
                // Opens the card list with ARG_FROM 2; the choice comes back only through the
                // preferences read in onStart.
                intent.putExtra("ARG_FROM", 2);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
        }
    }

    private void creditMyWalleteCall() {
        // When the host activity reports no connection, nothing is sent and no error is shown.
        if (!((HomeActivity) getActivity()).isOnline())
            return;
        // Sends user id, stored card account id and a whole-number amount; an amount that is not a
        // valid int, such as "12.5" or one above 2147483647, shows the amount error instead.
        int amount;
        try {
            amount = Integer.parseInt(etEnterAmount.getText().toString().trim());
        } catch (NumberFormatException e) {
            tvErrorAmount.setVisibility(View.VISIBLE);
            return;
        }
        // The reply may come after the rider has left this screen, so it works on the activity
        // kept here rather than on this fragment's context.
        final HomeActivity activity = (HomeActivity) getActivity();
        // User id defaults to 0 and the card account id to empty when they are not stored.
        DravovoApplication.getRestClient().getApiService().creditMyWallet(Pref.getValue(getContext(), "PREF_USER_ID", 0), Pref.getValue(getContext(), "PREF_STRIP_ACCOUNT_ID", ""), amount).enqueue(new MyCallback<CreditMyWalletBean>(getActivity(), new RequestListener<CreditMyWalletBean>() {
            @Override
            public void onResponse(Call<CreditMyWalletBean> call, Response<CreditMyWalletBean> response) {
                // Only a successful HTTP reply is handled; within it, the body's success flag
                // chooses between storing the new balance and showing the body's own message.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // The returned balance is stored before the label and the host activity
                        // are refreshed.
                        Pref.setValue(activity, "PREF_MY_WALLETE_BALANCE", response.body().getCustomeWallet());
                        etEnterAmount.setText("");
                        Utils.setWallet(activity, tvTotalBalance, false);
                        activity.updateWalletAmount();
                        Utils.showDialog(activity, activity.getString(R.string.amount_added_success), activity.getString(R.string.app_name), 401);
                    } else {
                        response.body().showMessage(activity);
                    }
                }
            }

            @Override
            public void onFailure(Call<CreditMyWalletBean> call, Throwable t) {

            }
        }));
    }

    @Override
    public void onPositiveButtonPressed(int requestCode) {
        // Code 401 is the success dialog after a credit; the card prompt dialog uses 101 and is
        // not handled here.
        if (requestCode == 401) {
            Utils.setWallet(getActivity(), tvTotalBalance, false);
            etEnterAmount.setText("");
        }
    }

    @Override
    public void onNegativeButtonPressed(int requestCode) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // show the currently selected card, or the select prompt when none is stored
        if (Pref.getValue(getContext(), "PREF_STRIP_ACCOUNT_ID", "").equals("")) {
            tvSelectCard.setText(getResources().getString(R.string.tap_to_select_card));
            tvSelectCard.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // Label is " **** " plus the stored last four digits, so last4 "4242" shows " ****
            // 4242".
            tvSelectCard.setText(" **** " + Pref.getValue(getContext(), "PREF_SELECTED_CARD_LAST4", ""));
            // The icon is picked by a case-sensitive match on the stored brand name; any other
            // name, or none, gets the generic card icon.
            if (Pref.getValue(getContext(), "PREF_SELECTED_CARD_NAME", "").equals("Visa")) {
                tvSelectCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.visa, 0, 0, 0);
            } else if (Pref.getValue(getContext(), "PREF_SELECTED_CARD_NAME", "").equals("Mastercard")) {
                tvSelectCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mastercard, 0, 0, 0);
            } else if (Pref.getValue(getContext(), "PREF_SELECTED_CARD_NAME", "").equals("Americanexpress")) {
                tvSelectCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.americanexpress, 0, 0, 0);
            } else if (Pref.getValue(getContext(), "PREF_SELECTED_CARD_NAME", "").equals("Discover")) {
                tvSelectCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.discover, 0, 0, 0);
            } else if (Pref.getValue(getContext(), "PREF_SELECTED_CARD_NAME", "").equals("Unionpay")) {
                tvSelectCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unionpay, 0, 0, 0);
            } else {
                tvSelectCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.creditcard, 0, 0, 0);
            }
        }
    }
}
