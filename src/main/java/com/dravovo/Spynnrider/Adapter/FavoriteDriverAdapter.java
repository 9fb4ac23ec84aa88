/*
 * Shows favourite drivers in a recycler list that has two modes. In the main mode each row shows
 * an unfavourite icon that reports its position and driver id to the caller's listener. In the
 * search mode each row shows a checkbox that writes into that driver's is_check flag, and
 * getCheckDriverString reads those flags back. addMainData and addSearchData set the mode and
 * refill the displayed rows. The main list is kept apart from the displayed one, so a null call to
 * addMainData can restore it after a search.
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
import com.dravovo.responsebean.FavoriteDriverListBean.FavoriteDriver;
import com.dravovo.uc.SlcTextView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDriverAdapter extends RecyclerView.Adapter<FavoriteDriverAdapter.MyViewHolder> {

    private Context mcontext;
    /**
     * Rows currently bound; refilled from either the main list or search results, but never
     * replaced as an object.
     */
    private List<FavoriteDriver> driverArrayList;
    /**
     * Last non-null list given to addMainData, kept so the main view can come back after a search;
     * starts empty.
     */
    private List<FavoriteDriver> mainDriverArrayList;
    private RecyclerUnFavoriteClickListener recyclerUnFavoriteClickListener;

    /**
     * Picks which control each row shows; true from addSearchData until the next addMainData.
     */
    private boolean isSearch = false;
    /**
     * Scratch buffer rebuilt from empty on every getCheckDriverString call.
     */
    private String ids = "";

    public FavoriteDriverAdapter(Context mcontext, RecyclerUnFavoriteClickListener recyclerUnFavoriteClickListener) {
        this.mcontext = mcontext;
        this.recyclerUnFavoriteClickListener = recyclerUnFavoriteClickListener;
        driverArrayList = new ArrayList<>();
        mainDriverArrayList = new ArrayList<>();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_favorite_driver, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The avatar file name is appended to the drivers media path and passed to Utils.uploadImg
        // together with the userprofile drawable.
        Utils.uploadImg(mcontext, "https://admin.rideapp.example/public/media/drivers/" + driverArrayList.get(position).getAvatar(), R.drawable.userprofile, holder.imgDriver);
        holder.tvDriverName.setText(driverArrayList.get(position).getName());
        // Views are recycled, so both branches set the visibility of both controls; setting only
        // one would leave the other state from a previous row.
        // The previous row's listener is dropped first, so setChecked below cannot fire it and
        // write that row's is_check.
        holder.cbFavorite.setOnCheckedChangeListener(null);
        if (isSearch) {
            holder.cbFavorite.setVisibility(View.VISIBLE);
            holder.imgUnFavorite.setVisibility(View.GONE);
            // Restores the saved flag, so a box ticked before it scrolled off shows ticked again
            // when rebound.
            holder.cbFavorite.setChecked(driverArrayList.get(position).is_check);
        } else {
            holder.cbFavorite.setVisibility(View.GONE);
            holder.imgUnFavorite.setVisibility(View.VISIBLE);
        }
        holder.cbFavorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the model flag changes and nothing is reported to the listener; the flags
                // are collected later by getCheckDriverString.
                driverArrayList.get(position).is_check = isChecked;

            }
        });
        holder.imgUnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the bound position, which is the index removeDriver takes, together with
                // the driver id.
                recyclerUnFavoriteClickListener.onUnMarkClick(position, driverArrayList.get(position).getDriverId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return driverArrayList.size();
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
     * Null means return to the stored main list, which is copied into the displayed rows. A
     * non-null list replaces the stored main list by reference and is then copied. Either way
     * search mode ends and every row rebinds.
     */
    public void addMainData(List<FavoriteDriver> mainDriverArrayList) {
        isSearch = false;
        if (mainDriverArrayList == null) {
            driverArrayList.clear();
            driverArrayList.addAll(this.mainDriverArrayList);
            notifyDataSetChanged();
        } else {
            this.mainDriverArrayList = mainDriverArrayList;
            driverArrayList.clear();
            driverArrayList.addAll(this.mainDriverArrayList);
            notifyDataSetChanged();
        }
    }

    /**
     * Enters search mode and copies the results in, so every row shows a checkbox; the stored main
     * list stays untouched for a later addMainData(null).
     */
    public void addSearchData(List<FavoriteDriver> driverArrayList) {
        isSearch = true;
        this.driverArrayList.clear();
        this.driverArrayList.addAll(driverArrayList);
        notifyDataSetChanged();
    }

    // Comma-separated ids of the checked drivers
    public String getCheckDriverString() {
        ids = "";
        if (driverArrayList.size() > 0) {
            for (FavoriteDriver favoriteDriver : driverArrayList) {
                if (favoriteDriver.is_check) {
                    ids = ids + favoriteDriver.getDriverId() + ",";
                }
            }
        }

        if (!ids.isEmpty()) {
            // Drops the trailing comma: drivers 4 and 9 checked build "4,9," and return "4,9". It
            // is skipped when nothing was checked, so substring never runs on an empty string.
            ids = ids.substring(0, ids.length() - 1);
        }

        return ids;
    }

    /**
     * Empties only the displayed rows; the stored main list survives for addMainData(null).
     */
    public void clearData() {
        driverArrayList.clear();
        notifyDataSetChanged();
    }


    public interface RecyclerUnFavoriteClickListener {
        void onUnMarkClick(int pos, int id);
    }

    /**
     * Removes the same index from both the displayed list and the stored main list. In main mode
     * both hold the same drivers in the same order.
     */
    public void removeDriver(int poisstion) {
        driverArrayList.remove(poisstion);
        mainDriverArrayList.remove(poisstion);
        notifyDataSetChanged();
    }
}
