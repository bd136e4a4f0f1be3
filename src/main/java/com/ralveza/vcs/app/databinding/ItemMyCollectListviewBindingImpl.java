/*
 * Binds a list item whose root is a FrameLayout holding a QMUIRadiusImageView and two TextViews,
 * handing those views to the superclass fields. The constructor resolves views by id through
 * sViewsWithIds into a four-slot array, passes slots 1 to 3 up, tags the root and invalidates. The
 * click listener and VoiceBean variables are only stored, and executeBindings just clears the
 * dirty flags, so no view is ever written from either variable.
 */
package com.ralveza.vcs.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralveza.vcs.app.R;

public class ItemMyCollectListviewBindingImpl extends ItemMyCollectListviewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is not in the map and is
        // read as the FrameLayout mboundView0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_thumb_icon, 1);
        sViewsWithIds.put(R.id.tv_collect_name, 2);
        sViewsWithIds.put(R.id.tv_collect_num, 3);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    // holder for values which are set but can be applied in a batch later at the next executeBindings() call
    private long mDirtyFlags = -1L;

    public ItemMyCollectListviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the FrameLayout at 0 plus the three id-mapped views at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemMyCollectListviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.qmuiteam.qmui.widget.QMUIRadiusImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        // initialize fields and views
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the only bit ever set in this class, so hasPendingBindings reports true from
            // here until executeBindings zeroes it.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4 and 8 select the listener and the view model; any other id returns false so the
        // caller knows this binding has no such variable.
        if (4 == variableId) {
            setOnItemClickListener((android.view.View.OnClickListener) variable);
        } else if (8 == variableId) {
            setViewModel((com.welsalia.frame.bean.VoiceBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOnItemClickListener(@Nullable android.view.View.OnClickListener OnItemClickListener) {
        // Stores the listener only, without touching mDirtyFlags or requesting a rebind.
        this.mOnItemClickListener = OnItemClickListener;
    }
    @Override
    public void setViewModel(@Nullable com.welsalia.frame.bean.VoiceBean ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count passed up is 0), so no change is
        // reported.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass; no view is updated here.
            mDirtyFlags = 0;
        }
    }
}
