/*
 * Lists saved payment cards, showing each card's last four digits and a brand icon matched from
 * its type string. A tap on the row reports the card as selected. A tap on the delete icon reports
 * its position and card. Both go through a listener that may be null. The adapter owns its card
 * list, which addList refills, and removeCard takes the kind of position that OnDeleteClick
 * reports.
 */
package com.dravovo.Spynnrider.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.Spynnrider.R;
import com.dravovo.responsebean.CardSBean;
import com.dravovo.uc.SlcTextView;

import java.util.ArrayList;
import java.util.List;

public class SaveCardsAdapter extends RecyclerView.Adapter<SaveCardsAdapter.MyViewHolder> {

    public static String TAG;

    /**
     * The adapter's own list; addList copies into it, so the caller's list is not held.
     */
    private ArrayList<CardSBean.Card> CardsList;
    Context mContext;
    private CardClickListener cardClickListener;

    public SaveCardsAdapter(Context mContext, CardClickListener cardClickListener) {
        this.mContext = mContext;
        this.cardClickListener = cardClickListener;
        CardsList = new ArrayList<>();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_save_cards, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // String.valueOf turns the value into text; an int passed straight to setText would be
        // read as a string resource id.
        holder.tvCard.setText(String.valueOf(CardsList.get(position).getLast4()));

        // Matching is exact and case-sensitive, so "visa", "VISA" or any brand not listed falls
        // through to the generic creditcard icon.
        if (CardsList.get(position).getType().equals("Visa")) {
            holder.imgCardType.setImageResource(R.drawable.visa);
        } else if (CardsList.get(position).getType().equals("Mastercard")) {
            holder.imgCardType.setImageResource(R.drawable.mastercard);
        } else if (CardsList.get(position).getType().equals("Americanexpress")) {
            holder.imgCardType.setImageResource(R.drawable.americanexpress);
        } else if (CardsList.get(position).getType().equals("Discover")) {
            holder.imgCardType.setImageResource(R.drawable.discover);
        } else if (CardsList.get(position).getType().equals("Unionpay")) {
            holder.imgCardType.setImageResource(R.drawable.unionpay);
        } else {
            holder.imgCardType.setImageResource(R.drawable.creditcard);
        }

        holder.llCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (cardClickListener != null)
                    cardClickListener.OnSelectClick(CardsList.get(holder.getAdapterPosition()));
            }
        });

        holder.imgDeleteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardClickListener != null)
                    cardClickListener.OnDeleteClick(holder.getAdapterPosition(), CardsList.get(holder.getAdapterPosition()));
            }
        });
    }


    @Override
    public int getItemCount() {
        return this.CardsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llCard;
        ImageView imgCardType;
        SlcTextView tvCard;
        ImageView imgDeleteCard;


        public MyViewHolder(View view) {
            super(view);

            llCard = view.findViewById(R.id.llCard);
            imgCardType = view.findViewById(R.id.imgCardType);
            tvCard = view.findViewById(R.id.tvCard);
            imgDeleteCard = view.findViewById(R.id.imgDeleteCard);

        }
    }


    /**
     * Null or empty input keeps the current cards but still forces a full rebind, so an empty
     * reply does not clear the list.
     */
    public void addList(List<CardSBean.Card> cardList) {
        if (cardList != null && cardList.size() > 0) {
            CardsList.clear();
            CardsList.addAll(cardList);
        }
        notifyDataSetChanged();
    }

    /**
     * OnDeleteClick gets the position removeCard expects together with the card itself.
     */
    public interface CardClickListener {
        void OnSelectClick(CardSBean.Card cards);

        void OnDeleteClick(int position, CardSBean.Card cards);
    }


    /**
     * Uses notifyItemRemoved; the other rows' click callbacks read their holder's current position.
     */
    public void removeCard(int position) {
        // An empty list makes this a no-op; otherwise the index must be in range, or List.remove
        // throws.
        if (CardsList != null && CardsList.size() > 0) {
            CardsList.remove(position);
            // Animates only the removed row; the rows after it move up without onBindViewHolder
            // running again.
            notifyItemRemoved(position);
        }
    }
}
