/*
 * Declares the cover, name and count views of item_my_collect_listview, its click-listener and
 * VoiceBean view-model variables, and factories that create the binding by inflating the layout or
 * by attaching to an inflated view. The overloads without a component delegate with the library's
 * default one. The component-taking overloads call inflateInternal or the base bind with
 * R.layout.item_my_collect_listview. A subclass supplies the setters and writes the bean into the
 * views.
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
 * Base binding for item_my_collect_listview, one collected voice pack: cover, name and clip count.
 */
public abstract class ItemMyCollectListviewBinding extends ViewDataBinding {
  /**
   * The cover image, typed as the QMUI radius image view that the layout declares.
   */
  @NonNull
  public final com.qmuiteam.qmui.widget.QMUIRadiusImageView ivThumbIcon;

  @NonNull
  public final android.widget.TextView tvCollectName;

  @NonNull
  public final android.widget.TextView tvCollectNum;

  @Bindable
  protected android.view.View.OnClickListener mOnItemClickListener;

  /**
   * The voice pack shown by this row; getViewModel returns whatever the subclass setter last
   * stored, null included.
   */
  @Bindable
  protected com.welsalia.frame.bean.VoiceBean mViewModel;

  /**
   * Takes the three views in the order the subclass passes them from its mapped array.
   */
  public ItemMyCollectListviewBinding(Object _bindingComponent, View _root, int _localFieldCount, com.qmuiteam.qmui.widget.QMUIRadiusImageView ivThumbIcon, android.widget.TextView tvCollectName, android.widget.TextView tvCollectNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivThumbIcon = ivThumbIcon;
    this.tvCollectName = tvCollectName;
    this.tvCollectNum = tvCollectNum;
  }

  public abstract void setOnItemClickListener(@Nullable android.view.View.OnClickListener OnItemClickListener);

  @Nullable
  public android.view.View.OnClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setViewModel(@Nullable com.welsalia.frame.bean.VoiceBean ViewModel);

  @Nullable
  public com.welsalia.frame.bean.VoiceBean getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemMyCollectListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The row is attached to root only when attachToRoot is true; a null root leaves it
    // unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMyCollectListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMyCollectListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the row is created unattached for a container to add later.
    return ViewDataBinding.<ItemMyCollectListviewBinding>inflateInternal(inflater, R.layout.item_my_collect_listview, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ItemMyCollectListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMyCollectListviewBinding>inflateInternal(inflater, R.layout.item_my_collect_listview, root, attachToRoot, component);
  }

  public static ItemMyCollectListviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMyCollectListviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view at the root of item_my_collect_listview.
    return (ItemMyCollectListviewBinding)bind(component, view, R.layout.item_my_collect_listview);
  }
}
