/*
 * Shows contact search results in the favourite-driver row layout, with a checkbox on every row
 * whose state is stored in each contact's is_check flag. addSearchData replaces the rows, the user
 * ticks contacts, and getCheckDriverString joins the ticked contacts' customer ids into one
 * comma-separated string. The unfavourite icon is hidden on every row, and its click listener
 * reports the position and customer id.
 */
package com.dravovo.Spynnrider.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.util.Utils;
import com.dravovo.responsebean.TrustedContact;
import com.dravovo.uc.SlcTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchTrustedAdapter extends RecyclerView.Adapter<SearchTrustedAdapter.MyViewHolder> {

    private Context mcontext;
    /**
     * Adapter-owned list; addSearchData copies into it rather than keeping the caller's list.
     */
    private List<TrustedContact> trustedContactList;
    private RecyclerUnFavoriteClickListener recyclerUnFavoriteClickListener;
    /**
     * Rebuilt from empty on each getCheckDriverString call.
     */
    private String ids = "";


    public SearchTrustedAdapter(Context mcontext, RecyclerUnFavoriteClickListener recyclerUnFavoriteClickListener) {
        this.mcontext = mcontext;
        this.recyclerUnFavoriteClickListener = recyclerUnFavoriteClickListener;
        trustedContactList = new ArrayList<>();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_favorite_driver, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The contact's avatar name is appended to the drivers media path, the same path the
        // favourite-driver list uses.
        Utils.uploadImg(mcontext, "https://admin.rideapp.example/public/media/drivers/" + trustedContactList.get(position).getAvatar(), R.drawable.userprofile, holder.imgDriver);
        holder.tvDriverName.setText(trustedContactList.get(position).getName());
        // Set on every bind because the checkbox is the only control this adapter shows.
        holder.cbFavorite.setVisibility(View.VISIBLE);
        holder.imgUnFavorite.setVisibility(View.GONE);
        // Restores the saved check state with the previous row's listener dropped, so the state of
        // a recycled row is not carried over and that row's is_check is not overwritten.
        holder.cbFavorite.setOnCheckedChangeListener(null);
        holder.cbFavorite.setChecked(trustedContactList.get(position).is_check);

        holder.cbFavorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the flag on the contact at the bound position; the flags are read back
                // only by getCheckDriverString.
                trustedContactList.get(position).is_check = isChecked;

            }
        });

        holder.imgUnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id passed is the contact's customer id, and the position is the index
                // removeCustomer takes.
                recyclerUnFavoriteClickListener.onUnMarkClick(position, trustedContactList.get(position).getCustomerId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return trustedContactList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgDriver;
        public ImageView imgUnFavorite;
        public SlcTextView tvDriverName;
        public CheckBox cbFavorite;

        public MyViewHolder(View view) {
            super(view);

            imgDriver = view.findViewById(R.id.imgDriver);
            imgUnFavorite = view.findViewById(R.id.imgUnFavorite);
            tvDriverName = view.findViewById(R.id.tvDriverName);
            cbFavorite = view.findViewById(R.id.cbFavorite);

        }

    }

    /**
     * Replaces all rows with a copy of the given list and rebinds. The ticks shown come from the
     * is_check flags those contact objects already carry.
     */
    public void addSearchData(List<TrustedContact> trustedContactList) {
        this.trustedContactList.clear();
        this.trustedContactList.addAll(trustedContactList);
        notifyDataSetChanged();
    }

    // Comma-separated customer ids of the checked contacts
    public String getCheckDriverString() {
        ids = "";
        if (trustedContactList.size() > 0) {
            for (TrustedContact trustedContact : trustedContactList) {
                if (trustedContact.is_check) {
                    ids = ids + trustedContact.getCustomerId() + ",";
                }
            }
        }

        // Example: customers 12 and 30 ticked build "12,30," and the last comma is cut to give
        // "12,30". With nothing ticked, the empty string is returned without calling substring.
        if (!ids.isEmpty()) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    /**
     * Empties the rows, so the list shows nothing until new search data arrives.
     */
    public void clearData() {
        trustedContactList.clear();
        notifyDataSetChanged();
    }

    public interface RecyclerUnFavoriteClickListener {
        void onUnMarkClick(int pos, int id);
    }

    /**
     * Removes by index and rebinds all rows; the index must fall inside the current list.
     */
    public void removeCustomer(int poisstion) {
        trustedContactList.remove(poisstion);
        notifyDataSetChanged();
    }

}
