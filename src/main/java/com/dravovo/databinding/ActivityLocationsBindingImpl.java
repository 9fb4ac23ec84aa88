/*
 * Concrete binding for activity_locations. It maps nine view slots once, keeps the two container
 * views that have no public field, and forwards lifecycle, invalidation and execution to the three
 * included row bindings. Slot 0 is the RelativeLayout root and slot 1 is a LinearLayout holding
 * the three row_locations includes in slots 2, 3 and 4. Slots 5 to 8 are found by id. The mask
 * mDirtyFlags uses 0x1, 0x2 and 0x4 for changes from the pickup, drop-off and new-stops rows, and
 * 0x8 for a full invalidation. executeBindings clears the mask and runs each row's pending
 * bindings.
 */
package com.dravovo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dravovo.R;

public class ActivityLocationsBindingImpl extends ActivityLocationsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The includes sit under slot 1, not the root. All three entries share one layout and are
        // told apart only by their slot.
        sIncludes.setIncludes(1, 
            new String[] {"row_locations", "row_locations", "row_locations"},
            new int[] {2, 3, 4},
            new int[] {com.dravovo.R.layout.row_locations,
                com.dravovo.R.layout.row_locations,
                com.dravovo.R.layout.row_locations});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlTollbar, 5);
        sViewsWithIds.put(R.id.imgBack, 6);
        sViewsWithIds.put(R.id.btnConfirm, 7);
        sViewsWithIds.put(R.id.rvLocations, 8);
    }
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x8.
     */
    private long mDirtyFlags = -1L;
    /**
     * The root and slot 1 have no id in the table, so they are held here rather than as public
     * fields.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;

    public ActivityLocationsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityLocationsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to rows as 2 pickup, 3 new stops and 4 drop-off. Local field count 3 matches
        // the three cases in onFieldChange.
        super(bindingComponent, root, 3   , (com.dravovo.uc.SlcButton) bindings[7], (android.widget.ImageView) bindings[6], (com.dravovo.databinding.RowLocationsBinding) bindings[4], (com.dravovo.databinding.RowLocationsBinding) bindings[3], (com.dravovo.databinding.RowLocationsBinding) bindings[2], (android.widget.RelativeLayout) bindings[5], (androidx.recyclerview.widget.RecyclerView) bindings[8]);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0] ;
        // The tags of both containers are cleared before setRootTag stores this binding on the
        // root.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1] ;
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask instead of ORing into it. The rows are then invalidated in
                // pickup, new stops, drop-off order, followed by one requestRebind.
                mDirtyFlags = 0x8L;
        }
        layoutPickup.invalidateAll();
        layoutNewStops.invalidateAll();
        layoutDropOff.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The rows are asked only when this mask is zero, in the same order as invalidateAll; the
        // first one with pending work ends the check.
        if (layoutPickup.hasPendingBindings()) {
            return true;
        }
        if (layoutNewStops.hasPendingBindings()) {
            return true;
        }
        if (layoutDropOff.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to every row; any new row field needs a matching line here and in
        // invalidateAll.
        layoutPickup.setLifecycleOwner(lifecycleOwner);
        layoutNewStops.setLifecycleOwner(lifecycleOwner);
        layoutDropOff.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids do not follow slot order: 0 is pickup, 1 drop-off and 2 new stops. For
        // example, a drop-off change with field id 0 ORs 0x2 into the mask.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutPickup((com.dravovo.databinding.RowLocationsBinding) object, fieldId);
            case 1 :
                return onChangeLayoutDropOff((com.dravovo.databinding.RowLocationsBinding) object, fieldId);
            case 2 :
                return onChangeLayoutNewStops((com.dravovo.databinding.RowLocationsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutPickup(com.dravovo.databinding.RowLocationsBinding LayoutPickup, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutDropOff(com.dravovo.databinding.RowLocationsBinding LayoutDropOff, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutNewStops(com.dravovo.databinding.RowLocationsBinding LayoutNewStops, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset under the lock, so a change flagged while the rows rebind stays
            // pending for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the rows' pending bindings in pickup, new stops, drop-off order; this binding sets
        // no view values of its own.
        executeBindingsOn(layoutPickup);
        executeBindingsOn(layoutNewStops);
        executeBindingsOn(layoutDropOff);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id without storing it.
        return true;
    }
}
