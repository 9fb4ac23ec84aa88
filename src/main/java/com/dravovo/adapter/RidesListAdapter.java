/*
 * Shows a list of rides in a RecyclerView, filling each row from a RideListBean.Ride and turning
 * the ride's cancel flag, status code and payment into a colored status badge. The three flags
 * fixed at construction decide which fare is shown (driver payout, estimated total or final total)
 * and which media folder the avatar is loaded from. Taps are resolved from the badge text the bind
 * step wrote, and the built Intent is handed to the HistoryAdapterListener rather than started
 * here. Rows arrive through addAll, which appends, and removeAll empties the list; both redraw
 * every row.
 */
package com.dravovo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.R;
import com.dravovo.responsebean.RideListBean;
import com.dravovo.uc.SlcTextView;
import com.dravovo.ui.activity.ViewRideActivity;
import com.dravovo.util.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RidesListAdapter extends RecyclerView.Adapter<RidesListAdapter.RideViewHolder> {

    Context mContext;
    List<RideListBean.Ride> rideList;
    /**
     * Scratch copies of the current row's cancel flag and status code; each bind overwrites them
     * and only that same bind reads them.
     */
    private int iscancelled;
    private int ridestatus;
    /**
     * Shared by all rows: each click builds a fresh Intent into it before passing it to the
     * listener.
     */
    private Intent intent;
    private HistoryAdapterListener historyAdapterListener;
    /**
     * fromCustomer picks the avatar folder and lets an unpaid ride show the payment-failure badge;
     * isHistory picks the final total over the estimated one; isEarning shows the driver payout
     * instead of either charge, so when it is set isHistory no longer affects the fare.
     */
    private boolean fromCustomer;
    private boolean isHistory;
    private boolean isEarning;

    public RidesListAdapter(Context mContext, boolean fromCustomer, boolean isHistory, boolean isEarning, HistoryAdapterListener historyAdapterListener) {
        this.mContext = mContext;
        this.historyAdapterListener = historyAdapterListener;
        // Starts empty; rows only arrive through addAll.
        this.rideList = new ArrayList<>();
        this.isHistory = isHistory;
        this.isEarning = isEarning;
        this.fromCustomer = fromCustomer;
    }

    @NonNull
    @Override
    public RideViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mInflater.inflate(R.layout.list_rides, viewGroup, false);
        return new RideViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull RideViewHolder holder, int position) {
        // The same ride time string feeds two labels, a date and a 12-hour time with an AM/PM
        // marker, each formatted by Utils.
        holder.tvRideDate.setText(Utils.convertStringToString(rideList.get(position).getRideTime(), "MM/dd/yyyy"));
        holder.tvRideTime.setText(Utils.convertStringToString(rideList.get(position).getRideTime(), "hh:mm a"));
        holder.tvRideNumber.setText(rideList.get(position).getRideNo());
        holder.tvRidePick.setText(rideList.get(position).getPickUpAddress());
        holder.llListDrop.setVisibility(View.VISIBLE);
        holder.tvRideDrop.setText(rideList.get(position).getDropOffAddress());
        holder.tvMyRideType.setText(rideList.get(position).getName());
        // With fromCustomer set, the avatar is loaded from the drivers folder, otherwise from the
        // customers folder; a failed load falls back to the userprofile drawable.
        if (fromCustomer)
            Picasso.get().load("https://media.rideservice.example/public/media/drivers/" + rideList.get(position).getAvatar()).error(R.drawable.userprofile).into(holder.imgRideDriver);
        else
            Picasso.get().load("https://media.rideservice.example/public/media/customers/" + rideList.get(position).getAvatar()).error(R.drawable.userprofile).into(holder.imgRideDriver);

        holder.tvRideDriverName.setText(rideList.get(position).getFirstname() + " " + rideList.get(position).getLastname());
        iscancelled = rideList.get(position).getIsCancelled();
        ridestatus = rideList.get(position).getStatus();
        // A cancel flag of 0 gives a badge from the status code; any other value takes the
        // cancelled branch below, whatever the status code is.
        if (iscancelled == 0) {
            if (isEarning) {
                // Checks the driver_payout field directly; when it is null the fare text is
                // cleared, so a recycled row does not show the previous row's amount.
                if (rideList.get(position).driver_payout != null) {
                    holder.tvRideFare.setText(rideList.get(position).getPayout());
                } else {
                    holder.tvRideFare.setText("");
                }
            } else {
                // Outside earnings mode the estimated charge is shown unless isHistory is set, in
                // which case the final total is shown.
                if (!isHistory)
                    holder.tvRideFare.setText(rideList.get(position).getEstTotalChargeWithSign());
                else
                    holder.tvRideFare.setText(rideList.get(position).getTotalChargeWithSign());
            }
            // Codes 20 to 60 each map to a blue badge. Any other code, 70 aside, clears the badge
            // text and background, so a recycled view does not keep the previous ride's badge.
            if (ridestatus == 20) {
                holder.btnRideStatus.setText(mContext.getString(R.string.accepted));
                holder.btnRideStatus.setBackground(mContext.getResources().getDrawable(R.drawable.ridebadgeblue_shape));
            } else if (ridestatus == 30) {
                holder.btnRideStatus.setText(mContext.getString(R.string.depart));
                holder.btnRideStatus.setBackground(mContext.getResources().getDrawable(R.drawable.ridebadgeblue_shape));
            } else if (ridestatus == 40) {
                holder.btnRideStatus.setText(mContext.getString(R.string.arrived1));
                holder.btnRideStatus.setBackground(mContext.getResources().getDrawable(R.drawable.ridebadgeblue_shape));
            } else if (ridestatus == 50) {
                holder.btnRideStatus.setText(mContext.getString(R.string.pickup));
                holder.btnRideStatus.setBackground(mContext.getResources().getDrawable(R.drawable.ridebadgeblue_shape));
            } else if (ridestatus == 60) {
                holder.btnRideStatus.setText(mContext.getString(R.string.dropoff));
                holder.btnRideStatus.setBackground(mContext.getResources().getDrawable(R.drawable.ridebadgeblue_shape));
            } else if (ridestatus == 70) {
                // Status 70 gets the red payment-failure badge only when all three hold: not in
                // earnings mode, payment is 0, and fromCustomer is set. For example, payment 0
                // with fromCustomer true gives payment_fail, while the same ride with fromCustomer
                // false gives success.
                if (!isEarning) {
                    if (rideList.get(position).getPayment() == 0 && fromCustomer) {
                        holder.btnRideStatus.setText(mContext.getString(R.string.payment_fail));
                        holder.btnRideStatus.setBackground(mContext.getResources().getDrawable(R.drawable.ridebadgered_shape));
                    } else {
                        holder.btnRideStatus.setText(mContext.getString(R.string.success));
                        holder.btnRideStatus.setBackground(mContext.getResources().getDrawable(R.drawable.ridebadgegreen_shape));
                    }
                } else {
                    holder.btnRideStatus.setText(mContext.getString(R.string.success));
                    holder.btnRideStatus.setBackground(mContext.getResources().getDrawable(R.drawable.ridebadgegreen_shape));
                }
            } else {
                holder.btnRideStatus.setText("");
                holder.btnRideStatus.setBackground(null);
            }
        } else {
            // Cancelled rows always get the red badge; the text is payment_fail under the same
            // three conditions as status 70, otherwise cancelled. The fare that follows is chosen
            // exactly as for rides that are not cancelled.
            if (!isEarning) {
                if (rideList.get(position).getPayment() == 0 && fromCustomer) {
                    holder.btnRideStatus.setText(mContext.getString(R.string.payment_fail));
                } else {
                    holder.btnRideStatus.setText(mContext.getString(R.string.cancelled));
                }

            } else {
                holder.btnRideStatus.setText(mContext.getString(R.string.cancelled));
            }
            holder.btnRideStatus.setBackground(mContext.getResources().getDrawable(R.drawable.ridebadgered_shape));

            if (isEarning) {
                if (rideList.get(position).driver_payout != null) {
                    holder.tvRideFare.setText(rideList.get(position).getPayout());
                } else {
                    holder.tvRideFare.setText("");
                }
            } else {
                if (!isHistory)
                    holder.tvRideFare.setText(rideList.get(position).getEstTotalChargeWithSign());
                else
                    holder.tvRideFare.setText(rideList.get(position).getTotalChargeWithSign());
            }
        }
        // The target screen is chosen from the badge text just written, not from the status
        // fields, so these comparisons must stay in step with the string resources set above. The
        // position used is the one from this bind.
        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the customer app a finished ride (success, payment_fail, dropoff or cancelled
                // badge) opens ViewRideActivity with ARG_RIDE_ID and isRedirectRideScreen false.
                // Any other badge, including an empty one, opens the ride screen class named by
                // Utils.getRideScreenPackageName.
                if (Utils.isCustomerApp()) {
                    if (holder.btnRideStatus.getText().toString().trim().equals(mContext.getString(R.string.success))
                            || holder.btnRideStatus.getText().toString().trim().equals(mContext.getString(R.string.payment_fail))
                            || holder.btnRideStatus.getText().toString().trim().equals(mContext.getString(R.string.dropoff))
                            || holder.btnRideStatus.getText().toString().trim().equals(mContext.getString(R.string.cancelled))) {
                        intent = new Intent(mContext, ViewRideActivity.class);
                        intent.putExtra("ARG_RIDE_ID", rideList.get(position).getRideId());
                        historyAdapterListener.onClick(false, intent);
                    } else {
                        // The ride screen class is looked up by name at runtime; if it cannot be
                        // found, the stack trace is printed, the listener is not called, and the
                        // tap does nothing.
                        try {
                            intent = new Intent(mContext, Class.forName(Utils.getRideScreenPackageName()));
                            intent.putExtra("ARG_RIDE_ID", rideList.get(position).getRideId());
                            historyAdapterListener.onClick(true, intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // This check leaves out dropoff, so a status-60 ride goes to the ride screen,
                    // and that screen receives ARG_TRIP_ID with the trip id instead of the ride
                    // id.
                    if (holder.btnRideStatus.getText().toString().trim().equals(mContext.getString(R.string.success))
                            || holder.btnRideStatus.getText().toString().trim().equals(mContext.getString(R.string.payment_fail))
                            || holder.btnRideStatus.getText().toString().trim().equals(mContext.getString(R.string.cancelled))) {
                        intent = new Intent(mContext, ViewRideActivity.class);
                        intent.putExtra("ARG_RIDE_ID", rideList.get(position).getRideId());
                        historyAdapterListener.onClick(false, intent);
                    } else {
                        try {
                            intent = new Intent(mContext, Class.forName(Utils.getRideScreenPackageName()));
                            intent.putExtra("ARG_TRIP_ID", rideList.get(position).getTripId());
                            historyAdapterListener.onClick(true, intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rideList.size();
    }

    /**
     * After this, getLastRecordDateTime must not be called until rows are added again.
     */
    public void removeAll() {
        rideList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the rows already held instead of replacing them, then redraws every row.
     */
    public void addAll(List<RideListBean.Ride> rideList) {
        this.rideList.addAll(rideList);
        notifyDataSetChanged();
    }

    /**
     * Returns the raw ride time string of the last row held. The list must not be empty: with no
     * rows the index is -1 and ArrayList.get throws IndexOutOfBoundsException.
     */
    public String getLastRecordDateTime() {
        return rideList.get((rideList.size() - 1)).getRideTime();
    }

    /**
     * Looks each view up once, when the row is created, so each bind only sets values.
     */
    public class RideViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llrides, llMain, llListDrop;
        public SlcTextView tvRideDate, tvRideTime, timetype, tvRideFare,
                tvRideNumber, tvRidePick, tvRideDrop, tvMyRideType;
        public CircleImageView imgRideDriver;
        public SlcTextView tvRideDriverName;
        public SlcTextView btnRideStatus;

        public RideViewHolder(View v) {
            super(v);

            llrides = v.findViewById(R.id.llrides);
            llMain = v.findViewById(R.id.llMain);
            llListDrop = v.findViewById(R.id.llListDrop);
            tvRideDate = v.findViewById(R.id.tvRideDate);
            tvRideTime = v.findViewById(R.id.tvRideTime);
            timetype = v.findViewById(R.id.timetype);
            tvRideFare = v.findViewById(R.id.tvRideFare);
            tvRideNumber = v.findViewById(R.id.tvRideNumber);
            tvRidePick = v.findViewById(R.id.tvRidePick);
            tvRideDrop = v.findViewById(R.id.tvRideDrop);
            tvMyRideType = v.findViewById(R.id.tvMyRideType);
            imgRideDriver = v.findViewById(R.id.imgRideDriver);
            tvRideDriverName = v.findViewById(R.id.tvRideDriverName);
            btnRideStatus = v.findViewById(R.id.btnRideStatus);

        }
    }

    /**
     * Receives the Intent for a tapped row; isRedirectRideScreen is true when the Intent targets
     * the ride screen named at runtime and false when it targets ViewRideActivity.
     */
    public interface HistoryAdapterListener{
        void onClick(boolean isRedirectRideScreen, Intent intent);
    }

}
