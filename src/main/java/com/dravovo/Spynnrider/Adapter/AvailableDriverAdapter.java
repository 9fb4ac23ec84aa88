/*
 * Shows nearby drivers in a RecyclerView, where a null list entry stands for a trailing "show
 * more" row. Callers fill the list with an addAll overload, and the three-argument one appends
 * that null marker. setShowMore later swaps the marker for more drivers. setAccept and setReject
 * recolour one driver's image ring by changing its color field and refreshing only that row.
 * Clicks go to RecyclerMenuItemClickListener: type 1 for a row tap, type 2 for the fare info icon,
 * and onShowMoreClick for the marker row.
 */
package com.dravovo.Spynnrider.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.util.Utils;
import com.dravovo.responsebean.RideRequestBean;
import com.dravovo.uc.SlcTextView;

import java.util.ArrayList;
import java.util.List;

public class AvailableDriverAdapter extends RecyclerView.Adapter<AvailableDriverAdapter.MyViewHolder> {

    /**
     * May end with a null marker entry, so any code reading an element must allow for null.
     */
    private List<RideRequestBean.AvailableDriver> driverArrayList;
    private RecyclerMenuItemClickListener mListener;
    /**
     * Set by the constructor and both addAll overloads, and cleared by setShowMore.
     */
    public boolean isShowMore = true;

    private Context mcontext;

    public AvailableDriverAdapter(Context context, boolean isShowMore, RecyclerMenuItemClickListener mListener) {
        this.mcontext = context;
        this.isShowMore = isShowMore;
        this.driverArrayList = new ArrayList<>();
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_near_driver, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // a null entry is the "show more" item
        if (driverArrayList.get(position) == null) {
            // Holders are recycled, so the marker branch hides fare and star and the driver branch
            // must make them visible again.
            holder.llfare.setVisibility(View.GONE);
            holder.imgStar.setVisibility(View.GONE);
            holder.imgDriver.setImageResource(R.drawable.ic_show_more);
            holder.tvDriverName.setText(mcontext.getResources().getString(R.string.show_more));
        } else {
            holder.llfare.setVisibility(View.VISIBLE);
            holder.imgStar.setVisibility(View.VISIBLE);
            holder.tvEstFare.setText(driverArrayList.get(position).getEstTotalChargeWithSign());

            // The listener captures the bound position and uses it when clicked, reporting type 2
            // with the driver's image view.
            holder.imgRideFareInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(driverArrayList.get(position), position, holder.imgDriver, 2);
                    }
                }
            });
            // Builds the car picture address from a fixed base path plus getCarImage(), with a
            // placeholder drawable.
            Utils.uploadImg(mcontext, "https://admin.rides.example/public/media/cars/" + driverArrayList.get(position).getCarImage(), R.drawable.car_placeholder, holder.imgDriver);
            // Shows the name, then two spaces, then the rating, in one text view.
            holder.tvDriverName.setText(driverArrayList.get(position).getName() + "  " + driverArrayList.get(position).getRating());
            holder.tvCarInfo.setText(driverArrayList.get(position).getCarMake() + "@" + driverArrayList.get(position).getCarModel());
            // The color field picks the image ring: Orange, Green or Red, ignoring case. Any other
            // value leaves whatever background the recycled holder already had.
            if (driverArrayList.get(position).color.equalsIgnoreCase("Orange")) {
                holder.imgDriver.setBackground(mcontext.getResources().getDrawable(R.drawable.circle_img_bg));
            } else if (driverArrayList.get(position).color.equalsIgnoreCase("Green")) {
                holder.imgDriver.setBackground(mcontext.getResources().getDrawable(R.drawable.circle_img_bg_accpted));
            } else if (driverArrayList.get(position).color.equalsIgnoreCase("Red")) {
                holder.imgDriver.setBackground(mcontext.getResources().getDrawable(R.drawable.circle_img_bg_notaccepted));
            }

        }


        // The same row handler serves both kinds of entry: the marker calls onShowMoreClick and a
        // driver calls onItemClick with type 1.
        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    if (driverArrayList.get(position) == null) {
                        mListener.onShowMoreClick();
                    } else {
                        mListener.onItemClick(driverArrayList.get(position), position, holder.imgDriver, 1);
                    }
                }
            }
        });


    }

    /**
     * Opens the ride type dialog with code 111 for the driver at pos, so pos must index a real
     * driver and not the marker.
     */
    public void onInfoImageClick(int pos) {
        Utils.showRideTypeDialog(mcontext, 111, driverArrayList.get(pos));
    }

    @Override
    public int getItemCount() {

        return driverArrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMain, llfare;
        ImageView imgDriver, imgRideFareInfo, imgStar;
        SlcTextView tvDriverName, tvEstFare, tvCarInfo;

        public MyViewHolder(View view) {
            super(view);
            llMain = view.findViewById(R.id.llMain);
            imgDriver = view.findViewById(R.id.imgDriver);
            tvDriverName = view.findViewById(R.id.tvDriverName);
            llfare = view.findViewById(R.id.llfare);
            tvEstFare = view.findViewById(R.id.tvEstFare);
            imgRideFareInfo = view.findViewById(R.id.imgRideFareInfo);
            imgStar = view.findViewById(R.id.imgStar);
            tvCarInfo = view.findViewById(R.id.tvCarInfo);
        }
    }

    /**
     * Marks the driver Red and rebinds that row only. pos must not be the null marker.
     */
    public void setReject(int pos) {
        driverArrayList.get(pos).color = "Red";
        notifyItemChanged(pos);
    }

    public void setAccept(int pos) {
        driverArrayList.get(pos).color = "Green";
        notifyItemChanged(pos);
    }

    /**
     * Removes the last entry, expected to be the null marker, then appends the new drivers. For
     * example, [A, B, null] plus [C, D] gives [A, B, C, D]. On an empty list, size() - 1 is -1 and
     * remove throws.
     */
    public void setShowMore(List<RideRequestBean.AvailableDriver> items) {
        this.isShowMore = false;
        driverArrayList.remove(driverArrayList.size() - 1);
        driverArrayList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list and adds no marker row.
     */
    public void addAll(List<RideRequestBean.AvailableDriver> items, boolean isShowMore) {
        this.driverArrayList.clear();
        this.isShowMore = isShowMore;
        this.driverArrayList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list and then appends the null marker, so the last row always renders as "show
     * more".
     */
    public void addAll(List<RideRequestBean.AvailableDriver> items, boolean isShowMore, boolean addShowMore) {
        this.driverArrayList.clear();
        this.isShowMore = isShowMore;
        this.driverArrayList.addAll(items);
        this.driverArrayList.add(null);
        notifyDataSetChanged();
    }


    /**
     * type tells the two driver clicks apart: 1 is a row tap and 2 is the fare info icon.
     */
    public interface RecyclerMenuItemClickListener {
        void onItemClick(RideRequestBean.AvailableDriver drivers, int pos, ImageView imgDriver, Integer type);

        void onShowMoreClick();

    }
}
