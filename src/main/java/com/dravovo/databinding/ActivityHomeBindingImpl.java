/*
 * Concrete binding for the activity_home layout. It resolves view references once through
 * ViewDataBinding.mapBindings, then tracks rebinding work in the bit mask mDirtyFlags. In the
 * static tables, slot 0 is the DrawerLayout root, slot 1 is the included app bar binding, and
 * slots 2 to 5 are plain views found by id. invalidateAll, onFieldChange and the app bar's own
 * state decide when hasPendingBindings reports work. executeBindings clears the mask and then runs
 * the app bar's pending bindings; setVariable ignores its arguments.
 */
package com.dravovo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dravovo.R;

public class ActivityHomeBindingImpl extends ActivityHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six slots in total; setIncludes attaches app_bar_home under slot 0 and places its
        // binding in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"app_bar_home"},
            new int[] {1},
            new int[] {com.dravovo.R.layout.app_bar_home});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nav_view, 2);
        sViewsWithIds.put(R.id.bottomvw, 3);
        sViewsWithIds.put(R.id.tvTerms, 4);
        sViewsWithIds.put(R.id.navFootertvVersion, 5);
    }

    public ActivityHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the root once and returns an array of length 6 indexed by the slot
        // numbers above, which the private constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1, and onFieldChange treats local field 0 as the app bar.
        super(bindingComponent, root, 1
            , (com.dravovo.databinding.AppBarHomeBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (com.dravovo.uc.SlcTextView) bindings[5]
            , (com.google.android.material.navigation.NavigationView) bindings[2]
            , (com.dravovo.uc.SlcTextView) bindings[4]
            );
        // The root's tag is cleared before setRootTag stores this binding on it. invalidateAll
        // then schedules the first full bind.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending bit is replaced by 0x2. That is flag 1,
                // which the mapping below lists as null and ties to no field.
                mDirtyFlags = 0x2L;
        }
        appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock because onChangeAppBar and executeBindings also change the mask.
            // The app bar is asked only when this mask is zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        appBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppBar((com.dravovo.databinding.AppBarHomeBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppBar(com.dravovo.databinding.AppBarHomeBinding AppBar, int fieldId) {
        // Only field id 0 marks the app bar dirty: a mask of 0 becomes 0x1. Any other id returns
        // false and leaves the mask alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen in one synchronized block, so a change flagged during the
            // bind stays set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(appBar);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }

    /**
     * Starts with every bit set, so hasPendingBindings is true until the first executeBindings;
     * the constructor's invalidateAll narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appBar
        flag 1 (0x2L): null
    flag mapping end*/
}
