/*
 * Backs a reorderable, swipe-to-remove list of saved addresses that an item-touch helper drives
 * through the ItemTouchHelperAdapter callbacks. Pressing a row's handle starts a drag through the
 * drag listener. Each drag step calls onItemMove, which swaps two entries, and a swipe calls
 * onItemDismiss, which removes one. The adapter works on its own copy of the items, so the owner
 * learns of taps, moves and removals only through OnClickListener, and updateData replaces the
 * copy.
 */
package com.dravovo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.R;
import com.dravovo.responsebean.AddressLocationsBean;
import com.dravovo.swipelist.ItemTouchHelperAdapter;
import com.dravovo.swipelist.ItemTouchHelperViewHolder;
import com.dravovo.swipelist.OnStartDragListener;

import java.util.ArrayList;
import java.util.List;

public class LocationsListAdapter extends
        RecyclerView.Adapter<LocationsListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Filled by copying in the constructor and in updateData, so moves and removals here leave the
     * caller's list unchanged.
     */
    private final List<AddressLocationsBean> mItems = new ArrayList<>();

    private final OnStartDragListener mDragStartListener;
    private  OnClickListener onClickListener;


    public LocationsListAdapter(Context context, List<AddressLocationsBean> items, OnStartDragListener dragStartListener,
                                OnClickListener listener) {
        mDragStartListener = dragStartListener;

        mItems.addAll(items);
        onClickListener=listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_locations, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        holder.textView.setText(mItems.get(position).getAddress());

        holder.handleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The drag starts on the first touch of the handle, without waiting for a long
                // press.
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                // Returning false leaves the touch event unconsumed.
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The row's current position, which a drag changes without binding the row again.
              onClickListener.onClick(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Swaps two entries instead of shifting those between them, then mirrors the swap in
     * RecyclerView. Example with from 1 and to 3: after the swap, notifyItemMoved(1, 3) makes
     * RecyclerView believe the old item 3 now sits at 2. The second call, notifyItemMoved(2, 1),
     * puts it back at 1 and matches the list.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        AddressLocationsBean model =mItems.get(toPosition);
        mItems.set(toPosition ,mItems.get(fromPosition));
        mItems.set(fromPosition, model);
        onClickListener.onMove(fromPosition,toPosition);
        // Only the swapped rows are told, so the dragged view stays the one under the finger.
        notifyItemMoved(fromPosition, toPosition);
        if (Math.abs(toPosition - fromPosition) > 1)
            notifyItemMoved(toPosition > fromPosition ? toPosition - 1 : toPosition + 1, fromPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // The listener hears of the removal after the entry is gone, and notifyDataSetChanged then
        // rebinds every row.
        mItems.remove(position);
        onClickListener.onRemove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Replaces the whole copy with the given items and rebinds every row.
     */
    public void updateData(List<AddressLocationsBean> addressLocations) {
        mItems.clear();
        mItems.addAll(addressLocations);
        notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder
            implements ItemTouchHelperViewHolder {

        public final TextView textView;
        public final ImageView handleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textAddress);
            handleView = itemView.findViewById(R.id.handle);

        }

        /**
         * Paired with onItemClear, which resets the background to transparent so a recycled row
         * does not stay gray.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * onClick receives the position at tap time, onMove the two swapped positions, and onRemove
     * the removed position.
     */
    public interface  OnClickListener{

        void onClick(int position);

        void onMove(int fromPosition, int toPosition);

        void onRemove(int position);
    }
}
