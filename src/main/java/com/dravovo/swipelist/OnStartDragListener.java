package com.dravovo.swipelist;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when the user grabs a row's handle, so the row can be dragged.
 */
public interface OnStartDragListener {
    /**
     * Called so the listener can pass the holder to ItemTouchHelper.startDrag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
