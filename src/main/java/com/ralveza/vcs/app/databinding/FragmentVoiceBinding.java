/*
 * Declares the fragment_voice views and variables that callers use, and static factories that
 * create a binding either by inflating the layout or by attaching to a view already inflated. The
 * overloads without a component pass the library's default binding component to the
 * component-taking twins. Those call inflateInternal or the base bind with
 * R.layout.fragment_voice. Subclasses supply the setters that record the page and view model.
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
 * Base binding for fragment_voice: the category strip, the pack grid and the floating-window switch, plus the
 * page and view-model variables.
 */
public abstract class FragmentVoiceBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerClassify;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerType;
    @NonNull
    public final android.widget.Switch switchBtn;

    /**
     * The page is exposed as a bindable property; a subclass setter stores into it and getPage
     * reads it back.
     */
    @Bindable
    protected com.ralveza.vcs.app.module.home.VestHomeFragment mPage;
    @Bindable
    protected com.ralveza.vcs.app.module.home.VestHomeViewModel mViewModel;

    /**
     * The subclass passes the three views it pulled from its mapped view array, and this base
     * keeps them as public final fields.
     */
    protected FragmentVoiceBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerClassify, androidx.recyclerview.widget.RecyclerView recyclerType, android.widget.Switch switchBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerClassify = recyclerClassify;
        this.recyclerType = recyclerType;
        this.switchBtn = switchBtn;
    }

    public abstract void setPage(@Nullable com.ralveza.vcs.app.module.home.VestHomeFragment Page);

    @Nullable
    public com.ralveza.vcs.app.module.home.VestHomeFragment getPage() {
        return mPage;
    }

    public abstract void setViewModel(@Nullable com.ralveza.vcs.app.module.home.VestHomeViewModel ViewModel);

    @Nullable
    public com.ralveza.vcs.app.module.home.VestHomeViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The result is attached to root only when attachToRoot is true; with a null root nothing
        // is attached.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentVoiceBinding>inflateInternal(inflater, R.layout.fragment_voice, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentVoiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is passed, so the root view is never attached and gets no layout params from a
        // container.
        return ViewDataBinding.<FragmentVoiceBinding>inflateInternal(inflater, R.layout.fragment_voice, null, false, component);
    }

    public static FragmentVoiceBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentVoiceBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if view is the root of a fragment_voice layout, since the base bind
        // picks the binding class from that layout id.
        return (FragmentVoiceBinding) bind(component, view, R.layout.fragment_voice);
    }
}
