/*
 * Wires the main screen's three bottom tabs to the activity: the constructor maps the views, makes
 * one click callback per tab with source ids 1 to 3 and marks everything dirty, and the first
 * executeBindings attaches those callbacks. Each click reads the current page when it happens, so
 * the page may be set or replaced at any time without attaching new listeners. Nothing is
 * observed, since the local field count passed to the super constructor is zero.
 */
package com.ralveza.vcs.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralveza.vcs.app.generated.callback.OnClickListener;

import com.ralveza.vcs.app.R;

/**
 * Binding of activity_vest_main: the three bottom tabs call page.selectHomeTab(), page.showFunSelectDialog()
 * and page.selectMineTab(). Dirty bits: 0x1 page, 0x2 view model, 0x4 invalidateAll.
 */
public class ActivityVestMainBindingImpl extends ActivityVestMainBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id take slots 4 to 10; slots 1 to 3 are the three tab containers with
        // click bindings, found by tag.
        sViewsWithIds.put(R.id.viewPager, 4);
        sViewsWithIds.put(R.id.tabLayout, 5);
        sViewsWithIds.put(R.id.tabImg1, 6);
        sViewsWithIds.put(R.id.tabText1, 7);
        sViewsWithIds.put(R.id.tabImg2, 8);
        sViewsWithIds.put(R.id.tabImg3, 9);
        sViewsWithIds.put(R.id.tabText3, 10);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    private long mDirtyFlags = -1L;

    public ActivityVestMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root at 0, the three tagged tabs at 1 to 3 and the seven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityVestMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[10]
                , (com.ralveza.vcs.app.util.view.NonSwipeableViewPager) bindings[4]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags are cleared once the tab views have been located.
        this.tabLayout1.setTag(null);
        this.tabLayout2.setTag(null);
        this.tabLayout3.setTag(null);
        setRootTag(root);
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        // Sets 0x4 so the first pass attaches the three listeners.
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
        // The ids match BR, 6 for page and 8 for viewModel; any other id returns false.
        if (6 == variableId) {
            setPage((com.ralveza.vcs.app.module.main.VestMainActivity) variable);
        } else if (8 == variableId) {
            setViewModel((com.ralveza.vcs.app.module.main.VestMainViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPage(@Nullable com.ralveza.vcs.app.module.main.VestMainActivity Page) {
        this.mPage = Page;
        synchronized (this) {
            // executeBindings acts only on 0x4, so this pass sets no views; the page matters only
            // when a tab is clicked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.ralveza.vcs.app.module.main.VestMainViewModel ViewModel) {
        // Only stored: no dirty bit, no rebind, and no expression here reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so bits set during the pass wait for the next
            // one.
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // Listeners are attached on a full invalidate only; each one forwards its own source
            // id to _internalCallbackOnClick.
            this.tabLayout1.setOnClickListener(mCallback1);
            this.tabLayout2.setOnClickListener(mCallback2);
            this.tabLayout3.setOnClickListener(mCallback3);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        com.ralveza.vcs.app.module.main.VestMainActivity page = mPage;
        // Clicks before setPage are dropped.
        if (page != null) {
            // Source ids follow the constructor: 1 is the home tab, 2 the function picker dialog,
            // 3 the mine tab; any other id does nothing.
            switch (sourceId) {
                case 1: {
                    page.selectHomeTab();
                    break;
                }
                case 2: {
                    page.showFunSelectDialog();
                    break;
                }
                case 3: {
                    page.selectMineTab();
                    break;
                }
            }
        }
    }
}
