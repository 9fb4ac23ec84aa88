package com.dravovo.adapter;

import android.view.View;

/**
 * Told which row of a list was tapped.
 */
public interface RecyclerItemClickListener {
    /**
     * position is the index of the tapped row.
     */
    void onItemClick(View view, int position);
}
