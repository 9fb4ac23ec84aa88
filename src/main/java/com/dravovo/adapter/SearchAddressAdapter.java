/*
 * Shows address predictions in a RecyclerView and reports a tapped prediction to the hosting
 * context through PlaceAutoCompleteInterface. addAllData replaces the whole list and clearList
 * empties it, and each redraws all rows.
 */
package com.dravovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.R;
import com.dravovo.responsebean.SearchAddressBean;
import com.dravovo.uc.SlcTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressAdapter extends RecyclerView.Adapter<SearchAddressAdapter.PlaceViewHolder> {

    public Context mContext;
    public ArrayList<SearchAddressBean.Prediction> predictionArrayList = new ArrayList<>();
    public PlaceAutoCompleteInterface mListener;

    public SearchAddressAdapter(Context mContext) {
        this.mContext = mContext;
        // The context also serves as the click listener, so it must implement
        // PlaceAutoCompleteInterface; any other context makes this cast throw ClassCastException.
        this.mListener = (PlaceAutoCompleteInterface) mContext;
    }

    /**
     * Clears and refreshes the view, so no row of a cleared prediction stays to be tapped.
     */
    public void clearList() {
        if (predictionArrayList != null && predictionArrayList.size() > 0) {
            predictionArrayList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlaceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_placesearch, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final PlaceViewHolder holder, final int position) {

        // Rows are bound only while the list holds predictions; getItemCount reports the list
        // size, so a bound position lies inside the list.
        if (predictionArrayList.size() > 0 && predictionArrayList != null) {

            holder.mAddress.setText(predictionArrayList.get(position).getDescription());

            holder.mParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the prediction object at the bound position to the host, not just its
                    // description.
                    mListener.onPlaceClick(predictionArrayList.get(position));
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return predictionArrayList != null ? predictionArrayList.size() : 0;
    }

    /**
     * Replaces rather than appends: old predictions are dropped before the new ones are added, so
     * each result set stands alone.
     */
    public void addAllData(List<SearchAddressBean.Prediction> list) {
        predictionArrayList.clear();
        predictionArrayList.addAll(list);
        notifyDataSetChanged();
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mParentLayout;
        public SlcTextView mAddress;

        public PlaceViewHolder(View v) {
            super(v);
            mParentLayout = v.findViewById(R.id.predictedRow);
            mAddress = v.findViewById(R.id.address);
        }

    }

    /**
     * Implemented by the context given to the constructor; called once per tap with the chosen
     * prediction.
     */
    public interface PlaceAutoCompleteInterface {
        void onPlaceClick(SearchAddressBean.Prediction prediction);
    }

}
