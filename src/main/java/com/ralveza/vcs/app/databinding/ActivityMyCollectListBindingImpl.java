/*
 * Keeps the collect-list screen's two count labels in step with the view model: both LiveData
 * fields are observed as local fields, a change sets a dirty bit and requests a rebind, and
 * executeBindings later reads the current values, builds the label strings and writes them into
 * the TextViews. The back button gets one click callback on the first full pass, which forwards to
 * the page's navigateBack. Bits are set and cleared under the object's lock, so a change that
 * arrives while a pass runs is kept for the next pass.
 */
package com.ralveza.vcs.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralveza.vcs.app.R;

import com.ralveza.vcs.app.generated.callback.OnClickListener;

/**
 * Dirty bits: 0x1 viewModel.countLiveData, 0x2 viewModel.sizeLiveData (local fields 0 and 1,
 * observed while a lifecycle owner is set), 0x4 the view model, 0x8 invalidateAll. The page is
 * only stored: the back button reads it at click time through callback 1.
 */
public class ActivityMyCollectListBindingImpl extends ActivityMyCollectListBinding implements OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings only collects this layout's own views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots in the bindings array; slots 1 to 3 are the views with
        // expressions, which are found by tag rather than by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_my_collect_audio, 4);
        sViewsWithIds.put(R.id.layout_voices_cont, 5);
        sViewsWithIds.put(R.id.refreshlayout, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
        sViewsWithIds.put(R.id.emptyLayout, 8);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    // holder for values which are set but can be applied in a batch later at the next executeBindings() call
    private long mDirtyFlags = -1L;

    public ActivityMyCollectListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 is the root, 1 to 3 the tagged views, 4 to 8 the ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityMyCollectListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed LiveData fields, local ids 0 and 1.
        super(bindingComponent, root, 2
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[6]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        // initialize fields and views
        this.ivLeftBack.setTag(null);
        // Tags are reset to null after mapping, since they only served to locate the views.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCollectNum.setTag(null);
        this.tvVoicesNum.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings sets the listener and both texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x8 alone already hits every mask checked in
            // executeBindings (0xf, 0xd, 0xe and 0x8), so earlier bits add nothing.
            mDirtyFlags = 0x8L;
        }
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
        // The ids match BR, 6 for page and 8 for viewModel; any other id returns false so the
        // caller knows this layout has no such variable.
        if (6 == variableId) {
            setPage((com.ralveza.vcs.app.module.mine.list.MyCollectListFragment) variable);
        } else if (8 == variableId) {
            setViewModel((com.ralveza.vcs.app.module.mine.list.MyCollectListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPage(@Nullable com.ralveza.vcs.app.module.mine.list.MyCollectListFragment Page) {
        // No dirty bit and no rebind: nothing drawn depends on the page.
        this.mPage = Page;
    }

    @Override
    public void setViewModel(@Nullable com.ralveza.vcs.app.module.mine.list.MyCollectListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x4 hits both 0xd and 0xe, so both LiveData fields are read again from the new model
            // and re-registered.
            mDirtyFlags |= 0x4L;
        }
        // Notifies listeners of the binding itself that variable 8 changed.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is countLiveData and 1 is sizeLiveData, matching the registration slots in
        // executeBindings; returning true asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCountLiveData((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelSizeLiveData((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCountLiveData(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCountLiveData, int fieldId) {
        // Field id 0 is the LiveData value itself.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSizeLiveData(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelSizeLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshot then clear, so bits raised during this pass wait for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralveza.vcs.app.module.mine.list.MyCollectListViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelCountLiveData = null;
        java.lang.Integer viewModelCountLiveDataGetValue = null;
        java.lang.String viewModelCountLiveDataTvCollectNumAndroidStringContentCount = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelSizeLiveData = null;
        java.lang.Integer viewModelSizeLiveDataGetValue = null;
        java.lang.String tvVoicesNumAndroidStringVoicesCountViewModelSizeLiveData = null;

        // 0xf is the union of both text masks.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is 0x8|0x4|0x1: the count label is rebuilt on a full pass, a new view model or a
            // count change. A size-only change gives 0x2, which misses 0xd and hits 0xe, so only
            // tvVoicesNum is rewritten.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.countLiveData
                        viewModelCountLiveData = viewModel.getCountLiveData();
                    }
                    // Registered even when null, so a replaced view model stops being observed.
                    updateLiveDataRegistration(0, viewModelCountLiveData);

                    if (viewModelCountLiveData != null) {
                        // read viewModel.countLiveData.getValue()
                        viewModelCountLiveDataGetValue = viewModelCountLiveData.getValue();
                    }
                    // read viewModel.countLiveData.getValue() + "个内容"
                    viewModelCountLiveDataTvCollectNumAndroidStringContentCount = (viewModelCountLiveDataGetValue) + ("个内容");
            }
            // 0xe is 0x8|0x4|0x2, the size label's counterpart of the mask above.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.sizeLiveData
                        viewModelSizeLiveData = viewModel.getSizeLiveData();
                    }
                    // Slot 1 follows the same rule as slot 0: a null LiveData clears the old
                    // observation.
                    updateLiveDataRegistration(1, viewModelSizeLiveData);

                    if (viewModelSizeLiveData != null) {
                        // read viewModel.sizeLiveData.getValue()
                        viewModelSizeLiveDataGetValue = viewModelSizeLiveData.getValue();
                    }
                    // read "（" + viewModel.sizeLiveData.getValue() + "个）"
                    tvVoicesNumAndroidStringVoicesCountViewModelSizeLiveData = (("（") + (viewModelSizeLiveDataGetValue)) + ("个）");
            }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // Set only on a full pass: the callback looks up the page at click time, so a later
            // setPage needs no rebind.
            this.ivLeftBack.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Written under the same mask that built the string, so a skipped branch never
            // overwrites the label with an unbuilt value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCollectNum, viewModelCountLiveDataTvCollectNumAndroidStringContentCount);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVoicesNum, tvVoicesNumAndroidStringVoicesCountViewModelSizeLiveData);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // page
        com.ralveza.vcs.app.module.mine.list.MyCollectListFragment page = mPage;
        // A click before the page is set does nothing.
        if (page != null) {
            // sourceId is not checked, since callback 1 is the only click callback in this layout.
            page.navigateBack();
        }
    }
}
