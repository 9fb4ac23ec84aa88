/*
 * Lists the user's saved cards, lets one be picked as the active card or deleted, and opens
 * AddCardActivity to add more. The active card lives in three Pref keys (account id, brand name,
 * last four digits) that OutstandingActivity reads. Selecting a card writes those keys, and
 * deleting the active card blanks them. The list loads in onCreate and again when AddCardActivity
 * returns RESULT_OK for request 7007.
 */
package com.dravovo.Spynnrider.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.BaseActivity;
import com.dravovo.DravovoApplication;
import com.dravovo.Spynnrider.Adapter.SaveCardsAdapter;
import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.util.Utils;
import com.dravovo.responsebean.BaseBean;
import com.dravovo.responsebean.CardSBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.uc.SlcTextView;
import com.dravovo.util.Pref;

import retrofit2.Call;
import retrofit2.Response;

public class PaymentMethodActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlAddCard;
    private ImageView imgBack;
    private RecyclerView rvSaveCards;
    public SlcTextView tvSelectCard;
    public LinearLayout llCardDetails, llWallet;
    private SlcTextView tvTitle;
    public SlcTextView tvWalletAmount;
    private SaveCardsAdapter saveCardsAdapter;
    /**
     * The caller's ARG_FROM value, 0 when absent; only 2 changes behaviour here, by hiding the
     * wallet row.
     */
    public int from;
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);
        tvTitle = findViewById(R.id.txtTitle);
        imgBack = findViewById(R.id.imgBack);
        rlAddCard = findViewById(R.id.rlAddCard);
        tvSelectCard = findViewById(R.id.tvSelectCard);
        llCardDetails = findViewById(R.id.llCardDetails);
        llWallet = findViewById(R.id.llWallet);
        tvWalletAmount = findViewById(R.id.tvWalletAmount);
        rvSaveCards = findViewById(R.id.rvSaveCards);
        from = getIntent().getIntExtra("ARG_FROM", 0);
        Utils.setWallet(this,tvWalletAmount,false);
        tvTitle.setText(R.string.paymentmethod);
        // Selecting a card stores it as the active one and closes the screen with RESULT_OK.
        // Deleting asks the server first, and the row is removed only after that succeeds.
        saveCardsAdapter = new SaveCardsAdapter(this, new SaveCardsAdapter.CardClickListener() {

            @Override
            public void OnSelectClick(CardSBean.Card card) {
                // The numeric Stripe account id is stored as a string, e.g. 42 becomes "42", which
                // removeCardCall later compares with String.valueOf of a deleted card's id.
                Pref.setValue(PaymentMethodActivity.this, "PREF_STRIP_ACCOUNT_ID", card.getStripeAccountId() + "");
                Pref.setValue(PaymentMethodActivity.this, "PREF_SELECTED_CARD_NAME", card.getType());
                Pref.setValue(PaymentMethodActivity.this, "PREF_SELECTED_CARD_LAST4", card.getLast4()+ "");
                setResult(RESULT_OK);
                onBackPressed();

            }

            @Override
            public void OnDeleteClick(int pos, CardSBean.Card card) {

                // Both the position and the Stripe id travel to the response: the position to drop
                // the row, the id to tell whether the active card was deleted.
                removeCardCall(pos, card.getStripeAccountId(), card.getCardId());


            }
        });

        rvSaveCards.setLayoutManager(new LinearLayoutManager(this));
        rvSaveCards.setItemAnimator(new DefaultItemAnimator());
        rvSaveCards.setAdapter(saveCardsAdapter);
        rlAddCard.setOnClickListener(this);
        imgBack.setOnClickListener(this);

        if (from == 2) {
            llWallet.setVisibility(View.GONE);
        } else {
            llWallet.setVisibility(View.VISIBLE);
        }
        getCardCall();


    }

    /**
     * Requests cards for the stored user id (0 if none). Only a successful body with a non-null
     * list updates the adapter and the section's visibility; otherwise the section keeps its
     * current state.
     */
    private void getCardCall() {
        if (!isOnline()) {
            return;
        }
        DravovoApplication.getRestClient().getApiService().getCards(Pref.getValue(PaymentMethodActivity.this, "PREF_USER_ID", 0)).enqueue(new MyCallback<CardSBean>(this, new RequestListener<CardSBean>() {
            @Override
            public void onResponse(Call<CardSBean> call, Response<CardSBean> response) {
                if (response.isSuccessful()) {

                    if (response.body().isSuccess()) {

                        if (response.body().getCards() != null) {
                            saveCardsAdapter.addList(response.body().getCards());
                            updateList();
                        }
                    } else {
                        response.body().showMessage(PaymentMethodActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<CardSBean> call, Throwable t) {

            }
        }));
    }

    /**
     * Hides the select-card heading and the details block when the adapter is empty and shows them
     * otherwise; it runs after each successful load and delete.
     */
    public void updateList() {
        if (saveCardsAdapter.getItemCount() == 0) {
            tvSelectCard.setVisibility(View.GONE);
            llCardDetails.setVisibility(View.GONE);

        } else {
            tvSelectCard.setVisibility(View.VISIBLE);
            llCardDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On success it removes the row at pos. If the stored active id equals stripId as a
     * case-insensitive string ("42" vs 42), it clears the three selection keys and sets RESULT_OK,
     * so OutstandingActivity's setCard falls back to its placeholder.
     */
    private void removeCardCall(final int pos, final int stripId, String cardId) {
        if (!isOnline()) {
            return;
        }
        DravovoApplication.getRestClient().getApiService().removeCard(cardId).enqueue(new MyCallback<BaseBean>(this, new RequestListener<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.isSuccessful()) {

                    if (response.body().isSuccess()) {
                        saveCardsAdapter.removeCard(pos);
                        if (Pref.getValue(PaymentMethodActivity.this, "PREF_STRIP_ACCOUNT_ID", "").
                                equalsIgnoreCase(String.valueOf(stripId))) {

                            Pref.setValue(PaymentMethodActivity.this, "PREF_STRIP_ACCOUNT_ID", "");
                            Pref.setValue(PaymentMethodActivity.this, "PREF_SELECTED_CARD_NAME", "");
                            Pref.setValue(PaymentMethodActivity.this, "PREF_SELECTED_CARD_LAST4", "");
                            setResult(RESULT_OK);


                        }
                        updateList();
                    } else {
                        response.body().showMessage(PaymentMethodActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlAddCard:
                intent = new Intent(PaymentMethodActivity.this, AddCardActivity.class);
                // 7007 must match the request code checked in onActivityResult, or a newly added
                // card will not trigger a reload.
                startActivityForResult(intent, 7007);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            case R.id.imgBack:
                // The toolbar back icon finishes directly, without the slide transition that
                // onBackPressed sets.
                finish();
                break;
        }
    }

    /**
     * Overridden without super: it sets the slide transition and finishes, and OnSelectClick also
     * closes the screen through here after setting RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 7007 reloads the list; a cancelled add leaves it unchanged.
        if (requestCode == 7007 && resultCode == RESULT_OK) {

            getCardCall();
        }
    }
}
