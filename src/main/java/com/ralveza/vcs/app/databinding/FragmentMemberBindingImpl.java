/*
 * Wires clicks on the member page to its page object. The constructor maps twelve view slots,
 * builds the back-button callback and calls invalidateAll. setPage sets a dirty bit and schedules
 * a rebind, and executeBindings then takes the bits under the lock and attaches the listeners.
 * Three of the click targets share reusable listener holders that carry the current page, while
 * the back button's callback reads mPage only at the moment of the click.
 */
package com.ralveza.vcs.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralveza.vcs.app.R;

import com.ralveza.vcs.app.generated.callback.OnClickListener;

/**
 * Dirty bits: 0x1 the page, 0x2 invalidateAll. The view model is only stored. The back button
 * calls page.finishPage() through callback 1; the login text and the two pay buttons call the
 * page's startLoginFlow, onWechatPayClick and onAlipayClick.
 */
public class FragmentMemberBindingImpl extends FragmentMemberBinding implements OnClickListener.Listener {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each value is the slot mapBindings fills with that view, and the super call reads the
        // same index. Slots 5 to 11 must stay in this order to match the base constructor's
        // parameters.
        sViewsWithIds.put(R.id.layout_quanyi_01, 5);
        sViewsWithIds.put(R.id.layout_quanyi_02, 6);
        sViewsWithIds.put(R.id.layout_quanyi_03, 7);
        sViewsWithIds.put(R.id.layout_quanyi_04, 8);
        sViewsWithIds.put(R.id.priceRecyclerView, 9);
        sViewsWithIds.put(R.id.reCheckVip, 10);
        sViewsWithIds.put(R.id.tv_app_privacy, 11);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Built once in the constructor and attached only when the 0x2 bit is set. Its handler reads
     * mPage at click time, so a new page needs no re-attach.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // listeners
    private OnClickListenerImpl mPageStartLoginFlowAndroidViewViewOnClickListener;
    /**
     * Created the first time executeBindings needs them and reused on later passes. Each holder
     * keeps the page from its last setValue.
     */
    private OnClickListenerImpl1 mPageOnWechatPayClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mPageOnAlipayClickAndroidViewViewOnClickListener;

    // holder for values which are set but can be applied in a batch later at the next executeBindings() call
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills a 12-slot array: slot 0 is the root, slots 1 to 4 the back button, login
     * text and two pay buttons, and slots 5 to 11 come from sViewsWithIds.
     */
    public FragmentMemberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentMemberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, so onFieldChange never has anything to handle.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[8]
                , (androidx.recyclerview.widget.RecyclerView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
        );
        // initialize fields and views
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        // Ties this binding to the root view so bind can find it later.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Replaces the initial -1 with 0x2. The first executeBindings then attaches the back
        // callback and, even with no page yet, runs the 0x3 branch that gives the other three
        // views null listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR drops a pending 0x1 bit. Nothing is lost, because 0x2
            // alone makes executeBindings re-read mPage under the 0x3 mask.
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
        // 6 is the page variable and 8 the view-model variable. Any other id returns false, so the
        // caller learns the variable was not taken.
        if (6 == variableId) {
            setPage((com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment) variable);
        } else if (8 == variableId) {
            setViewModel((com.ralveza.vcs.app.module.mine.member.Vest3MemberViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPage(@Nullable com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment Page) {
        this.mPage = Page;
        synchronized (this) {
            // Only the page marks itself dirty; setViewModel below sets no bit and schedules no
            // rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        // Schedules a pass instead of running one, so several setters before it merge into a
        // single executeBindings.
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.ralveza.vcs.app.module.mine.member.Vest3MemberViewModel ViewModel) {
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
            // Reading and clearing inside the lock means a setPage that lands during this pass
            // sets a fresh bit and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment page = mPage;
        android.view.View.OnClickListener pageStartLoginFlowAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener pageOnWechatPayClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener pageOnAlipayClickAndroidViewViewOnClickListener = null;

        // Example: after setPage alone dirtyFlags is 0x1, so this branch runs, while the 0x2 block
        // below skips re-attaching the back callback.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null page the three locals stay null, and the setOnClickListener calls
                // below remove the old listeners.
                if (page != null) {
                    // read page::startLoginFlow
                    pageStartLoginFlowAndroidViewViewOnClickListener = (((mPageStartLoginFlowAndroidViewViewOnClickListener == null) ? (mPageStartLoginFlowAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPageStartLoginFlowAndroidViewViewOnClickListener).setValue(page));
                    // read page::onWechatPayClick
                    pageOnWechatPayClickAndroidViewViewOnClickListener = (((mPageOnWechatPayClickAndroidViewViewOnClickListener == null) ? (mPageOnWechatPayClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mPageOnWechatPayClickAndroidViewViewOnClickListener).setValue(page));
                    // read page::onAlipayClick
                    pageOnAlipayClickAndroidViewViewOnClickListener = (((mPageOnAlipayClickAndroidViewViewOnClickListener == null) ? (mPageOnAlipayClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mPageOnAlipayClickAndroidViewViewOnClickListener).setValue(page));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView2.setOnClickListener(pageStartLoginFlowAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(pageOnWechatPayClickAndroidViewViewOnClickListener);
            this.mboundView4.setOnClickListener(pageOnAlipayClickAndroidViewViewOnClickListener);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // page
        com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment page = mPage;
        // A click before the page is set does nothing.
        if (page != null) {
            // sourceId is not checked; the back button's callback is the only one this binding
            // creates.
            page.finishPage();
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment value;
        public OnClickListenerImpl setValue(com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment value) {
            this.value = value;
            // Returning null for a null page lets the caller pass the result straight to
            // setOnClickListener to clear a listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Relies on value holding a page; executeBindings attaches this holder only after
            // setValue was given a non-null page.
            this.value.startLoginFlow(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment value;
        public OnClickListenerImpl1 setValue(com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view through to the page method.
            this.value.onWechatPayClick(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment value;
        public OnClickListenerImpl2 setValue(com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAlipayClick(arg0);
        }
    }
}
