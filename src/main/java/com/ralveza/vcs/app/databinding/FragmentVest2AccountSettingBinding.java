/*
 * Holds the header view of the account-setting screen plus the page and view-model variables that
 * a concrete binding fills. Every inflate and bind overload ends in a form that takes a component
 * and names the fragment_vest2_account_setting layout. The shorter forms pass the default
 * component.
 */
package com.ralveza.vcs.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralveza.vcs.app.R;

/**
 * Base binding for fragment_vest2_account_setting: header plus the cancel-account and log-out rows.
 */
public abstract class FragmentVest2AccountSettingBinding extends ViewDataBinding {
  @NonNull
  public final com.welsalia.frame.view.HeaderLayout headerLayout;

  @Bindable
  protected com.ralveza.vcs.app.module.mine.accountsetting.Vest2AccountSettingFragment mPage;

  @Bindable
  protected com.ralveza.vcs.app.module.mine.accountsetting.Vest2AccountSettingViewModel mViewModel;

  /**
   * Public, unlike the other base constructors, but it still expects the header to be looked up by
   * the caller.
   */
  public FragmentVest2AccountSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, com.welsalia.frame.view.HeaderLayout headerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
  }

  public abstract void setPage(@Nullable com.ralveza.vcs.app.module.mine.accountsetting.Vest2AccountSettingFragment Page);

  @Nullable
  public com.ralveza.vcs.app.module.mine.accountsetting.Vest2AccountSettingFragment getPage() {
    return mPage;
  }

  public abstract void setViewModel(@Nullable com.ralveza.vcs.app.module.mine.accountsetting.Vest2AccountSettingViewModel ViewModel);

  @Nullable
  public com.ralveza.vcs.app.module.mine.accountsetting.Vest2AccountSettingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentVest2AccountSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards root and attachToRoot unchanged and adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentVest2AccountSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the deprecated overload, which uses no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVest2AccountSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false attach: the view comes back unattached, with no layout parameters from a
    // parent.
    return ViewDataBinding.<FragmentVest2AccountSettingBinding>inflateInternal(inflater, R.layout.fragment_vest2_account_setting, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentVest2AccountSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVest2AccountSettingBinding>inflateInternal(inflater, R.layout.fragment_vest2_account_setting, root, attachToRoot, component);
  }

  public static FragmentVest2AccountSettingBinding bind(@NonNull View view) {
    // Resolves the binding with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVest2AccountSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a fragment_vest2_account_setting layout.
    return (FragmentVest2AccountSettingBinding)bind(component, view, R.layout.fragment_vest2_account_setting);
  }
}
