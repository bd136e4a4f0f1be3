/*
 * Declares the typed binding for the collect-list layout: it keeps final references to eight views
 * found in that layout, holds the page fragment and the view model as bindable variables, and
 * offers static inflate and bind entry points that all resolve the same layout id. The setters are
 * abstract, so the concrete subclass decides which variable changes lead to a rebind; the getters
 * only return the stored fields.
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
 * Base binding for activity_my_collect_list: the collected-clips row with its count, the collected voice packs list and the empty view.
 */
public abstract class ActivityMyCollectListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout emptyLayout;

  @NonNull
  public final android.widget.ImageView ivLeftBack;

  @NonNull
  public final android.widget.LinearLayout layoutMyCollectAudio;

  @NonNull
  public final android.widget.LinearLayout layoutVoicesCont;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshlayout;

  @NonNull
  public final android.widget.TextView tvCollectNum;

  @NonNull
  public final android.widget.TextView tvVoicesNum;

  /**
   * The subclass only stores this; it is read when the back button is clicked.
   */
  @Bindable
  protected com.ralveza.vcs.app.module.mine.list.MyCollectListFragment mPage;

  @Bindable
  protected com.ralveza.vcs.app.module.mine.list.MyCollectListViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks and goes straight to
   * ViewDataBinding; the view arguments must come from this layout, in this order.
   */
  public ActivityMyCollectListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout emptyLayout, android.widget.ImageView ivLeftBack, android.widget.LinearLayout layoutMyCollectAudio, android.widget.LinearLayout layoutVoicesCont, androidx.recyclerview.widget.RecyclerView recyclerView, com.scwang.smart.refresh.layout.SmartRefreshLayout refreshlayout, android.widget.TextView tvCollectNum, android.widget.TextView tvVoicesNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    this.ivLeftBack = ivLeftBack;
    this.layoutMyCollectAudio = layoutMyCollectAudio;
    this.layoutVoicesCont = layoutVoicesCont;
    this.recyclerView = recyclerView;
    this.refreshlayout = refreshlayout;
    this.tvCollectNum = tvCollectNum;
    this.tvVoicesNum = tvVoicesNum;
  }

  public abstract void setPage(@Nullable com.ralveza.vcs.app.module.mine.list.MyCollectListFragment Page);

  @Nullable
  public com.ralveza.vcs.app.module.mine.list.MyCollectListFragment getPage() {
    return mPage;
  }

  public abstract void setViewModel(@Nullable com.ralveza.vcs.app.module.mine.list.MyCollectListViewModel ViewModel);

  @Nullable
  public com.ralveza.vcs.app.module.mine.list.MyCollectListViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component set through DataBindingUtil; with attachToRoot false the root only
   * lends layout params.
   */
  @NonNull
  public static ActivityMyCollectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attaching, so the caller has to add the returned root view
   * itself.
   */
  @NonNull
  public static ActivityMyCollectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMyCollectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root here means the layout's root params are not resolved against any parent.
    return ViewDataBinding.<ActivityMyCollectListBinding>inflateInternal(inflater, R.layout.activity_my_collect_list, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityMyCollectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyCollectListBinding>inflateInternal(inflater, R.layout.activity_my_collect_list, root, attachToRoot, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one, using the
   * default component.
   */
  public static ActivityMyCollectListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyCollectListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id resolving to this binding type.
    return (ActivityMyCollectListBinding)bind(component, view, R.layout.activity_my_collect_list);
  }
}
