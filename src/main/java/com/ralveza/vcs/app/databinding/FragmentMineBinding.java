/*
 * Declares the views of the "mine" screen that callers reach by field, plus the page and
 * view-model variables a concrete binding stores. Callers get an instance from inflate or bind,
 * which use the default binding component and the fragment_mine layout, then pass the page and
 * view model to setPage and setViewModel. The constructor only stores views that the subclass has
 * already looked up.
 */
package com.ralveza.vcs.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ralveza.vcs.app.R;

/**
 * Base binding for fragment_mine: the login header, the VIP bars, the two entry items and the menu rows,
 * plus the page and view-model variables.
 */
public abstract class FragmentMineBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.RelativeLayout layoutVipNo;
    @NonNull
    public final android.widget.RelativeLayout layoutVipYes;
    @NonNull
    public final android.widget.TextView tvMemberName;
    @NonNull
    public final android.widget.RelativeLayout layoutLogin;
    @NonNull
    public final android.widget.ImageView ivFace;
    @NonNull
    public final android.widget.TextView tvShowName;
    @NonNull
    public final android.widget.TextView tvOpenVip;
    @NonNull
    public final android.widget.TextView tvItemType01;
    @NonNull
    public final android.widget.TextView tvItemType02;
    @NonNull
    public final android.widget.RelativeLayout layoutMenu01;
    @NonNull
    public final android.widget.RelativeLayout layoutMenu02;
    @NonNull
    public final android.widget.RelativeLayout layoutMenu03;
    @NonNull
    public final android.widget.RelativeLayout layoutMenu04;
    @NonNull
    public final android.widget.RelativeLayout layoutMenu05;
    @NonNull
    public final android.widget.RelativeLayout layoutMenu06;
    @NonNull
    public final android.widget.ImageView imgIsNew;
    @NonNull
    public final android.widget.TextView tvVersionName;

    /**
     * Written only by the subclass setters. getPage returns it as last set, or null before any
     * call.
     */
    @Bindable
    protected com.ralveza.vcs.app.module.mine.MineFragment mPage;
    @Bindable
    protected com.ralveza.vcs.app.module.mine.MineViewModel mViewModel;

    /**
     * _localFieldCount is how many observed fields the base class tracks. The view arguments must
     * arrive in this exact order, which the subclass keeps by reading its slots 1 to 17 in
     * sequence.
     */
    protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.RelativeLayout layoutVipNo, android.widget.RelativeLayout layoutVipYes, android.widget.TextView tvMemberName, android.widget.RelativeLayout layoutLogin, android.widget.ImageView ivFace, android.widget.TextView tvShowName, android.widget.TextView tvOpenVip, android.widget.TextView tvItemType01, android.widget.TextView tvItemType02, android.widget.RelativeLayout layoutMenu01, android.widget.RelativeLayout layoutMenu02, android.widget.RelativeLayout layoutMenu03, android.widget.RelativeLayout layoutMenu04, android.widget.RelativeLayout layoutMenu05, android.widget.RelativeLayout layoutMenu06, android.widget.ImageView imgIsNew, android.widget.TextView tvVersionName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutVipNo = layoutVipNo;
        this.layoutVipYes = layoutVipYes;
        this.tvMemberName = tvMemberName;
        this.layoutLogin = layoutLogin;
        this.ivFace = ivFace;
        this.tvShowName = tvShowName;
        this.tvOpenVip = tvOpenVip;
        this.tvItemType01 = tvItemType01;
        this.tvItemType02 = tvItemType02;
        this.layoutMenu01 = layoutMenu01;
        this.layoutMenu02 = layoutMenu02;
        this.layoutMenu03 = layoutMenu03;
        this.layoutMenu04 = layoutMenu04;
        this.layoutMenu05 = layoutMenu05;
        this.layoutMenu06 = layoutMenu06;
        this.imgIsNew = imgIsNew;
        this.tvVersionName = tvVersionName;
    }

    /**
     * Abstract, so the subclass decides whether a change marks bindings dirty.
     */
    public abstract void setPage(@Nullable com.ralveza.vcs.app.module.mine.MineFragment Page);

    @Nullable
    public com.ralveza.vcs.app.module.mine.MineFragment getPage() {
        return mPage;
    }

    public abstract void setViewModel(@Nullable com.ralveza.vcs.app.module.mine.MineViewModel ViewModel);

    @Nullable
    public com.ralveza.vcs.app.module.mine.MineViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates fragment_mine with the default component. When attachToRoot is false, root only
     * supplies layout parameters and the view is returned unattached.
     */
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root view gets no layout parameters from a container.
        return inflate(inflater, null, false);
    }

    public static FragmentMineBinding bind(@NonNull View view) {
        // The cast assumes view is the root of a fragment_mine layout.
        return (FragmentMineBinding) bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_mine);
    }
}
