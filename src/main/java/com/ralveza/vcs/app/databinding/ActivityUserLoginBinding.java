/*
 * Declares the typed binding for the login layout: final references to six views, the login
 * activity as the page variable and the WeChat login view model as the other bindable variable,
 * plus static inflate and bind entry points that all resolve the same layout id. The setters are
 * abstract, so which variable changes cause a rebind is left to the concrete subclass; the getters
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
 * Base binding for activity_user_login: the app logo and name, the agree checkbox, the QQ and WeChat login buttons and the user-agreement text.
 */
public abstract class ActivityUserLoginBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView appName;

  @NonNull
  public final com.qmuiteam.qmui.widget.QMUIRadiusImageView imgLogo;

  @NonNull
  public final android.widget.ImageView ivCheckbox;

  @NonNull
  public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout qqLogin;

  @NonNull
  public final android.widget.TextView tvUser;

  @NonNull
  public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout wechatLogin;

  /**
   * Set through setPage and read by the layout's expressions.
   */
  @Bindable
  protected com.ralveza.vcs.app.module.login.UserLoginActivity mPage;

  @Bindable
  protected com.welsalia.common.module.wechatlogin.WeChatLoginViewModel mViewModel;

  /**
   * The component and local field count go to ViewDataBinding unchanged; the view arguments must
   * come from this layout, in this order.
   */
  public ActivityUserLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView appName, com.qmuiteam.qmui.widget.QMUIRadiusImageView imgLogo, android.widget.ImageView ivCheckbox, com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout qqLogin, android.widget.TextView tvUser, com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout wechatLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appName = appName;
    this.imgLogo = imgLogo;
    this.ivCheckbox = ivCheckbox;
    this.qqLogin = qqLogin;
    this.tvUser = tvUser;
    this.wechatLogin = wechatLogin;
  }

  public abstract void setPage(@Nullable com.ralveza.vcs.app.module.login.UserLoginActivity Page);

  @Nullable
  public com.ralveza.vcs.app.module.login.UserLoginActivity getPage() {
    return mPage;
  }

  public abstract void setViewModel(@Nullable com.welsalia.common.module.wechatlogin.WeChatLoginViewModel ViewModel);

  @Nullable
  public com.welsalia.common.module.wechatlogin.WeChatLoginViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityUserLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default component; the root only lends layout params unless attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityUserLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller adds the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUserLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root means the root's layout params are not resolved against any parent.
    return ViewDataBinding.<ActivityUserLoginBinding>inflateInternal(inflater, R.layout.activity_user_login, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityUserLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserLoginBinding>inflateInternal(inflater, R.layout.activity_user_login, root, attachToRoot, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one, using the
   * default component.
   */
  public static ActivityUserLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only while the layout id maps to this binding class.
    return (ActivityUserLoginBinding)bind(component, view, R.layout.activity_user_login);
  }
}
