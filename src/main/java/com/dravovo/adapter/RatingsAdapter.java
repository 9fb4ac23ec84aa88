/*
 * Lists ratings with the rater's avatar, name, comment and stars. Tapping a row opens
 * ViewRideActivity for that rating's ride. Avatars load with Picasso from the drivers media path
 * plus the avatar name. The list is held by reference and read on every bind.
 */
package com.dravovo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.R;
import com.dravovo.responsebean.RatingBean;
import com.dravovo.uc.SlcTextView;
import com.dravovo.ui.activity.ViewRideActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RatingsAdapter extends RecyclerView.Adapter<RatingsAdapter.MyViewHolder> {
  ArrayList<RatingBean.Rating>   ratingBeanArrayList;
   Context mcontext;
    private boolean isSchedule;

    public RatingsAdapter( ArrayList<RatingBean.Rating>   ratingBeanArrayList,Context mcontext) {
        this.ratingBeanArrayList= ratingBeanArrayList;

        this.mcontext=mcontext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ratings, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        RatingBean.Rating ratingBean=ratingBeanArrayList.get(position);
        // Without an avatar the default picture is shown, so a recycled view does not keep the
        // previous row's image.
        if(ratingBean.getAvatar()!=null&&!ratingBean.getAvatar().equals("")){
            Picasso.get()
                    .load("https://admin.example/public/media/drivers/"+ ratingBean.getAvatar())
                    .placeholder(R.drawable.userprofile) // optional
                    .fit()// optional
                    .error(R.drawable.userprofile) // optional
                    .into(holder.imgUser);
        } else {
            // Cancelling stops a load started for the row's previous rating from finishing later
            // and replacing the default picture.
            Picasso.get().cancelRequest(holder.imgUser);
            holder.imgUser.setImageResource(R.drawable.userprofile);
        }
        // Only an empty comment becomes "No Comment"; a null comment is passed to setText as it
        // is.
        holder.txtComment.setText(ratingBean.getComment() !=null && ratingBean.getComment().equalsIgnoreCase("") ? "No Comment" : ratingBean.getComment());
        holder.tvUserName.setText(ratingBean.getName());
        holder.rbRating.setRating(ratingBean.getRating());


        // The rating is captured at bind time, so a tap opens the ride of the rating shown in that
        // row, passed as ARG_RIDE_ID.
        holder.llRatings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, ViewRideActivity.class);
                intent.putExtra("ARG_RIDE_ID", ratingBean.getRideId());
                // mcontext must be an Activity, because it is cast to one to apply the enter and
                // exit animations.
                mcontext.startActivity(intent);
                ((Activity)mcontext).overridePendingTransition(R.anim.enter, R.anim.exit);

            }
        });
    }

    @Override
    public int getItemCount() {
        return ratingBeanArrayList.size();
    }


    public class  MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView imgUser;
        private SlcTextView tvUserName;
        private SlcTextView txtComment;
        private LinearLayout llRatings;

        public RatingBar rbRating;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgUser = itemView.findViewById(R.id.imgUser);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            txtComment = itemView.findViewById(R.id.txtComment);
            rbRating = itemView.findViewById(R.id.rbRating);
            llRatings = itemView.findViewById(R.id.llRatings);

        }
    }
}
