/*
 * Shows trusted contacts in one of two modes fixed at construction. Invitations offer accept and
 * cancel icons, while existing contacts show only a remove icon. Each icon reports the row
 * position and the contact's customer id to the listener, and removeContact drops a row by that
 * position. The list is the caller's own list held by reference, so removals here change it too.
 */
package com.dravovo.Spynnrider.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.Spynnrider.R;
import com.dravovo.Spynnrider.util.Utils;
import com.dravovo.responsebean.TrustedContact;
import com.dravovo.uc.SlcTextView;

import java.util.List;

public class TrustedContactsAdapter extends RecyclerView.Adapter<TrustedContactsAdapter.MyViewHolder> {

    private Context mcontext;
    private List<TrustedContact> trustedContactList;
    private RecyclerUnFavoriteClickListener recyclerUnFavoriteClickListener;
    /**
     * Fixed in the constructor; decides which controls every view holder sets up.
     */
    private boolean isInvitations = false;
    private String ids = "";


    public TrustedContactsAdapter(Context mcontext, boolean isInvitations, List<TrustedContact> trustedContactList, RecyclerUnFavoriteClickListener recyclerUnFavoriteClickListener) {
        this.mcontext = mcontext;
        this.isInvitations = isInvitations;
        this.recyclerUnFavoriteClickListener = recyclerUnFavoriteClickListener;
        this.trustedContactList = trustedContactList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_trusted_contacts, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Avatars come from the customers media path, not the drivers path the other contact list
        // uses.
        Utils.uploadImg(mcontext, "https://admin.rideapp.example/public/media/customers/" + trustedContactList.get(position).getAvatar(), R.drawable.userprofile, holder.imgRider);
        holder.tvRiderName.setText(trustedContactList.get(position).getName());

        holder.imgAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached only in invitation mode, because the accept icon is hidden otherwise.
                recyclerUnFavoriteClickListener.onAcceptClick(position, trustedContactList.get(position).getCustomerId());
            }
        });

        holder.imgReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same icon is cancel in invitation mode and remove otherwise; the listener
                // gets onRejectClick in both cases.
                recyclerUnFavoriteClickListener.onRejectClick(position, trustedContactList.get(position).getCustomerId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return trustedContactList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgRider;
        public ImageView imgAccept;
        public ImageView imgReject;
        public SlcTextView tvRiderName;

        public MyViewHolder(View view) {
            super(view);

            imgRider = view.findViewById(R.id.imgRider);
            imgAccept = view.findViewById(R.id.imgAccept);
            imgReject = view.findViewById(R.id.imgReject);
            tvRiderName = view.findViewById(R.id.tvRiderName);
            // Set once per holder instead of on each bind, which is enough because the mode never
            // changes after construction and every holder gets the same setup.
            if (isInvitations) {
                imgAccept.setVisibility(View.VISIBLE);
                imgReject.setImageResource(R.drawable.ic_cancel);
            } else {
                imgAccept.setVisibility(View.GONE);
                imgReject.setImageResource(R.drawable.ic_remove);
            }

        }

    }

    public interface RecyclerUnFavoriteClickListener {
        void onAcceptClick(int pos, int id);

        void onRejectClick(int pos, int id);
    }

    /**
     * Removes from the caller's list by index and rebinds all rows.
     */
    public void removeContact(int poisstion) {
        trustedContactList.remove(poisstion);
        notifyDataSetChanged();
    }

}
