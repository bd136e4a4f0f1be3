/*
 * Declares the feedback form's view references and the bindable page and view model for
 * fragment_feed_back_up, and leaves the setters to a subclass. The static inflate and bind methods
 * resolve to the concrete binding through ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_feed_back_up. The short overloads supply
 * DataBindingUtil.getDefaultComponent().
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
 * Base binding for fragment_feed_back_up: header, message and phone inputs, the word counter and the submit button.
 */
public abstract class FragmentFeedBackUpBinding extends ViewDataBinding {
  /**
   * The binding itself neither reads nor writes the two inputs; other code reaches them through
   * these fields.
   */
  @NonNull
  public final android.widget.EditText edMessage;

  @NonNull
  public final android.widget.EditText edPhone;

  @NonNull
  public final com.welsalia.frame.view.HeaderLayout headerLayout;

  @NonNull
  public final android.widget.TextView tvWordsSize;

  /**
   * Stored for getPage; the binding pass never reads it.
   */
  @Bindable
  protected com.ralveza.vcs.app.module.mine.feedback.FeedBackUpFragment mPage;

  /**
   * Its onClickSubmit backs the submit button once the subclass binds it.
   */
  @Bindable
  protected com.welsalia.common.module.feedback.FeedbackViewModel mViewModel;

  /**
   * Receives the views already found in the inflated tree and stores them as given.
   */
  public FragmentFeedBackUpBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.EditText edMessage, android.widget.EditText edPhone, com.welsalia.frame.view.HeaderLayout headerLayout, android.widget.TextView tvWordsSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edMessage = edMessage;
    this.edPhone = edPhone;
    this.headerLayout = headerLayout;
    this.tvWordsSize = tvWordsSize;
  }

  public abstract void setPage(@Nullable com.ralveza.vcs.app.module.mine.feedback.FeedBackUpFragment Page);

  @Nullable
  public com.ralveza.vcs.app.module.mine.feedback.FeedBackUpFragment getPage() {
    return mPage;
  }

  public abstract void setViewModel(@Nullable com.welsalia.common.module.feedback.FeedbackViewModel ViewModel);

  @Nullable
  public com.welsalia.common.module.feedback.FeedbackViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentFeedBackUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFeedBackUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated two-argument form, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFeedBackUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFeedBackUpBinding>inflateInternal(inflater, R.layout.fragment_feed_back_up, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentFeedBackUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFeedBackUpBinding>inflateInternal(inflater, R.layout.fragment_feed_back_up, root, attachToRoot, component);
  }

  /**
   * Wraps an already inflated fragment_feed_back_up view rather than inflating a new one.
   */
  public static FragmentFeedBackUpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFeedBackUpBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFeedBackUpBinding)bind(component, view, R.layout.fragment_feed_back_up);
  }
}
