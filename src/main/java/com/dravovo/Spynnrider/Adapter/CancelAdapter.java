/*
 * Lists cancellation reasons as single-choice rows. A row tap stores that holder's adapter
 * position in selectedPosition and rebinds every row. Binding shows the check image and black text
 * only on the selected row. While binding the selected row, it sets isRequired to whether the
 * reason text equals "other", ignoring case. The caller reads the result through isSelected,
 * IsRequired and getReason.
 */
package com.dravovo.Spynnrider.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.Spynnrider.R;
import com.dravovo.responsebean.CancellationReasonBean;
import com.dravovo.uc.SlcTextView;

import java.util.List;

public class CancelAdapter extends RecyclerView.Adapter<CancelAdapter.MyViewHolder> {

    private List<CancellationReasonBean.ReasonList> reasonLists;
    /**
     * -1 means no reason has been chosen yet.
     */
    private int selectedPosition = -1;
    /**
     * Only updated while the selected row is bound, so it reflects the choice after the rebind
     * that follows a tap.
     */
    private boolean isRequired = false;
    Context mcontext;

    public CancelAdapter(Context context, List<CancellationReasonBean.ReasonList> reasonLists) {
        this.reasonLists = reasonLists;
        this.mcontext = context;

    }

    public boolean isSelected() {
        return selectedPosition == -1 ? false : true;
    }

    public boolean IsRequired() {

        return isRequired;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_cancelreason, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.tvReason.setText(reasonLists.get(position).getReason());
        if (selectedPosition == position) {
            holder.chkbox.setVisibility(View.VISIBLE);
            holder.tvReason.setTextColor(Color.BLACK);
            if (holder.tvReason.getText().toString().equalsIgnoreCase("other")) {
                isRequired = true;
            } else
                isRequired = false;
        } else {
            // Recycled holders may have shown the check before, so unselected rows reset it.
            // INVISIBLE keeps its space so the row layout does not shift.
            holder.chkbox.setVisibility(View.INVISIBLE);
            holder.tvReason.setTextColor(mcontext.getResources().getColor(R.color.colorDarkGrey));
        }


    }

    public String getReason() {
        // Caller must check isSelected first, since with selectedPosition -1 this indexes -1 and
        // throws.
        return reasonLists.get(selectedPosition).getReason();
    }

    @Override
    public int getItemCount() {
        return reasonLists.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        SlcTextView tvReason;
        ImageView chkbox;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvReason = itemView.findViewById(R.id.tvReason);
            chkbox = itemView.findViewById(R.id.chkbox);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the holder has no adapter position, getAdapterPosition returns -1, which
                    // isSelected treats as nothing chosen. The full refresh clears the check from
                    // the previously chosen row.
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }
}
