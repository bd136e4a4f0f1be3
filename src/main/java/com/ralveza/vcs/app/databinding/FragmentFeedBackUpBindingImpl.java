/*
 * Binds the submit button of the feedback form to the view model. setViewModel marks 0x1,
 * invalidateAll sets 0x2, and executeBindings installs a listener that forwards clicks to the
 * current view model. One OnClickListenerImpl is created lazily and reused, with its target
 * replaced on each pass, so clicks reach the view model read in the latest pass. No LiveData is
 * observed, so only setViewModel and invalidateAll schedule passes.
 */
package com.ralveza.vcs.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralveza.vcs.app.R;

/**
 * Dirty bits: 0x1 the view model, 0x2 invalidateAll. The page is only stored. The inputs are not
 * bound: the fragment copies their text into the view model itself; the submit button calls
 * viewModel.onClickSubmit.
 */
public class FragmentFeedBackUpBindingImpl extends FragmentFeedBackUpBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 2 to 5 hold views that have ids but no expressions; slot 0 is the root and slot 1
        // the submit TextView, six slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header_layout, 2);
        sViewsWithIds.put(R.id.edMessage, 3);
        sViewsWithIds.put(R.id.tvWordsSize, 4);
        sViewsWithIds.put(R.id.edPhone, 5);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The submit TextView; its click listener is the only value this binding writes.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    // listeners
    private OnClickListenerImpl mViewModelOnClickSubmitAndroidViewViewOnClickListener;

    // holder for values which are set but can be applied in a batch later at the next executeBindings() call
    private long mDirtyFlags = -1L;

    public FragmentFeedBackUpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentFeedBackUpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.EditText) bindings[3]
                , (android.widget.EditText) bindings[5]
                , (com.welsalia.frame.view.HeaderLayout) bindings[2]
                , (android.widget.TextView) bindings[4]
        );
        // initialize fields and views
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Starting from 0x2 makes the first pass set the listener, which is null if no view model
        // has been set by then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Same variable ids as the voice list binding: 6 for page and 8 for viewModel.
        if (6 == variableId) {
            setPage((com.ralveza.vcs.app.module.mine.feedback.FeedBackUpFragment) variable);
        } else if (8 == variableId) {
            setViewModel((com.welsalia.common.module.feedback.FeedbackViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPage(@Nullable com.ralveza.vcs.app.module.mine.feedback.FeedBackUpFragment Page) {
        // No rebind, because no view in this layout depends on the page.
        this.mPage = Page;
    }

    @Override
    public void setViewModel(@Nullable com.welsalia.common.module.feedback.FeedbackViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x1 is inside the 0x3 mask, so the next pass retargets the listener to the new view
            // model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so there is no change to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and clear under the lock, so a setViewModel during the pass sets a new bit for
            // a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welsalia.common.module.feedback.FeedbackViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelOnClickSubmitAndroidViewViewOnClickListener = null;

        // 0x3 is both bits, view model and full refresh; the listener is recomputed for either.
        if ((dirtyFlags & 0x3L) != 0) {

                // With no view model the listener stays null and the button does nothing.
                if (viewModel != null) {
                    // read viewModel::onClickSubmit
                    viewModelOnClickSubmitAndroidViewViewOnClickListener = (((mViewModelOnClickSubmitAndroidViewViewOnClickListener == null) ? (mViewModelOnClickSubmitAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnClickSubmitAndroidViewViewOnClickListener).setValue(viewModel));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs for either bit, so switching to a null view model also removes the old listener
            // from the button.
            this.mboundView1.setOnClickListener(viewModelOnClickSubmitAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.welsalia.common.module.feedback.FeedbackViewModel value;
        /**
         * Returns null when given null so the caller installs no listener; otherwise it returns
         * itself, retargeted, so one instance serves each view model in turn.
         */
        public OnClickListenerImpl setValue(com.welsalia.common.module.feedback.FeedbackViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view on to the view model.
            this.value.onClickSubmit(arg0);
        }
    }
}
