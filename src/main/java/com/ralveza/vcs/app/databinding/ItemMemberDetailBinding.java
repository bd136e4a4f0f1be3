/*
 * Declares the views of the item_member_detail price card, its click-listener and GoodInfoWrap
 * view-model variables, and static factories that inflate the layout or bind an already inflated
 * one. The plain inflate and bind overloads pass the library's default component to the deprecated
 * overloads, which call inflateInternal or the base bind with R.layout.item_member_detail. A
 * subclass fills the fields from its mapped view array and writes the wrapped good into them.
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
 * Base binding for item_member_detail, one price card of the member page.
 */
public abstract class ItemMemberDetailBinding extends ViewDataBinding {
  /**
   * This is the card's background container; the subclass swaps its drawable by selection and puts
   * the click listener on it.
   */
  @NonNull
  public final android.widget.LinearLayout layoutMemberBg;

  @NonNull
  public final android.widget.TextView tvBottomInfo;

  @NonNull
  public final android.widget.TextView tvCostPrice;

  @NonNull
  public final android.widget.TextView tvHuobao;

  @NonNull
  public final android.widget.TextView tvMemberName;

  /**
   * Found by id; the subclass writes no value to it.
   */
  @NonNull
  public final android.widget.TextView tvMoneyMark;

  @NonNull
  public final android.widget.TextView tvShowMoney;

  @Bindable
  protected android.view.View.OnClickListener mOnItemClickListener;

  /**
   * Carries the good plus a select flag, and the subclass reads both in executeBindings.
   */
  @Bindable
  protected com.welsalia.common.data.bean.GoodInfoWrap mViewModel;

  /**
   * Stores the seven views that the subclass pulls from its bindings array, in the parameter order
   * shown.
   */
  public ItemMemberDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout layoutMemberBg, android.widget.TextView tvBottomInfo, android.widget.TextView tvCostPrice, android.widget.TextView tvHuobao, android.widget.TextView tvMemberName, android.widget.TextView tvMoneyMark, android.widget.TextView tvShowMoney) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutMemberBg = layoutMemberBg;
    this.tvBottomInfo = tvBottomInfo;
    this.tvCostPrice = tvCostPrice;
    this.tvHuobao = tvHuobao;
    this.tvMemberName = tvMemberName;
    this.tvMoneyMark = tvMoneyMark;
    this.tvShowMoney = tvShowMoney;
  }

  public abstract void setOnItemClickListener(@Nullable android.view.View.OnClickListener OnItemClickListener);

  @Nullable
  public android.view.View.OnClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setViewModel(@Nullable com.welsalia.common.data.bean.GoodInfoWrap ViewModel);

  @Nullable
  public com.welsalia.common.data.bean.GoodInfoWrap getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemMemberDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; the card is attached to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMemberDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMemberDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the card's root is created unattached.
    return ViewDataBinding.<ItemMemberDetailBinding>inflateInternal(inflater, R.layout.item_member_detail, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ItemMemberDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMemberDetailBinding>inflateInternal(inflater, R.layout.item_member_detail, root, attachToRoot, component);
  }

  public static ItemMemberDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMemberDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an item_member_detail layout.
    return (ItemMemberDetailBinding)bind(component, view, R.layout.item_member_detail);
  }
}
