package com.dravovo.swipelist;

/**
 * A row that marks itself while it is being dragged or swiped.
 */
public interface ItemTouchHelperViewHolder {
    /**
     * onItemSelected at drag or swipe start; onItemClear once the gesture ends.
     */
    void onItemSelected();

    void onItemClear();
}
