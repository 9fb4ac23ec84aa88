/*
 * Shows the refund reasons from the refund_reason_array resource as a single-choice list. Tapping
 * a row stores its position and rebinds every row. Binding marks the stored row with a visible
 * check icon and black text, and sets isRequired when that row's text is "other" in any case.
 * getReason is only valid once isSelected returns true.
 */
package com.dravovo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.R;
import com.dravovo.uc.SlcTextView;

public   class RefundAdapter extends RecyclerView.Adapter<RefundAdapter.MyViewHolder> {

    Context   mcontext;

    private final  String[] reasonStringArrayList;
        /**
         * -1 means no reason has been chosen yet.
         */
        private int selectedPosition =-1;
        /**
         * Written only while the selected row is bound, so it follows a new choice once the rebind
         * after a tap has run.
         */
        private boolean isRequired=false;

        public RefundAdapter(Context mcontext) {

            this.mcontext=mcontext;


            reasonStringArrayList=this.mcontext.getResources().getStringArray(R.array.refund_reason_array);
        }

        public boolean isSelected() {
            return selectedPosition != -1;
        }

    public boolean IsRequired() {
       return isRequired;
    }

    @NonNull
    @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cancelreason, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            holder.tvReason.setText(reasonStringArrayList[position]);

            if (selectedPosition == position) {
                holder. chkbox.setVisibility(View.VISIBLE);
                holder.tvReason.setTextColor(Color.BLACK);
                if(holder.tvReason.getText().toString().equalsIgnoreCase("other"))
                {
                    isRequired=true;

                }else
                {
                    isRequired=false;

                }

            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the text does not shift
                // when the choice changes.
                holder. chkbox.setVisibility(View.INVISIBLE);
                holder.tvReason.setTextColor(mcontext.getResources().getColor(R.color.colorDarkGrey));
            }

        }

        /**
         * While selectedPosition is -1 this index is out of range, so check isSelected first.
         */
        public  String getReason(){

            return reasonStringArrayList[selectedPosition];
        }

        @Override
        public int getItemCount() {
            return reasonStringArrayList.length;
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            SlcTextView tvReason ;

            ImageView     chkbox;


            public MyViewHolder(View itemView) {
                super(itemView);
                tvReason  = itemView.findViewById(R.id.tvReason);
                chkbox    = itemView.findViewById(R.id.chkbox);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // getAdapterPosition gives the row's current position, and
                        // notifyDataSetChanged rebinds all rows so the previous choice loses its
                        // check.
                        selectedPosition = getAdapterPosition();
                        notifyDataSetChanged();

                    }
                });

            }
        }
}
