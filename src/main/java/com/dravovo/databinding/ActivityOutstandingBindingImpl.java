/*
 * Concrete binding for activity_outstanding, a layout with no includes and no observed fields.
 * mapBindings fills six slots: slot 0 is the RelativeLayout root and slots 1 to 5 are the views
 * found by id. Its only state is the mask mDirtyFlags. invalidateAll sets it to 0x1 and
 * executeBindings clears it without setting any view values.
 */
package com.dravovo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dravovo.R;

public class ActivityOutstandingBindingImpl extends ActivityOutstandingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // With no included layouts, mapBindings receives null for them.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtTitle, 1);
        sViewsWithIds.put(R.id.imgOutstanding, 2);
        sViewsWithIds.put(R.id.txtAmount, 3);
        sViewsWithIds.put(R.id.txtSelectCard, 4);
        sViewsWithIds.put(R.id.btnProcced, 5);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityOutstandingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityOutstandingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 matches onFieldChange, which never reports a change.
        super(bindingComponent, root, 0   , (com.dravovo.uc.SlcButton) bindings[5], (android.widget.ImageView) bindings[2], (com.dravovo.uc.SlcTextView) bindings[3], (com.dravovo.uc.SlcTextView) bindings[4], (com.dravovo.uc.SlcTextView) bindings[1]);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0] ;
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses.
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
            // Only resets the mask, so hasPendingBindings returns false after the first pass until
            // invalidateAll runs again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id without storing it.
        return true;
    }
}
