/*
 * Declares the abstract binding for the item_voice_listview layout: ten view references fixed at
 * construction, two bindable variables (a click listener and a VoiceContBean) and static factories
 * that inflate or bind that layout. Subclasses supply the two setters, while the getters here read
 * the protected fields directly. Overloads without a component argument fetch DataBindingUtil's
 * default component and delegate to the overloads that take one, which call ViewDataBinding's
 * inflateInternal or bind with R.layout.item_voice_listview.
 */
package com.ralveza.vcs.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welsalia.frame.bean.VoiceContBean;
import com.ralveza.vcs.app.R;

public abstract class ItemVoiceListviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMenuCollect;

  @NonNull
  public final ImageView ivMenuPlay;

  @NonNull
  public final ImageView ivMenuShare;

  @NonNull
  public final ImageView ivSoundHorn;

  @NonNull
  public final LinearLayout layoutHandle;

  @NonNull
  public final RelativeLayout layoutPlayRecord;

  @NonNull
  public final LinearLayout layoutShare;

  @NonNull
  public final TextView tvShareQq;

  @NonNull
  public final TextView tvShareWechat;

  @NonNull
  public final TextView tvShowMsg;

  /**
   * Returned by getOnItemClickListener; in the shown code only the subclass setter assigns it.
   */
  @Bindable
  protected View.OnClickListener mOnItemClickListener;

  @Bindable
  protected VoiceContBean mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding; the ten views are stored exactly as passed and,
   * being final, can never be swapped afterwards.
   */
  public ItemVoiceListviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMenuCollect, ImageView ivMenuPlay, ImageView ivMenuShare, ImageView ivSoundHorn,
      LinearLayout layoutHandle, RelativeLayout layoutPlayRecord, LinearLayout layoutShare,
      TextView tvShareQq, TextView tvShareWechat, TextView tvShowMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMenuCollect = ivMenuCollect;
    this.ivMenuPlay = ivMenuPlay;
    this.ivMenuShare = ivMenuShare;
    this.ivSoundHorn = ivSoundHorn;
    this.layoutHandle = layoutHandle;
    this.layoutPlayRecord = layoutPlayRecord;
    this.layoutShare = layoutShare;
    this.tvShareQq = tvShareQq;
    this.tvShareWechat = tvShareWechat;
    this.tvShowMsg = tvShowMsg;
  }

  /**
   * Implementations store the listener; whether a rebind follows is decided by the subclass.
   */
  public abstract void setOnItemClickListener(@Nullable View.OnClickListener OnItemClickListener);

  @Nullable
  public View.OnClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setViewModel(@Nullable VoiceContBean ViewModel);

  @Nullable
  public VoiceContBean getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemVoiceListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fetches DataBindingUtil's default component, then defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemVoiceListviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout is inflated detached, as if root were null and
    // attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVoiceListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemVoiceListviewBinding>inflateInternal(inflater, R.layout.item_voice_listview, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ItemVoiceListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML is inflated; root and attachToRoot behave as in
    // LayoutInflater.inflate.
    return ViewDataBinding.<ItemVoiceListviewBinding>inflateInternal(inflater, R.layout.item_voice_listview, root, attachToRoot, component);
  }

  /**
   * For a view already inflated from item_voice_listview, wraps it using the default component.
   */
  public static ItemVoiceListviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVoiceListviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The value from ViewDataBinding.bind is cast to this type, so the view must belong to this
    // layout.
    return (ItemVoiceListviewBinding)bind(component, view, R.layout.item_voice_listview);
  }
}
