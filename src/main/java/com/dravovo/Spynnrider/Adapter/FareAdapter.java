/*
 * Lists ride types with an icon, name and fare. onImageClick stores the chosen index in pos and
 * mirrors it into the shared static Config.TYPE_SELECTED_POSITION. Binding draws a ring on the row
 * at pos, but onImageClick does not refresh any rows, so the caller must notify the adapter.
 * Clicks reach the listener given to setClickListener: clickType 1 for a row and 0 for the info
 * icon. onInfoImageClick opens a fare dialog for a position.
 */
package com.dravovo.Spynnrider.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.util.Config;
import com.dravovo.Spynnrider.util.Utils;
import com.dravovo.responsebean.FareBean;
import com.dravovo.uc.SlcTextView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FareAdapter extends RecyclerView.Adapter<FareAdapter.MyViewHolder> {

    public static String TAG;
    private List<FareBean.Fare> fareList;
    /**
     * -1 means no ride type is selected, so no row gets the ring.
     */
    public int pos = -1;
    Context mcontext;
    private RecyclerMenuItemClickListener mListener;
    /**
     * Stays false until the first onImageClick and is never reset after that.
     */
    private boolean isclick = false;

    public FareAdapter(Context context, List<FareBean.Fare> fareList) {
        this.mcontext = context;
        this.fareList = fareList;
    }

    public void setClickListener(RecyclerMenuItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_ridetype, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        if (fareList != null) {
            // Picasso loads the icon from a fixed base path plus the fare's avatar name.
            Picasso.get().load("https://admin.rides.example/public/media/ride_type/" + fareList.get(position).getAvatar()).into(holder.imgRideType);
            holder.tvRideTypeFare.setText(fareList.get(position).getTotalChargesWithSign());
            holder.tvRideType.setText(fareList.get(position).getName());
        }
        // Both branches set a background, so a recycled holder never keeps a ring from its earlier
        // row.
        if (pos == position) {
            holder.imgRideType.setBackground(mcontext.getResources().getDrawable(R.drawable.circle_img_bg));
        } else {
            holder.imgRideType.setBackgroundColor(Color.WHITE);
            // Before any click pos is -1, so binding any row resets the shared selection to -11.
            // After a click, isclick is true and unselected rows leave it alone.
            if (!isclick)
                Config.TYPE_SELECTED_POSITION = -11;
        }

        // click listener here for list items
        holder.llListRideType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // A row tap reports clickType 1 and passes the ride type image view.
                    mListener.onItemClick(fareList.get(position), position, holder.imgRideType, 1);
                }
            }
        });

        holder.imgRideFareInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mListener != null) {
                    // An info icon tap reports clickType 0 and passes the info image view.
                    mListener.onItemClick(fareList.get(position), position, holder.imgRideFareInfo, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fareList.size();
    }

    /**
     * Changes state only: the new ring appears after the caller calls notifyDataSetChanged or
     * notifyItemChanged.
     */
    public void onImageClick(int pos) {
        isclick = true;
        this.pos = pos;
        Config.TYPE_SELECTED_POSITION = pos;
    }

    public void onInfoImageClick(int pos) {
        // Opens the fare dialog with code 110, the position and that fare. pos must lie within
        // fareList.
        Utils.showFareDialog(mcontext, 110, pos, fareList.get(pos));
    }


    /**
     * clickType distinguishes a row tap (1) from an info icon tap (0).
     */
    public interface RecyclerMenuItemClickListener {
        void onItemClick(FareBean.Fare fare, int pos, ImageView imgRideInfo, Integer clickType);

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout llListRideType;
        CircleImageView imgRideType;
        SlcTextView tvRideType, tvRideTypeFare;
        ImageView imgRideFareInfo;

        public MyViewHolder(View view) {
            super(view);
            llListRideType = view.findViewById(R.id.llListRideType);
            imgRideType = view.findViewById(R.id.imgRideType);
            tvRideType = view.findViewById(R.id.tvRideType);
            tvRideTypeFare = view.findViewById(R.id.tvRideTypeFare);
            imgRideFareInfo = view.findViewById(R.id.imgRideFareInfo);

        }
    }
}
