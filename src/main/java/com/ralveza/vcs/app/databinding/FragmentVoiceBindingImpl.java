/*
 * Maps the fragment_voice view tree into this binding and forwards two clicks to the page
 * fragment. The constructor builds two click listeners tagged 1 and 2. executeBindings attaches
 * them on a full-rebind pass, and each click reaches _internalCallbackOnClick, which reads the
 * current page at click time and calls the method for that tag. Setting the page marks a bit and
 * requests a rebind; the view model is only stored.
 */
package com.ralveza.vcs.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralveza.vcs.app.generated.callback.OnClickListener;

import com.ralveza.vcs.app.R;

/**
 * Binding of fragment_voice: the switch row calls page.onSwitchClick(), the "?" next to it page.showTipsDialog().
 * Dirty bits: 0x1 page, 0x2 view model, 0x4 invalidateAll.
 */
public class FragmentVoiceBindingImpl extends FragmentVoiceBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These ids map the switch and the two lists to slots 3, 4 and 5. The base constructor
        // takes slot 4 as recyclerClassify and slot 5 as recyclerType.
        sViewsWithIds.put(R.id.switchBtn, 3);
        sViewsWithIds.put(R.id.recyclerClassify, 4);
        sViewsWithIds.put(R.id.recyclerType, 5);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    private long mDirtyFlags = -1L;

    public FragmentVoiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the clickable row, the help text, and the three views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentVoiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (android.widget.Switch) bindings[3]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Each listener is created once and carries its source id, which _internalCallbackOnClick
        // switches on: 1 for the row, 2 for the text.
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the only bit executeBindings tests, so listeners are attached on the first
            // pass after construction and after any later invalidateAll.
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
        if (6 == variableId) {
            setPage((com.ralveza.vcs.app.module.home.VestHomeFragment) variable);
        } else if (8 == variableId) {
            setViewModel((com.ralveza.vcs.app.module.home.VestHomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPage(@Nullable com.ralveza.vcs.app.module.home.VestHomeFragment Page) {
        this.mPage = Page;
        synchronized (this) {
            // Records the page bit. executeBindings does not act on 0x1, and clicks read mPage
            // directly, so a new page takes effect from the next click.
            mDirtyFlags |= 0x1L;
        }
        // 6 is the page's property id, the same id that setVariable matches.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.ralveza.vcs.app.module.home.VestHomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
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
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // After construction dirtyFlags is 0x4, so both listeners attach. A later setPage
            // alone gives 0x1 and leaves them as they are.
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // The page is copied to a local so the null check and the call see the same reference;
        // with no page a click does nothing.
        com.ralveza.vcs.app.module.home.VestHomeFragment page = mPage;
        if (page != null) {
            // A source id other than 1 or 2 falls through with no action.
            switch (sourceId) {
                case 1: {
                    page.onSwitchClick();
                    break;
                }
                case 2: {
                    page.showTipsDialog();
                    break;
                }
            }
        }
    }
}
