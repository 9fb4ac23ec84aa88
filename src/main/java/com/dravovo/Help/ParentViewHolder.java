package com.dravovo.Help;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row that opens and closes its children when tapped.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Starts false; only setExpanded and taps change it.
     */
    private boolean expanded;

    public ParentViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Called after a tap changed the state; expanded is the new state.
     */
    public void onExpansionToggled(boolean expanded) {
    }

    @Override
    public void onClick(View v) {
        // Flipped before the callback, so onExpansionToggled receives the new state.
        setExpanded(!expanded);
        onExpansionToggled(expanded);
    }
}
