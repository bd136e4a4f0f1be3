/*
 * Binds a voice list item: the collect icon and message text follow a VoiceContBean, and the
 * collect and share icons get one click listener. Each setter stores its variable, ORs a dirty bit
 * (0x1 listener, 0x2 view model), notifies the property and requests a rebind; invalidateAll sets
 * 0x4 to mean everything. executeBindings snapshots and clears the bits under the lock, then uses
 * them to decide which views to write. The constructor maps eleven view slots, passes them to the
 * superclass and invalidates, so the first pass applies every binding.
 */
package com.ralveza.vcs.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.ralveza.vcs.app.R;

public class ItemVoiceListviewBindingImpl extends ItemVoiceListviewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Ids cover slots 4 to 10; slots 0 to 3 are absent, and those four views are the ones
        // whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_handle, 4);
        sViewsWithIds.put(R.id.iv_menu_play, 5);
        sViewsWithIds.put(R.id.layout_play_record, 6);
        sViewsWithIds.put(R.id.iv_sound_horn, 7);
        sViewsWithIds.put(R.id.layout_share, 8);
        sViewsWithIds.put(R.id.tv_share_qq, 9);
        sViewsWithIds.put(R.id.tv_share_wechat, 10);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    // holder for values which are set but can be applied in a batch later at the next executeBindings() call
    private long mDirtyFlags = -1L;

    public ItemVoiceListviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root FrameLayout at 0 plus indexes 1 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ItemVoiceListviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass fields, not slot order: ivMenuPlay comes from slot
        // 5, ivMenuShare from 2, tvShowMsg from 3.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[3]
        );
        // initialize fields and views
        this.ivMenuCollect.setTag(null);
        this.ivMenuShare.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvShowMsg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 overlaps both masks tested in executeBindings (0x6 and 0x5), so every view is
            // rewritten on the next pass.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4 and 8 match those passed to notifyPropertyChanged by the two setters; any other id
        // returns false.
        if (4 == variableId) {
            setOnItemClickListener((android.view.View.OnClickListener) variable);
        } else if (8 == variableId) {
            setViewModel((com.welsalia.frame.bean.VoiceContBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOnItemClickListener(@Nullable android.view.View.OnClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized (this) {
            // ORing keeps earlier bits, so several setter calls before one rebind are applied
            // together in a single pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.welsalia.frame.bean.VoiceContBean ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        // Copying then zeroing under the lock means a setter running during this pass sets fresh
        // bits for the next pass instead of losing them.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onItemClickListener = mOnItemClickListener;
        com.welsalia.frame.bean.VoiceContBean viewModel = mViewModel;
        java.lang.String viewModelContent = null;
        android.graphics.drawable.Drawable viewModelCollectFlagIvMenuCollectAndroidDrawableIcMenuCollectViewModelCollectFlagIvMenuCollectAndroidDrawableIcMenuCollectNor = null;
        boolean viewModelCollectFlag = false;

        // Runs when the view model changed (0x2) or all was invalidated (0x4).
        if ((dirtyFlags & 0x6L) != 0) {



                // A null view model leaves content null and collectFlag false, so the text is
                // cleared and the unfilled icon is shown.
                if (viewModel != null) {
                    // read viewModel.content
                    viewModelContent = viewModel.getContent();
                    // read viewModel.collectFlag
                    viewModelCollectFlag = viewModel.isCollectFlag();
                }
            if((dirtyFlags & 0x6L) != 0) {
                // The flag picks the drawable in the long assignment below: true loads
                // ic_menu_collect, false loads ic_menu_collect_nor, both through
                // AppCompatResources with the ivMenuCollect context.
                if(viewModelCollectFlag) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.collectFlag ? @drawable/ic_menu_collect : @drawable/ic_menu_collect_nor
                viewModelCollectFlagIvMenuCollectAndroidDrawableIcMenuCollectViewModelCollectFlagIvMenuCollectAndroidDrawableIcMenuCollectNor = ((viewModelCollectFlag) ? (AppCompatResources.getDrawable(ivMenuCollect.getContext(), R.drawable.ic_menu_collect)) : (AppCompatResources.getDrawable(ivMenuCollect.getContext(), R.drawable.ic_menu_collect_nor)));
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // Example: after only setViewModel, flags are 0x2; 0x2 & 0x6 is nonzero, so the icon
            // and text update here.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivMenuCollect, viewModelCollectFlagIvMenuCollectAndroidDrawableIcMenuCollectViewModelCollectFlagIvMenuCollectAndroidDrawableIcMenuCollectNor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvShowMsg, viewModelContent);
        }
        // With flags 0x2, 0x2 & 0x5 is 0 and the listeners are left alone; the same listener goes
        // on both icons, so it has to tell them apart by the clicked view.
        if ((dirtyFlags & 0x5L) != 0) {
            this.ivMenuCollect.setOnClickListener(onItemClickListener);
            this.ivMenuShare.setOnClickListener(onItemClickListener);
        }
    }
}
