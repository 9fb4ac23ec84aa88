/*
 * Shows wallet transactions in a RecyclerView, one row per WalletTransactionBean.Wallet. Each row
 * shows the creation time split into date and time, the description, and a formatted amount
 * colored by its credit flag. The list passed in is read directly on each bind, and
 * getItemViewType gives every position its own view type.
 */
package com.dravovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.R;
import com.dravovo.responsebean.WalletTransactionBean;
import com.dravovo.uc.SlcTextView;
import com.dravovo.util.Utils;

import java.util.ArrayList;

public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.TransactionViewHolder> {

    Context mContext;
    ArrayList<WalletTransactionBean.Wallet> TRANSACTIONS_LIST;

    public TransactionListAdapter(Context mContext, ArrayList<WalletTransactionBean.Wallet> TRANSACTIONS_LIST) {
        this.mContext = mContext;
        // Keeps the caller's list rather than a copy, so changes to it appear once the caller
        // notifies the adapter.
        this.TRANSACTIONS_LIST = TRANSACTIONS_LIST;
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mInflater.inflate(R.layout.list_wallet_transactions, viewGroup, false);
        return new TransactionViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
        // Both labels come from the same created string through Utils: one shows the date and the
        // other a 12-hour time.
        holder.tvRideDate.setText(Utils.convertStringToString(TRANSACTIONS_LIST.get(position).getCreated(), "MM/dd/yyyy"));
        holder.tvRideTime.setText(Utils.convertStringToString(TRANSACTIONS_LIST.get(position).getCreated(), "hh:mm a"));
        holder.tvTransactionTitle.setText(TRANSACTIONS_LIST.get(position).getDescription());

        // The amount is converted to a double and formatted by Utils.getAmountFormat; getAmount
        // must not return null, since doubleValue is called on it directly.
        String str_amount = Utils.getAmountFormat(TRANSACTIONS_LIST.get(position).getAmount().doubleValue());
        holder.tvTransactionAmount.setText(str_amount);

        // 1 = credit, 0 = debit
        if (TRANSACTIONS_LIST.get(position).getIsCredit() == 1) {
            holder.tvTransactionAmount.setTextColor(mContext.getResources().getColor(R.color.colorbadgeSuccessStart));
            holder.tvUSD.setTextColor(mContext.getResources().getColor(R.color.colorbadgeSuccessStart));
        } else if (TRANSACTIONS_LIST.get(position).getIsCredit() == 0) {
            holder.tvTransactionAmount.setTextColor(mContext.getResources().getColor(R.color.colorbadgeCancelStart));
            holder.tvUSD.setTextColor(mContext.getResources().getColor(R.color.colorbadgeCancelStart));
        }

    }

    @Override
    public int getItemCount() {
        return TRANSACTIONS_LIST.size();
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        public SlcTextView tvRideDate, tvRideTime, tvTransactionTitle, tvTransactionAmount, tvUSD;

        public TransactionViewHolder(View v) {
            super(v);

            tvRideDate = v.findViewById(R.id.tvRideDate);
            tvRideTime = v.findViewById(R.id.tvRideTime);
            tvTransactionTitle = v.findViewById(R.id.tvTransactionTitle);
            tvTransactionAmount = v.findViewById(R.id.tvTransactionAmount);
            tvUSD = v.findViewById(R.id.tvUSD);

        }
    }

    /**
     * Returning the position gives each row its own view type, and RecyclerView reuses a holder
     * only for a matching type. So a holder is reused only for the same position and never carries
     * another row's amount color.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
