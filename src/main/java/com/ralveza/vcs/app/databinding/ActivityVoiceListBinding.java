/*
 * Declares the typed view references and the two bindable variables, page and view model, for the
 * activity_voice_list layout, and leaves both setters to a subclass. The static inflate and bind
 * methods all end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_voice_list, which return the concrete binding for that layout. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent(). The getters return the
 * stored fields, so a caller sees null until the matching setter has run.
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
 * Base binding for activity_voice_list: the voice pack header (cover, name, clip count, collect button) above the clip list.
 */
public abstract class ActivityVoiceListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivLeftBack;

  @NonNull
  public final com.qmuiteam.qmui.widget.QMUIRadiusImageView ivVoiceThumb;

  @NonNull
  public final android.widget.RelativeLayout layoutCollect;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * The binding only exposes the refresh layout and the list below it; their content is set up by
   * whoever holds the binding.
   */
  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshlayout;

  @NonNull
  public final android.widget.TextView tvCollectStatus;

  @NonNull
  public final android.widget.TextView tvVoiceName;

  @NonNull
  public final android.widget.TextView tvVoiceNum;

  /**
   * Written only by the subclass's setPage; this class reads it only in getPage.
   */
  @Bindable
  protected com.ralveza.vcs.app.module.details.VoiceListFragment mPage;

  /**
   * Written only by the subclass's setViewModel, which also marks the binding dirty so the texts
   * are refreshed.
   */
  @Bindable
  protected com.ralveza.vcs.app.module.details.VoiceListViewModel mViewModel;

  /**
   * _localFieldCount is the number of observed fields the base class keeps slots for; each view
   * argument is stored as given.
   */
  public ActivityVoiceListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivLeftBack, com.qmuiteam.qmui.widget.QMUIRadiusImageView ivVoiceThumb, android.widget.RelativeLayout layoutCollect, androidx.recyclerview.widget.RecyclerView recyclerView, com.scwang.smart.refresh.layout.SmartRefreshLayout refreshlayout, android.widget.TextView tvCollectStatus, android.widget.TextView tvVoiceName, android.widget.TextView tvVoiceNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLeftBack = ivLeftBack;
    this.ivVoiceThumb = ivVoiceThumb;
    this.layoutCollect = layoutCollect;
    this.recyclerView = recyclerView;
    this.refreshlayout = refreshlayout;
    this.tvCollectStatus = tvCollectStatus;
    this.tvVoiceName = tvVoiceName;
    this.tvVoiceNum = tvVoiceNum;
  }

  /**
   * Abstract so the concrete binding decides whether a new page needs a rebind.
   */
  public abstract void setPage(@Nullable com.ralveza.vcs.app.module.details.VoiceListFragment Page);

  @Nullable
  public com.ralveza.vcs.app.module.details.VoiceListFragment getPage() {
    return mPage;
  }

  public abstract void setViewModel(@Nullable com.ralveza.vcs.app.module.details.VoiceListViewModel ViewModel);

  @Nullable
  public com.ralveza.vcs.app.module.details.VoiceListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityVoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is null the inflater has no parent to attach to, so attachToRoot has no effect.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVoiceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated two-argument form, so the view is inflated with no parent and is
    // not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityVoiceListBinding>inflateInternal(inflater, R.layout.activity_voice_list, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityVoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVoiceListBinding>inflateInternal(inflater, R.layout.activity_voice_list, root, attachToRoot, component);
  }

  /**
   * Wraps a view already inflated from activity_voice_list instead of inflating a new one.
   */
  public static ActivityVoiceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVoiceListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because binding by layout id returns the binding class for
    // activity_voice_list.
    return (ActivityVoiceListBinding)bind(component, view, R.layout.activity_voice_list);
  }
}
