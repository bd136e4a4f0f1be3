/*
 * Binding of dialog_clock_user that finds three text views by id and has no variables or
 * expressions. mapBindings fills an array of four slots: slot 0 is the root, and slots 1 to 3 are
 * assigned through sViewsWithIds. The dirty flag exists only so that hasPendingBindings is true
 * after invalidateAll and false once executeBindings has run.
 */
package com.welsalia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralveza.vcs.app.R;

/** No expressions: the views are found by id (sViewsWithIds), nothing is bound. */
public class DialogClockUserBindingImpl extends DialogClockUserBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The values are slots in the array that mapBindings returns; slot 0 is taken by the root.
        sViewsWithIds.put(R.id.tv_user, 1);
        sViewsWithIds.put(R.id.tv_refresh, 2);
        sViewsWithIds.put(R.id.tv_agree, 3);
    }

    private long mDirtyFlags = -1L;

    public DialogClockUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DialogClockUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order must follow the superclass parameters (tvAgree, tvRefresh, tvUser), so slot 3,
        // then 2, then 1. Zero local fields means nothing is observed.
        super(bindingComponent, root, 0,
            (android.widget.TextView) bindings[3],
            (android.widget.TextView) bindings[2],
            (android.widget.TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write; clearing the flag ends the pending state.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
