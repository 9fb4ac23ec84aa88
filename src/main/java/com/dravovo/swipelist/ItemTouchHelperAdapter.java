package com.dravovo.swipelist;

/**
 * An adapter whose rows can be moved by dragging and removed by swiping.
 */
public interface ItemTouchHelperAdapter {
    /**
     * Return true only if the row was moved; positions are adapter positions.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
