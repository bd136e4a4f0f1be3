/*
 * Keeps the voice list header in step with the view model. setViewModel and LiveData changes set
 * bits in mDirtyFlags, and requestRebind schedules a pass. executeBindings takes and clears the
 * flags under the lock, reads only the LiveData whose bits are set, re-registers the observers and
 * writes the TextViews. Clicks go through two OnClickListener callbacks that route by source id
 * back to this object's _internalCallbackOnClick. The flag word is shared by the setters, the
 * change handlers and the binding pass, so each later change to it is made while synchronized on
 * this.
 */
package com.ralveza.vcs.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralveza.vcs.app.R;

import com.ralveza.vcs.app.generated.callback.OnClickListener;

/**
 * Dirty bits: 0x1 viewModel.collectStatus, 0x2 viewModel.countText, 0x4 viewModel.title (local
 * fields 0 to 2, observed while a lifecycle owner is set), 0x8 the view model, 0x10
 * invalidateAll. The page is only stored: the back button (callback 1) and the collect button
 * (callback 2) read it at click time.
 */
public class ActivityVoiceListBindingImpl extends ActivityVoiceListBinding implements OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings needs only the id table below.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps views that have ids but no expressions to slots 6 to 8. Slot 0 is the root and
        // slots 1 to 5 are the bound views, which gives the 9 slots passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_voice_thumb, 6);
        sViewsWithIds.put(R.id.refreshlayout, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Built once in the constructor with source id 1; the same instance is reattached on each full
     * refresh.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    // holder for values which are set but can be applied in a batch later at the next executeBindings() call
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the tree under root and fills the 9-slot array that the private
     * constructor unpacks.
     */
    public ActivityVoiceListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * Slot order: 1 back button, 2 name, 3 count, 4 collect layout, 5 collect status, 6 thumbnail,
     * 7 refresh layout, 8 list.
     */
    private ActivityVoiceListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed LiveData fields, local ids 0 to 2.
        super(bindingComponent, root, 3
                , (android.widget.ImageView) bindings[1]
                , (com.qmuiteam.qmui.widget.QMUIRadiusImageView) bindings[6]
                , (android.widget.RelativeLayout) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        // initialize fields and views
        this.ivLeftBack.setTag(null);
        // Clears the marker tags mapBindings used to locate these views, so the tag is free for
        // other use.
        this.layoutCollect.setTag(null);
        // Slot 0 is the root LinearLayout, kept only so its tag can be cleared.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCollectStatus.setTag(null);
        this.tvVoiceName.setTag(null);
        this.tvVoiceNum.setTag(null);
        // Records this binding on the root, so a later bind on the same view finds this binding
        // instead of building a new one.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // Replaces the -1 start value with 0x10. Because 0x10 is inside every mask tested in
        // executeBindings, the first pass sets both listeners and all three texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x10 alone selects every branch, so any pending bits are
            // covered.
            mDirtyFlags = 0x10L;
        }
        // Schedules executeBindings rather than running it at once.
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 6 goes to setPage and 8 to setViewModel; any other id returns false so the
        // caller knows this layout lacks that variable.
        if (6 == variableId) {
            setPage((com.ralveza.vcs.app.module.details.VoiceListFragment) variable);
        } else if (8 == variableId) {
            setViewModel((com.ralveza.vcs.app.module.details.VoiceListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPage(@Nullable com.ralveza.vcs.app.module.details.VoiceListFragment Page) {
        // No dirty bit and no rebind: the page is read only when a click arrives, so a new page
        // takes effect on the next click.
        this.mPage = Page;
    }

    @Override
    public void setViewModel(@Nullable com.ralveza.vcs.app.module.details.VoiceListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x8 is inside the 0x19, 0x1a and 0x1c masks, so a new view model refreshes every
            // text and moves the observers to its LiveData.
            mDirtyFlags |= 0x8L;
        }
        // Notifies observers of this binding that the viewModel variable (id 8) changed.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; a true result makes the
        // base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCollectStatus((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelCountText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        // An unknown slot reports no change.
        return false;
    }
    private boolean onChangeViewModelCollectStatus(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCollectStatus, int fieldId) {
        // Field id 0 is the LiveData value itself.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Other field ids leave the flags untouched and cause no rebind.
        return false;
    }
    private boolean onChangeViewModelCountText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCountText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing in one locked step means a change that arrives during this pass
            // sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass uses one view model even if setViewModel runs at the same
        // time.
        com.ralveza.vcs.app.module.details.VoiceListViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCollectStatus = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCollectStatusGetValue = false;
        java.lang.String viewModelCollectStatusTvCollectStatusAndroidStringCollectedTvCollectStatusAndroidStringCollect = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCountText = null;
        java.lang.String viewModelCountTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitle = null;
        java.lang.String viewModelTitleGetValue = null;

        // 0x1f is the union of the three text masks.
        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 is collect status (0x1), view model (0x8) or full refresh (0x10). For example,
            // when only countText changed the flags are 0x2, 0x19 & 0x2 is 0, and the status text
            // is not rewritten.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.collectStatus
                        viewModelCollectStatus = viewModel.getCollectStatus();
                    }
                    // Registered even when null, so a replaced view model stops being observed.
                    updateLiveDataRegistration(0, viewModelCollectStatus);

                    // A missing status counts as not collected.
                    androidxDatabindingViewDataBindingSafeUnboxViewModelCollectStatusGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCollectStatus != null ? viewModelCollectStatus.getValue() : null);
                    // read viewModel.collectStatus ? "已收藏" : "收藏"
                    viewModelCollectStatusTvCollectStatusAndroidStringCollectedTvCollectStatusAndroidStringCollect = ((androidxDatabindingViewDataBindingSafeUnboxViewModelCollectStatusGetValue) ? ("已收藏") : ("收藏"));
            }
            // 0x1a is countText (0x2), view model or full refresh.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.countText
                        viewModelCountText = viewModel.getCountText();
                    }
                    updateLiveDataRegistration(1, viewModelCountText);

                    // A null LiveData or an unset value leaves the text null, and setText then
                    // shows it empty.
                    if (viewModelCountText != null) {
                        // read viewModel.countText.getValue()
                        viewModelCountTextGetValue = viewModelCountText.getValue();
                    }
            }
            // 0x1c is title (0x4), view model or full refresh.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    updateLiveDataRegistration(2, viewModelTitle);

                    if (viewModelTitle != null) {
                        // read viewModel.title.getValue()
                        viewModelTitleGetValue = viewModelTitle.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {
            // Listeners are set only on a full refresh; they need no update later because they
            // forward to whichever page is stored at click time.
            this.ivLeftBack.setOnClickListener(mCallback1);
            this.layoutCollect.setOnClickListener(mCallback2);
        }
        // Each write mask matches its read mask above, so a text is set only when its value was
        // computed in this pass; the status shows "已收藏" for true and "收藏" for false or null.
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCollectStatus, viewModelCollectStatusTvCollectStatusAndroidStringCollectedTvCollectStatusAndroidStringCollect);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVoiceName, viewModelTitleGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVoiceNum, viewModelCountTextGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // page
        com.ralveza.vcs.app.module.details.VoiceListFragment page = mPage;
        // A click before the page is set does nothing.
        if (page == null) {
            return;
        }
        // Source ids match those given to mCallback1 (back) and mCallback2 (collect); any other id
        // is ignored.
        switch(sourceId) {
            case 1: {
                page.navigateBack();
                break;
            }
            case 2: {
                page.collectVoice();
                break;
            }
        }
    }
}
