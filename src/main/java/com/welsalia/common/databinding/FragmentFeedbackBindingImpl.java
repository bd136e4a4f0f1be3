/*
 * Two-way binding of the feedback form. setViewModel sets bit 0x4 and requests a rebind.
 * executeBindings then registers observers on oContent and oPhone as local fields 0 and 1 and
 * writes their values into the two EditTexts. It also points the submit view at the view model's
 * onClickSubmit. A LiveData change sets only its own bit through onFieldChange, so only that input
 * is rewritten. Typed text flows back through the InverseBindingListeners into the same LiveData.
 * mDirtyFlags is read and written only inside synchronized(this).
 */
package com.welsalia.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

/**
 * Dirty bits: 0x1 viewModel.oContent, 0x2 viewModel.oPhone, 0x4 the view model, 0x8 invalidateAll.
 * Local fields: 0 = oContent, 1 = oPhone. Each input writes its text back into its LiveData.
 */
public class FragmentFeedbackBindingImpl extends FragmentFeedbackBinding {

    /**
     * No included layouts and no id lookups: all four views are found through their tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.EditText mboundView1;
    @NonNull
    private final android.widget.EditText mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Kept across rebinds so that only its view model changes, not the listener object.
     */
    private OnClickListenerImpl mViewModelOnClickSubmitAndroidViewViewOnClickListener;

    /**
     * Runs on each text change of the message field. Without a view model the text is not stored
     * anywhere.
     */
    private final InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            store(mViewModel == null ? null : mViewModel.getOContent(), mboundView1);
        }
    };

    private final InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            store(mViewModel == null ? null : mViewModel.getOPhone(), mboundView2);
        }
    };

    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to 0x8, which
     * still matches every mask below.
     */
    private long mDirtyFlags = -1L;

    public FragmentFeedbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentFeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields: slot 0 for oContent and slot 1 for oPhone.
        super(bindingComponent, root, 2);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * A null target (no view model) drops the text. The Editable is turned into a String before
     * storing.
     */
    private static void store(@Nullable MutableLiveData<String> target, android.widget.EditText view) {
        if (target != null) {
            target.setValue(String.valueOf(view.getText()));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 belongs to all three masks in executeBindings, so a full pass rebinds everything
            // and also attaches the text watchers.
            mDirtyFlags = 0x8L;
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
        if (com.ralveza.vcs.app.BR.viewModel == variableId) {
            setViewModel((com.welsalia.common.module.feedback.FeedbackViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.welsalia.common.module.feedback.FeedbackViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x4 belongs to 0xd, 0xe and 0xc, so both texts and the click are rebound, but the
            // watchers are not attached again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.ralveza.vcs.app.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // LiveData observers report changes with BR._all; any other field id is ignored and causes
        // no rebind.
        if (fieldId != com.ralveza.vcs.app.BR._all) {
            return false;
        }
        // An unknown local field returns false, so no rebind is asked for.
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            case 1:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means changes made during this pass set bits for
            // the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welsalia.common.module.feedback.FeedbackViewModel viewModel = mViewModel;
        String content = null;
        String phone = null;
        android.view.View.OnClickListener submit = null;

        // 0xd = content, view model or full. A phone change alone gives dirty 0x2: 0xd and 0x2 is
        // 0, so the message is left alone, while the 0xe test rewrites the phone.
        if ((dirtyFlags & 0xdL) != 0) {
            MutableLiveData<String> oContent = viewModel != null ? viewModel.getOContent() : null;
            // Moves the observer in slot 0 from any earlier LiveData to this one. A null value
            // leaves slot 0 unobserved.
            updateLiveDataRegistration(0, oContent);
            if (oContent != null) {
                content = oContent.getValue();
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            MutableLiveData<String> oPhone = viewModel != null ? viewModel.getOPhone() : null;
            updateLiveDataRegistration(1, oPhone);
            if (oPhone != null) {
                phone = oPhone.getValue();
            }
        }
        // With a null view model, submit stays null and the click listener is cleared below.
        if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
            submit = (mViewModelOnClickSubmitAndroidViewViewOnClickListener == null
                    ? (mViewModelOnClickSubmitAndroidViewViewOnClickListener = new OnClickListenerImpl())
                    : mViewModelOnClickSubmitAndroidViewViewOnClickListener).setValue(viewModel);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // setText leaves the view untouched when its text already matches, so text written
            // back by the watcher does not loop.
            TextViewBindingAdapter.setText(this.mboundView1, content);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, phone);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Watchers are attached only on a full pass (0x8), not on every variable change.
            TextViewBindingAdapter.setTextWatcher(this.mboundView1, null, null, null, mboundView1androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, null, null, null, mboundView2androidTextAttrChanged);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView3.setOnClickListener(submit);
        }
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.welsalia.common.module.feedback.FeedbackViewModel value;

        public OnClickListenerImpl setValue(com.welsalia.common.module.feedback.FeedbackViewModel value) {
            this.value = value;
            // Returning null for a null view model leaves the submit view with no listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickSubmit(arg0);
        }
    }
}
