/*
 * Binds the user login screen's views to a UserLoginActivity page and a WeChatLoginViewModel,
 * keeping a bit set of pending changes in mDirtyFlags. Setters and LiveData change notifications
 * only set bits and request a rebind. executeBindings later snapshots and clears those bits, reads
 * the needed values from the view model and pushes them to the views through the binding adapters.
 * Four LiveData slots are observed: the app name, the app icon, and the agree flag twice, once for
 * the agree state and once for the checkbox drawable. Back, agree and login-channel clicks reach
 * the page or view model through cached listener objects and numbered callbacks.
 */
package com.ralveza.vcs.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.ralveza.vcs.app.R;

import com.ralveza.vcs.app.generated.callback.OnClickListener;

import adapter.CommonBindingAdapters;

/**
 * Implements OnClickListener.Listener so that the two numbered OnClickListener callbacks created
 * in the constructor hand clicks back to _internalCallbackOnClick along with their id.
 */
public class ActivityUserLoginBindingImpl extends ActivityUserLoginBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // tv_user has an id but no binding expression, so its view lands in slot 7 of the bindings
        // array. That is why eight slots are mapped and the superclass receives bindings[7].
        sViewsWithIds.put(R.id.tv_user, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // listeners
    private OnClickListenerImpl mPageOnClickBackAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnClickAgreeAndroidViewViewOnClickListener;

    /**
     * Bit layout: 0x1 app name, 0x2 agree flag (slot 1), 0x4 app icon, 0x8 agree flag (slot 3),
     * 0x10 page, 0x20 view model, 0x40 full rebind. The field starts as -1, but the constructor's
     * invalidateAll replaces it with 0x40.
     */
    private long mDirtyFlags = -1L;

    public ActivityUserLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots cover indexes 0 through 7 of the views found in the layout, including the
        // id-only view at index 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityUserLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of local observable fields. It matches the LiveData slots 0 to 3
        // used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 4
                , (android.widget.TextView) bindings[3], (com.qmuiteam.qmui.widget.QMUIRadiusImageView) bindings[2]
                , (android.widget.ImageView) bindings[4], (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout) bindings[5], (android.widget.TextView) bindings[7]
                , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout) bindings[6]
        );
        // Clears the tag that each mapped view carried in the inflated layout, one bound view
        // after another.
        this.appName.setTag(null);
        this.imgLogo.setTag(null);
        this.ivCheckbox.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.qqLogin.setTag(null);
        this.wechatLogin.setTag(null);
        // Associates this binding with the root view so that it can be looked up from that view
        // later.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        // Callback ids 1 and 2 select QQ and WeChat in _internalCallbackOnClick. They are attached
        // to their views only on a full rebind.
        mCallback1 = new OnClickListener(this, 1);
        // Forces the first executeBindings to run every block, because every mask tested there
        // contains 0x40.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x40 alone already selects every update block in
            // executeBindings, so earlier bits would add nothing.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has views to update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable ids 6 and 8 are the page and the viewModel. Any other id returns false so the
     * caller knows this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            setPage((com.ralveza.vcs.app.module.login.UserLoginActivity) variable);
        } else if (8 == variableId) {
            setViewModel((com.welsalia.common.module.wechatlogin.WeChatLoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPage(@Nullable com.ralveza.vcs.app.module.login.UserLoginActivity Page) {
        this.mPage = Page;
        synchronized (this) {
            // 0x10 appears only in the 0x50 mask, so a new page only rewires the back image's
            // click listener.
            mDirtyFlags |= 0x10L;
        }
        // Notifies property listeners with the same id 6 that setVariable maps to the page.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.welsalia.common.module.wechatlogin.WeChatLoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x20 is in every mask except 0x50 and 0x40, so a new view model re-reads all its
            // LiveData, the channel list and the agree listener.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings;
        // an unknown slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelOAppName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1:
                return onChangeViewModelOIsAgree((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2:
                return onChangeViewModelOAppIcon((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3:
                return onChangeViewModelOIsAgree1((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelOAppName(
            androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelOAppName, int fieldId) {
        // fieldId 0 means the LiveData value itself changed. The bit is set under the lock shared
        // with executeBindings, and returning true tells the base class a rebind is needed.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelOIsAgree(
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelOIsAgree, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelOAppIcon(
            androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelOAppIcon, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelOIsAgree1(
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelOIsAgree, int fieldId) {
        // Slot 3 observes whatever getOIsAgree returns, as slot 1 does. When both slots hold the
        // same LiveData, one change sets both 0x2 and 0x8 and refreshes both the agree state and
        // the checkbox drawable.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshotting and clearing under the lock means changes that arrive while views are
            // being updated set fresh bits and get their own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local keeps its default (null or false) when its block is skipped or the view model
        // is null. A value is pushed to a view only when the same mask that computed it is set.
        android.graphics.drawable.Drawable ivCheckboxAndroidDrawableIvCheckboxViewModelOIsAgreeIvCheckboxAndroidContentContextGetDrawableComAhzyShareRDrawableIcLoginAgreeSelectIvCheckboxAndroidContentContextGetDrawableComAhzyShareRDrawableIcLoginAgreeUnselect = null;
        boolean qqLoginDrawableQqLoginCoilLoginChannelSelectedViewModelOLoginChannelListLoginChannelQQ = false;
        java.lang.Integer imgLogoAndroidGraphicsDrawableDrawableViewModelOAppIconAlcImgLogoAndroidGraphicsDrawableDrawableNull = null;
        boolean viewModelOIsAgree1 = false;
        java.lang.String appNameViewModelOAppName = null;
        boolean wechatLoginDrawableWechatLoginCoilLoginChannelSelectedViewModelOLoginChannelListLoginChannelWECHAT = false;
        com.ralveza.vcs.app.module.login.UserLoginActivity page = mPage;
        com.welsalia.common.module.wechatlogin.WeChatLoginViewModel viewModel = mViewModel;
        LiveData<String> viewModelOAppName = null;
        java.util.List<com.welsalia.common.data.bean.LoginChannel> viewModelOLoginChannelList = null;
        OnClickListenerImpl pageOnClickBackAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelOnClickAgreeAndroidViewViewOnClickListener1 = null;
        LiveData<Boolean> viewModelOIsAgree = null;
        LiveData<Boolean> checkboxIsAgree = null;
        LiveData<Integer> viewModelOAppIcon = null;

        // When page is null the listener stays null, so the back image's click listener is
        // cleared. Otherwise the single cached OnClickListenerImpl is retargeted at the new page
        // rather than allocating another.
        if ((dirtyFlags & 0x50L) != 0 && page != null) {
            // read page::onClickBack
            OnClickListenerImpl pageOnClickBackAndroidViewViewOnClickListener2 = mPageOnClickBackAndroidViewViewOnClickListener == null ? (mPageOnClickBackAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPageOnClickBackAndroidViewViewOnClickListener;
            pageOnClickBackAndroidViewViewOnClickListener = pageOnClickBackAndroidViewViewOnClickListener2.setValue(page);
        }
        // 0x6f groups every view-model-driven bit (0x1 to 0x8, 0x20 and 0x40), so a change
        // carrying only 0x10 skips this whole section.
        if ((dirtyFlags & 0x6fL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {

                if (viewModel != null) {
                    // read viewModel.oAppName
                    viewModelOAppName = viewModel.getOAppName();
                }
                // Called even with null: the slot drops its observer on any previous LiveData and
                // observes the new one, so onFieldChange(0, ...) fires for the current view
                // model's app name.
                updateLiveDataRegistration(0, viewModelOAppName);

                if (viewModelOAppName != null) {
                    // read viewModel.oAppName.getValue()
                    appNameViewModelOAppName = viewModelOAppName.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    // read viewModel.oIsAgree
                    viewModelOIsAgree = viewModel.getOIsAgree();
                }
                updateLiveDataRegistration(1, viewModelOIsAgree);

                // safeUnbox turns a missing or null Boolean into false, so with no view model or
                // no value the agree state is passed as false.
                viewModelOIsAgree1 = ViewDataBinding.safeUnbox(viewModelOIsAgree != null ? viewModelOIsAgree.getValue() : null);
            }
            if ((dirtyFlags & 0x60L) != 0) {

                // The channel list is read directly, not through a LiveData slot. It is therefore
                // re-read only on a view model change or a full rebind, never when its contents
                // change.
                if (viewModel != null) {
                    // read viewModel.oLoginChannelList
                    viewModelOLoginChannelList = viewModel.getOLoginChannelList();

                    OnClickListenerImpl1 viewModelOnClickAgreeAndroidViewViewOnClickListener = mViewModelOnClickAgreeAndroidViewViewOnClickListener;
                    if (viewModelOnClickAgreeAndroidViewViewOnClickListener == null) {
                        viewModelOnClickAgreeAndroidViewViewOnClickListener = (mViewModelOnClickAgreeAndroidViewViewOnClickListener = new OnClickListenerImpl1());
                    }
                    // setValue returns null only for a null view model. Here the view model is
                    // non-null, so the cached listener comes back and is later attached to the
                    // checkbox.
                    viewModelOnClickAgreeAndroidViewViewOnClickListener1 = viewModelOnClickAgreeAndroidViewViewOnClickListener.setValue(viewModel);
                }

                // Example: a list holding only WECHAT gives true for the WeChat button and false
                // for QQ; with no list, both stay false.
                if (viewModelOLoginChannelList != null) {
                    // read viewModel.oLoginChannelList.contains(LoginChannel.WECHAT)
                    wechatLoginDrawableWechatLoginCoilLoginChannelSelectedViewModelOLoginChannelListLoginChannelWECHAT = viewModelOLoginChannelList.contains(com.welsalia.common.data.bean.LoginChannel.WECHAT);
                    // read viewModel.oLoginChannelList.contains(LoginChannel.QQ)
                    qqLoginDrawableQqLoginCoilLoginChannelSelectedViewModelOLoginChannelListLoginChannelQQ = viewModelOLoginChannelList.contains(com.welsalia.common.data.bean.LoginChannel.QQ);
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                if (viewModel != null) {
                    // read viewModel.oAppIcon
                    viewModelOAppIcon = viewModel.getOAppIcon();
                }
                // Example: the icon LiveData posts a new value and onFieldChange(2, ..., 0) sets
                // 0x4. The next pass then enters only the 0x64 block here and the setLogoResource
                // call below.
                updateLiveDataRegistration(2, viewModelOAppIcon);

                if (viewModelOAppIcon != null) {
                    // read viewModel.oAppIcon.getValue()
                    imgLogoAndroidGraphicsDrawableDrawableViewModelOAppIconAlcImgLogoAndroidGraphicsDrawableDrawableNull = viewModelOAppIcon.getValue();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    // read viewModel.oIsAgree
                    checkboxIsAgree = viewModel.getOIsAgree();
                }
                updateLiveDataRegistration(3, checkboxIsAgree);

                // With a null view model or value this is false, so the unselected icon is chosen,
                // resolved through the checkbox's own context.
                boolean checkboxIsAgreeValue = ViewDataBinding.safeUnbox(checkboxIsAgree != null ? checkboxIsAgree.getValue() : null);
                if ((dirtyFlags & 0x68L) != 0) {
                    dirtyFlags |= checkboxIsAgreeValue ? 0x100L : 0x80L;
                }

                // selected or unselected agree icon
                ivCheckboxAndroidDrawableIvCheckboxViewModelOIsAgreeIvCheckboxAndroidContentContextGetDrawableComAhzyShareRDrawableIcLoginAgreeSelectIvCheckboxAndroidContentContextGetDrawableComAhzyShareRDrawableIcLoginAgreeUnselect =
                        AppCompatResources.getDrawable(ivCheckbox.getContext(), checkboxIsAgreeValue
                                ? com.ralveza.vcs.app.R.drawable.ic_login_agree_select
                                : com.ralveza.vcs.app.R.drawable.ic_login_agree_unselect);
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // Values are applied only after all reads, each one only when the bits that computed
            // it are set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appName, appNameViewModelOAppName);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // Passes the Integer through unchanged; it is null when there is no view model or no
            // value.
            CommonBindingAdapters.setLogoResource(this.imgLogo, imgLogoAndroidGraphicsDrawableDrawableViewModelOAppIconAlcImgLogoAndroidGraphicsDrawableDrawableNull);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivCheckbox, ivCheckboxAndroidDrawableIvCheckboxViewModelOIsAgreeIvCheckboxAndroidContentContextGetDrawableComAhzyShareRDrawableIcLoginAgreeSelectIvCheckboxAndroidContentContextGetDrawableComAhzyShareRDrawableIcLoginAgreeUnselect);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // Receives the slot 1 agree value, while the drawable set just above comes from slot
            // 3; both target ivCheckbox.
            com.welsalia.common.module.wechatlogin.WeChatLoginViewModel.setAgreeState(this.ivCheckbox, viewModelOIsAgree1);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // A null listener, which results from a missing view model, is passed as it is.
            CommonBindingAdapters.setClickListener(this.ivCheckbox, viewModelOnClickAgreeAndroidViewViewOnClickListener1, null);
            CommonBindingAdapters.setChannelSelected(this.qqLogin, qqLoginDrawableQqLoginCoilLoginChannelSelectedViewModelOLoginChannelListLoginChannelQQ, null, null, null);
            CommonBindingAdapters.setChannelSelected(this.wechatLogin, wechatLoginDrawableWechatLoginCoilLoginChannelSelectedViewModelOLoginChannelListLoginChannelWECHAT, null, null, null);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // mboundView1 is the image at bindings index 1, wired here to the page's onClickBack.
            CommonBindingAdapters.setClickListener(this.mboundView1, pageOnClickBackAndroidViewViewOnClickListener, null);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // These callbacks are created once, so they are attached only when 0x40 is set: on the
            // first pass and after each invalidateAll.
            CommonBindingAdapters.setClickListener(this.qqLogin, mCallback1, null);
            CommonBindingAdapters.setClickListener(this.wechatLogin, mCallback2, null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // viewModel
        com.welsalia.common.module.wechatlogin.WeChatLoginViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        // Clicks that arrive before a view model is set, or after it is cleared, are dropped.
        if (viewModelJavaLangObjectNull) {
            switch (sourceId) {
                // Id 1 is the QQ button's callback and id 2 is WeChat's, matching the ids given in
                // the constructor and the views they are attached to.
                case 1: {
                    viewModel.onLoginChannelClick(com.welsalia.common.data.bean.LoginChannel.QQ);
                    break;
                }
                case 2: {
                    viewModel.onLoginChannelClick(com.welsalia.common.data.bean.LoginChannel.WECHAT);
                    break;
                }
            }
        }
    }
    // Listeners
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralveza.vcs.app.module.login.UserLoginActivity value;
        public OnClickListenerImpl setValue(com.ralveza.vcs.app.module.login.UserLoginActivity value) {
            this.value = value;
            // Returning null for a null target means executeBindings gives the view no listener,
            // rather than this object with nothing to call.
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the page's onClickBack.
            this.value.onClickBack(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.welsalia.common.module.wechatlogin.WeChatLoginViewModel value;
        public OnClickListenerImpl1 setValue(com.welsalia.common.module.wechatlogin.WeChatLoginViewModel value) {
            this.value = value;
            // Follows the same null convention as OnClickListenerImpl.setValue. One instance is
            // cached per binding and retargeted on each view model change.
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the view model's onClickAgree.
            this.value.onClickAgree(arg0); 
        }
    }
}
