/*
 * Shows saved places with their title and address and hands taps to a SavedPlaceListener. Tapping
 * a row passes the place's location, address, id and title. Tapping the delete icon passes only
 * the position; the entry is removed separately through removeItem. The adapter holds the caller's
 * list by reference, and when that list is null it shows no rows.
 */
package com.dravovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.dravovo.R;
import com.dravovo.responsebean.FavoriteBean;
import com.dravovo.uc.SlcTextView;

import java.util.List;

public class PlaceSavedAdapter extends RecyclerView.Adapter<PlaceSavedAdapter.PlaceViewHolder> {
     Context mContext;
    SavedPlaceListener mListener;
    private List<FavoriteBean.Place> placeArrayList;
    public PlaceSavedAdapter(Context mContext, List<FavoriteBean.Place> placeArrayList, SavedPlaceListener listener) {
        this.mContext = mContext;
        // Held by reference, so removeItem also changes the caller's list.
        this.placeArrayList = placeArrayList;
        this.mListener = listener;
    }
    @NonNull
    @Override
    public PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemLayoutView = inflater.inflate(R.layout.view_placefav, parent, false);
        PlaceViewHolder viewHolder = new PlaceViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceViewHolder holder, int position) {
        holder.titleFav.setText(placeArrayList.get(position).getTitle());
        holder.mAddress.setText(placeArrayList.get(position).getAddress());
        // Every row gets the same placeholder image, whatever the place.
        holder.imageFav.setImageResource(R.drawable.placeholder);
        // The position is captured at bind time. After removeItem, notifyDataSetChanged rebinds
        // every row so the captured positions match the list again.
        holder.mParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String place = placeArrayList.get(position).getAddress();
                final String title = placeArrayList.get(position).getTitle();
                final int id = placeArrayList.get(position).getId();

                mListener.onSavedPlaceClick(placeArrayList.get(position).getLocation(), place, id, title);
            }
        });

        holder.imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check skips the delete callback once the list is empty.
                if (placeArrayList.size() > 0) {
                    mListener.onSavedPlaceDelete(position);

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (placeArrayList!=null)
            return placeArrayList.size();
        return 0;
    }

    /**
     * Removes by index and redraws the whole list, which renews every row's captured position.
     */
    public void removeItem(int position) {
        placeArrayList.remove(position);
        notifyDataSetChanged();

    }

    /**
     * Maps a row position to the place's id; the position must lie within the list.
     */
    public int getIdFromPosition(int position) {
        return placeArrayList.get(position).getId();
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout mParentLayout;
        public SlcTextView mAddress;
        public ImageView imageFav;
        public SlcTextView titleFav;
        public ImageView imgdelete;

        public PlaceViewHolder(@NonNull View itemView) {
            super(itemView);

            mParentLayout = itemView.findViewById(R.id.predictedRowFav);
            imageFav = itemView.findViewById(R.id.imageFav);
            mAddress = itemView.findViewById(R.id.addressFav);
            titleFav = itemView.findViewById(R.id.titleFav);
            imgdelete = itemView.findViewById(R.id.imgdelete);
        }
    }

    public interface SavedPlaceListener
    {

        void onSavedPlaceDelete(int position);
        void  onSavedPlaceClick(LatLng latLng, String Address, int id, String title);
    }
}
