/*
 * Builds the fragment_home binding in one mapBindings pass over the inflated tree, using the
 * id-to-slot table from the static block. The private constructor then casts each slot to its
 * widget type and hands the views to the superclass. After that the binding only tracks whether a
 * rebind is pending. Because the layout declares no variables and observes no fields, running the
 * bindings just clears the dirty flag.
 */
package com.dravovo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dravovo.R;

/**
 * The bindings array holds 25 slots: 0 is the RelativeLayout root and 1 to 24 the views with ids.
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers run from llFrame at 1 to btnOutStanding at 24. The size passed to
        // mapBindings must exceed the highest slot, here 24 + 1 = 25.
        sViewsWithIds.put(R.id.llFrame, 1);
        sViewsWithIds.put(R.id.llMylocationDestinationCustomer, 2);
        sViewsWithIds.put(R.id.txtPickUp, 3);
        sViewsWithIds.put(R.id.imgFavPick, 4);
        sViewsWithIds.put(R.id.view, 5);
        sViewsWithIds.put(R.id.txtDropOff, 6);
        sViewsWithIds.put(R.id.imgFavDrop, 7);
        sViewsWithIds.put(R.id.imgAddStop, 8);
        sViewsWithIds.put(R.id.llFavDialog, 9);
        sViewsWithIds.put(R.id.etTitle, 10);
        sViewsWithIds.put(R.id.btnCancel, 11);
        sViewsWithIds.put(R.id.btnSave, 12);
        sViewsWithIds.put(R.id.llRideTime, 13);
        sViewsWithIds.put(R.id.dateWrapper, 14);
        sViewsWithIds.put(R.id.tvRideDate, 15);
        sViewsWithIds.put(R.id.btnCancelSRide, 16);
        sViewsWithIds.put(R.id.btnDoneSRide, 17);
        sViewsWithIds.put(R.id.llSchedule, 18);
        sViewsWithIds.put(R.id.llScheduleRide, 19);
        sViewsWithIds.put(R.id.tvSelectedTime, 20);
        sViewsWithIds.put(R.id.llPaymentOption, 21);
        sViewsWithIds.put(R.id.tvSelectedCard, 22);
        sViewsWithIds.put(R.id.btnRideNow, 23);
        sViewsWithIds.put(R.id.btnOutStanding, 24);
    }
    /**
     * Holds -1L at construction; invalidateAll sets it to 1 and executeBindings to 0, and
     * hasPendingBindings reports true for any non-zero value.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the superclass's alphabetical parameter list: btnCancel
        // takes bindings[11], btnCancelSRide takes bindings[16], and view, last in the list, takes
        // bindings[5].
        super(bindingComponent, root, 0
            , (com.dravovo.uc.SlcButton) bindings[11]
            , (com.dravovo.uc.SlcButton) bindings[16]
            , (com.dravovo.uc.SlcButton) bindings[17]
            , (com.dravovo.uc.SlcButton) bindings[24]
            , (com.dravovo.uc.SlcButton) bindings[23]
            , (com.dravovo.uc.SlcButton) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.dravovo.uc.SlcEditText) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (com.dravovo.uc.SlcEditText) bindings[15]
            , (com.dravovo.uc.SlcTextView) bindings[22]
            , (com.dravovo.uc.SlcTextView) bindings[20]
            , (com.dravovo.uc.SlcTextView) bindings[6]
            , (com.dravovo.uc.SlcTextView) bindings[3]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Drops the tag that let mapBindings find the root, so the view's own tag reads null
        // afterwards.
        this.mboundView0.setTag(null);
        // Links this binding to the root view so the library can return it for that view later.
        setRootTag(root);
        // Marks the new binding dirty and schedules its first rebind.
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
        // No field is observed, matching the 0 local fields passed to the superclass, so no change
        // triggers a rebind.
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
        // Accepts any variable id, returns true and keeps nothing.
        return true;
    }
}
