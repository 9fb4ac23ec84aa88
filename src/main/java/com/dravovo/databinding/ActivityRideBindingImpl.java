/*
 * Binds the ride screen's views. A static table maps view ids to slots of an array filled by
 * mapBindings, and the constructor casts those slots into the parent's typed fields. The included
 * header binding is kept in step for invalidation, pending checks, lifecycle and execution. Bits
 * in mDirtyFlags record pending work and are set and cleared under the instance lock.
 * executeBindings only forwards to the header, because this layout has no variables of its own.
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
 * The bindings array holds 15 slots: 0 is the LinearLayout root, 1 the included header and 2
 * to 14 the views with ids.
 */
public class ActivityRideBindingImpl extends ActivityRideBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized to match the bindings array; the include inside slot 0 tagged "header_address" is
        // placed in slot 1 and inflated from the header_address layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"header_address"},
            new int[] {1},
            new int[] {com.dravovo.R.layout.header_address});
        sViewsWithIds = new SparseIntArray();
        // Each put gives a view id its slot. The constructor reads those slots by number, so
        // bindings[9] is bottomConfirm, passed as the first view argument.
        sViewsWithIds.put(R.id.llMap, 2);
        sViewsWithIds.put(R.id.llDriverInfo, 3);
        sViewsWithIds.put(R.id.imgDriver, 4);
        sViewsWithIds.put(R.id.tvDriverName, 5);
        sViewsWithIds.put(R.id.tvdrivercarnumber, 6);
        sViewsWithIds.put(R.id.tvdrivercarmodel, 7);
        sViewsWithIds.put(R.id.imgOnRideCarType, 8);
        sViewsWithIds.put(R.id.bottomConfirm, 9);
        sViewsWithIds.put(R.id.txtChangePickUp, 10);
        sViewsWithIds.put(R.id.txtChangeDropOff, 11);
        sViewsWithIds.put(R.id.txtCancelRide, 12);
        sViewsWithIds.put(R.id.txtContact, 13);
        sViewsWithIds.put(R.id.txtEmergency, 14);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityRideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ActivityRideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; the only one is the header, local field id
        // 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[9]
            , (com.dravovo.databinding.HeaderAddressBinding) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (com.dravovo.uc.SlcTextView) bindings[5]
            , (com.dravovo.uc.SlcTextView) bindings[7]
            , (com.dravovo.uc.SlcTextView) bindings[6]
            , (com.dravovo.uc.SlcTextView) bindings[12]
            , (com.dravovo.uc.SlcTextView) bindings[11]
            , (com.dravovo.uc.SlcTextView) bindings[10]
            , (com.dravovo.uc.SlcTextView) bindings[13]
            , (com.dravovo.uc.SlcTextView) bindings[14]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs once at construction so the first bind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment clears the header bit and sets flag 1; the header is then
                // invalidated on its own.
                mDirtyFlags = 0x2L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending when either this object's bits or the header's bindings are outstanding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header gets the same owner, so both bindings follow the same lifecycle.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the header; any other id reports no change.
                return onChangeHeader((com.dravovo.databinding.HeaderAddressBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.dravovo.databinding.HeaderAddressBinding Header, int fieldId) {
        if (fieldId == 0) {
            // Marks flag 0 so the next pass knows the header changed.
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
            // Read and reset under the lock, so a change that arrives during the pass sets fresh
            // bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(header);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing anything, since this layout declares no
        // variables.
        return true;
    }

    /**
     * All bits start set; the constructor's invalidateAll replaces them with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): null
    flag mapping end*/
}
