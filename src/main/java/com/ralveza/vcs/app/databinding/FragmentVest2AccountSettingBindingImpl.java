/*
 * Connects the two rows of the account-setting screen to the page. Construction maps four view
 * slots, passes the header to the base class and calls invalidateAll. setPage marks a bit and
 * schedules a rebind, and executeBindings takes the bits under the lock and either attaches or
 * clears both row listeners. Each row's listener is a reused holder that forwards the click and
 * its view to the current page.
 */
package com.ralveza.vcs.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralveza.vcs.app.R;

/**
 * Dirty bits: 0x1 the page, 0x2 invalidateAll. The view model is only stored: no expression of
 * the layout reads it. Both rows call the page's dialog methods.
 */
public class FragmentVest2AccountSettingBindingImpl extends FragmentVest2AccountSettingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the header is reached by id; slots 0 to 2 hold the root and the two clickable rows.
        sViewsWithIds.put(R.id.header_layout, 3);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    private OnClickListenerImpl mPageShowCancelAccountDialogAndroidViewViewOnClickListener;
    /**
     * Created on first use in executeBindings and reused afterwards, so a new page only replaces
     * the value inside the holder.
     */
    private OnClickListenerImpl1 mPageShowExitAccountDialogAndroidViewViewOnClickListener;

    // holder for values which are set but can be applied in a batch later at the next executeBindings() call
    private long mDirtyFlags = -1L;

    public FragmentVest2AccountSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: root, cancel row, log-out row, header.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentVest2AccountSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.welsalia.frame.view.HeaderLayout) bindings[3]
        );
        // initialize fields and views
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets 0x2 so the first pass runs the 0x3 branch even before any page is set, giving both
        // rows a null listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs; 0x2 alone is enough for the next pass to re-read mPage.
            mDirtyFlags = 0x2L;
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
        // 6 is the page id and 8 the view-model id; any other id returns false.
        if (6 == variableId) {
            setPage((com.ralveza.vcs.app.module.mine.accountsetting.Vest2AccountSettingFragment) variable);
        } else if (8 == variableId) {
            setViewModel((com.ralveza.vcs.app.module.mine.accountsetting.Vest2AccountSettingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPage(@Nullable com.ralveza.vcs.app.module.mine.accountsetting.Vest2AccountSettingFragment Page) {
        this.mPage = Page;
        synchronized (this) {
            // Without this bit the next pass would skip the 0x3 branch and leave both rows on the
            // old page's listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        // Schedules a pass instead of running one, so several sets merge into one executeBindings.
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.ralveza.vcs.app.module.mine.accountsetting.Vest2AccountSettingViewModel ViewModel) {
        // Stored with no dirty bit or rebind request, since nothing in this binding reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits in one locked step means a setPage during the pass sets
            // a new bit for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralveza.vcs.app.module.mine.accountsetting.Vest2AccountSettingFragment page = mPage;
        android.view.View.OnClickListener pageShowCancelAccountDialogAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener pageShowExitAccountDialogAndroidViewViewOnClickListener = null;

        // Example: setPage(fragment) leaves 0x1, so both holders get the fragment. setPage(null)
        // also leaves 0x1, but the two listeners stay null.
        if ((dirtyFlags & 0x3L) != 0) {

                // With no page both listeners stay null, which removes the clicks.
                if (page != null) {
                    // read page::showCancelAccountDialog
                    pageShowCancelAccountDialogAndroidViewViewOnClickListener = (((mPageShowCancelAccountDialogAndroidViewViewOnClickListener == null) ? (mPageShowCancelAccountDialogAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPageShowCancelAccountDialogAndroidViewViewOnClickListener).setValue(page));
                    // read page::showExitAccountDialog
                    pageShowExitAccountDialogAndroidViewViewOnClickListener = (((mPageShowExitAccountDialogAndroidViewViewOnClickListener == null) ? (mPageShowExitAccountDialogAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mPageShowExitAccountDialogAndroidViewViewOnClickListener).setValue(page));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs whenever the page changed or all bindings were invalidated, so a null listener
            // here removes the earlier click handler.
            this.mboundView1.setOnClickListener(pageShowCancelAccountDialogAndroidViewViewOnClickListener);
            this.mboundView2.setOnClickListener(pageShowExitAccountDialogAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralveza.vcs.app.module.mine.accountsetting.Vest2AccountSettingFragment value;
        public OnClickListenerImpl setValue(com.ralveza.vcs.app.module.mine.accountsetting.Vest2AccountSettingFragment value) {
            this.value = value;
            // Null in, null out, so a cleared page yields no listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked row view to the page method.
            this.value.showCancelAccountDialog(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.ralveza.vcs.app.module.mine.accountsetting.Vest2AccountSettingFragment value;
        public OnClickListenerImpl1 setValue(com.ralveza.vcs.app.module.mine.accountsetting.Vest2AccountSettingFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.showExitAccountDialog(arg0);
        }
    }
}
