/*
 * Maps the item_guide_page view tree and pushes the integer view model into the guide ImageView.
 * setViewModel stores the value, marks bit 0x2 and requests a rebind. executeBindings takes and
 * clears the flags under the lock, then sets the image resource when the model bit or the
 * full-rebind bit is pending. The click listener is only stored.
 */
package com.ralveza.vcs.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralveza.vcs.app.R;

/**
 * Binding of item_guide_page. Dirty bits: 0x1 OnItemClickListener, 0x2 ViewModel, 0x4 invalidateAll.
 */
public class ItemGuidePageBindingImpl extends ItemGuidePageBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The image is slot 1; slot 0 is the root frame.
        sViewsWithIds.put(R.id.iv_img_guide, 1);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * Every bit stays set until the constructor's invalidateAll replaces the flags with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ItemGuidePageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemGuidePageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // 4 is the listener's variable id and 8 the view model's; other ids return false.
        if (4 == variableId) {
            setOnItemClickListener((android.view.View.OnClickListener) variable);
        } else if (8 == variableId) {
            setViewModel((java.lang.Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOnItemClickListener(@Nullable android.view.View.OnClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }

    @Override
    public void setViewModel(@Nullable java.lang.Integer ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // OR keeps any pending full-rebind bit: for example 0x4 becomes 0x6, and the 0x6 mask
            // test still passes.
            mDirtyFlags |= 0x2L;
        }
        // 8 is the view model's property id, matching the one in setVariable.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read after the flags are cleared; a setViewModel arriving after this read
        // sets 0x2 again and causes another pass.
        java.lang.Integer viewModel = mViewModel;
        // Mask 0x6 means the view model or invalidateAll.
        if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
            // Unboxes the Integer as a resource id; a null model skips this and the previous image
            // stays.
            this.ivImgGuide.setImageResource(viewModel);
        }
    }
}
