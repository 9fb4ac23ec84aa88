/*
 * Shows the signed-in user's wallet transactions in a list, fetched once when the screen is
 * created. initControls binds the views and then calls callWalletTransactionAPI. That method
 * decides whether the stored user id is sent as the driver id or the customer id, and
 * walletTransactionDriverCall sends it with the current date. The answer either fills the list
 * through a new adapter or shows the empty-state text.
 */
package com.dravovo.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.BaseActivity;
import com.dravovo.R;
import com.dravovo.DravovoApplication;
import com.dravovo.adapter.TransactionListAdapter;
import com.dravovo.bean.TransactionsListBean;
import com.dravovo.responsebean.WalletTransactionBean;
import com.dravovo.retrofit.MyCallback;
import com.dravovo.retrofit.RequestListener;
import com.dravovo.uc.SlcTextView;
import com.dravovo.util.Pref;
import com.dravovo.util.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class WalletTransactionsActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private ImageView imgBack;
    private RecyclerView rvTransactions;
    private SlcTextView tvTitle, tvNoTransaction;
    LinearLayoutManager llm;
    TransactionsListBean transactionsListBean;
    private ArrayList<TransactionsListBean.TransactionsBean> TRANSACTIONS_LIST;
    /**
     * One of the two holds the stored user id and the other is 0; both are 0 when no id is stored.
     */
    private int driver_id,cust_id;
    /**
     * Replaced by a new adapter on each non-empty answer.
     */
    TransactionListAdapter transactionListAdapter =null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_transactions);
        context = this;
        initControls();
    }

    private void initControls() {

        tvTitle = findViewById(R.id.txtTitle);
        tvTitle.setText("Wallet Transactions");

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        rvTransactions = findViewById(R.id.rvTransactions);
        tvNoTransaction = findViewById(R.id.tvNoTransaction);

        llm = new LinearLayoutManager(this);
        rvTransactions.setLayoutManager(llm);
        rvTransactions.setItemAnimator(new DefaultItemAnimator());
        // The request starts only after the views are bound, because its callback writes to
        // rvTransactions and tvNoTransaction.
        callWalletTransactionAPI();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBack) {
            onBackPressed();
        }

    }

    private void callWalletTransactionAPI() {
        // Utils.isCustomerApp() decides which slot the user fills; for example, a customer build
        // with stored id 42 sends driver 0 and customer 42.
        if (Utils.isCustomerApp()) {
            driver_id=0;
            cust_id=Pref.getValue(context,"PREF_USER_ID",0);
        }else{
            driver_id=Pref.getValue(context,"PREF_USER_ID",0);
            cust_id=0;
        }
        walletTransactionDriverCall();
    }

    /*Wallet Transaction Driver*/
    private void walletTransactionDriverCall() {

        if (!isOnline()) {
            return;
        }
        // Sends both ids and Utils.getCurrentDate(). When isOnline() is false, the request is
        // skipped and neither view changes.
        DravovoApplication.getRestClient().getApiService()
                .walletTransactionsDriver(driver_id,cust_id,Utils.getCurrentDate())
                .enqueue(new MyCallback<WalletTransactionBean>(this, new RequestListener<WalletTransactionBean>() {
                    @Override
                    public void onResponse(Call<WalletTransactionBean> call, Response<WalletTransactionBean> response) {

                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                // A non-empty list hides the empty text, and an empty one hides
                                // the list instead; an unsuccessful HTTP response changes neither
                                // view.
                                if (response.body().getWallets().size()>0){
                                  tvNoTransaction.setVisibility(View.GONE);
                                  rvTransactions.setVisibility(View.VISIBLE);
                                  transactionListAdapter = new TransactionListAdapter(WalletTransactionsActivity.this,response.body().getWallets());
                                  rvTransactions.setAdapter(transactionListAdapter);
                                }else{
                                    tvNoTransaction.setVisibility(View.VISIBLE);
                                    rvTransactions.setVisibility(View.GONE);
                                }
                            } else {

                                // When the server refuses the request, its message is shown.
                                response.body().showMessage(context);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<WalletTransactionBean> call, Throwable er) {

                    }

                }));
    }
}
