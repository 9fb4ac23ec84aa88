/*
 * Binds the search screen's views. A static table maps ten view ids to slots 1 to 10, mapBindings
 * fills an array from the root view, and the constructor hands those slots to the parent's typed
 * fields in parameter order. The layout has no includes, variables or observed fields. The dirty
 * flag therefore only records that a first bind is pending, and executeBindings clears it without
 * updating any view.
 */
package com.dravovo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dravovo.R;

/**
 * The bindings array holds 11 slots: 0 is the LinearLayout root and 1 to 10 the views with ids.
 */
public class ActivitySearchBindingImpl extends ActivitySearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Null because this layout has no included layouts to map.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the constructor's reads: R.id.clear goes to 5, and bindings[5]
        // is the first view argument, so it becomes the parent's clear field.
        sViewsWithIds.put(R.id.imgBack, 1);
        sViewsWithIds.put(R.id.txtTitle, 2);
        sViewsWithIds.put(R.id.imgSavedList, 3);
        sViewsWithIds.put(R.id.searchEt, 4);
        sViewsWithIds.put(R.id.clear, 5);
        sViewsWithIds.put(R.id.imgCenterPin, 6);
        sViewsWithIds.put(R.id.listSearch, 7);
        sViewsWithIds.put(R.id.listFav, 8);
        sViewsWithIds.put(R.id.txtSelectAddress, 9);
        sViewsWithIds.put(R.id.txtApply, 10);
    }
    /**
     * All bits start set until the constructor's invalidateAll replaces them with 0x1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    public ActivitySearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivitySearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange has nothing to handle and always reports no
        // change.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.dravovo.uc.SlcEditText) bindings[4]
            , (com.dravovo.uc.SlcTextView) bindings[10]
            , (com.dravovo.uc.SlcTextView) bindings[9]
            , (com.dravovo.uc.SlcTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // requestRebind schedules executeBindings, which resets the flag to 0, so
                // hasPendingBindings turns false after the first pass.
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
            // The snapshot is taken and the flag is zeroed under the lock; no view depends on the
            // flag value.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing it, since the layout declares no variables.
        return true;
    }
}
