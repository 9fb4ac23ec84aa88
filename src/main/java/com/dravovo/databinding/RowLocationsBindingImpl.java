/*
 * Creates the row_locations binding from one mapBindings pass over the row, then only tracks
 * whether a rebind is pending. There is no separate root field: the root view goes straight into
 * the item field, so the root's tag is cleared through item. With no variables or observed fields,
 * executeBindings just resets the dirty flag.
 */
package com.dravovo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dravovo.R;

/**
 * The bindings array holds 4 slots: 0 is the root (item), found by its tag, and 1 to 3 the views
 * with ids.
 */
public class RowLocationsBindingImpl extends RowLocationsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtLeft, 1);
        sViewsWithIds.put(R.id.textAddress, 2);
        sViewsWithIds.put(R.id.handle, 3);
    }
    /**
     * Starts at -1L, is 1 after the constructor's invalidateAll and 0 once executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public RowLocationsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RowLocationsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root at bindings[0] is cast to LinearLayout, so the row's root must be one. The
        // other slots are reordered alphabetically, with handle from bindings[3] first.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (com.dravovo.uc.SlcTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        // item is the root, so this clears the tag mapBindings used to find it.
        this.item.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
