/*
 * Declares the member screen's view references and the bindable page and view model for
 * fragment_member, with the setters left abstract for a subclass. The static inflate and bind
 * methods hand R.layout.fragment_member to ViewDataBinding.inflateInternal or bind and cast the
 * result to this type. They fill in DataBindingUtil.getDefaultComponent() where no component is
 * given.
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
 * Base binding for fragment_member: the four member-benefit rows, the price list, the pay buttons, the re-check and privacy texts.
 */
public abstract class FragmentMemberBinding extends ViewDataBinding {
  /**
   * Views are public and final: each is assigned once in the constructor and reached directly by
   * whoever holds the binding.
   */
  @NonNull
  public final android.widget.LinearLayout layoutQuanyi01;

  @NonNull
  public final android.widget.LinearLayout layoutQuanyi02;

  @NonNull
  public final android.widget.LinearLayout layoutQuanyi03;

  @NonNull
  public final android.widget.LinearLayout layoutQuanyi04;

  /**
   * Only the RecyclerView is exposed; its adapter and items must be attached by the code holding
   * the binding.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView priceRecyclerView;

  @NonNull
  public final android.widget.TextView reCheckVip;

  @NonNull
  public final android.widget.TextView tvAppPrivacy;

  /**
   * Readable through getPage; written only by the subclass's setPage.
   */
  @Bindable
  protected com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment mPage;

  /**
   * Readable through getViewModel; written only by the subclass's setViewModel.
   */
  @Bindable
  protected com.ralveza.vcs.app.module.mine.member.Vest3MemberViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observed fields to track; the views are stored
   * in the order given.
   */
  public FragmentMemberBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout layoutQuanyi01, android.widget.LinearLayout layoutQuanyi02, android.widget.LinearLayout layoutQuanyi03, android.widget.LinearLayout layoutQuanyi04, androidx.recyclerview.widget.RecyclerView priceRecyclerView, android.widget.TextView reCheckVip, android.widget.TextView tvAppPrivacy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutQuanyi01 = layoutQuanyi01;
    this.layoutQuanyi02 = layoutQuanyi02;
    this.layoutQuanyi03 = layoutQuanyi03;
    this.layoutQuanyi04 = layoutQuanyi04;
    this.priceRecyclerView = priceRecyclerView;
    this.reCheckVip = reCheckVip;
    this.tvAppPrivacy = tvAppPrivacy;
  }

  /**
   * Abstract so the concrete binding decides whether a new page needs a rebind.
   */
  public abstract void setPage(@Nullable com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment Page);

  @Nullable
  public com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment getPage() {
    return mPage;
  }

  public abstract void setViewModel(@Nullable com.ralveza.vcs.app.module.mine.member.Vest3MemberViewModel ViewModel);

  @Nullable
  public com.ralveza.vcs.app.module.mine.member.Vest3MemberViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root lets the inflater apply its layout params; attachToRoot also adds the view
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated two-argument form, so the view is inflated with no parent and
    // not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMemberBinding>inflateInternal(inflater, R.layout.fragment_member, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Each inflate overload ends here with R.layout.fragment_member.
    return ViewDataBinding.<FragmentMemberBinding>inflateInternal(inflater, R.layout.fragment_member, root, attachToRoot, component);
  }

  /**
   * Wraps an existing fragment_member view; the cast assumes the view came from this layout.
   */
  public static FragmentMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMemberBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMemberBinding)bind(component, view, R.layout.fragment_member);
  }
}
