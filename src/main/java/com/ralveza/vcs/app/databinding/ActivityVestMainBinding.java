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
 * Base binding for activity_vest_main. It exposes the three tabs and the pager, plus the page and
 * view-model variables. Subclasses implement the setters and the rebinding.
 */
public abstract class ActivityVestMainBinding extends ViewDataBinding {

    // bind
    @NonNull
    public final android.widget.ImageView tabImg1;
    @NonNull
    public final android.widget.ImageView tabImg2;
    @NonNull
    public final android.widget.ImageView tabImg3;
    @NonNull
    public final android.widget.LinearLayout tabLayout;
    @NonNull
    public final android.widget.LinearLayout tabLayout1;
    @NonNull
    public final android.widget.LinearLayout tabLayout2;
    @NonNull
    public final android.widget.LinearLayout tabLayout3;
    @NonNull
    public final android.widget.TextView tabText1;
    @NonNull
    public final android.widget.TextView tabText3;
    /**
     * A custom pager class from this app. It is held here only as a view reference.
     */
    @NonNull
    public final com.ralveza.vcs.app.util.view.NonSwipeableViewPager viewPager;

    //variables
    @Bindable
    protected com.ralveza.vcs.app.module.main.VestMainActivity mPage;
    @Bindable
    protected com.ralveza.vcs.app.module.main.VestMainViewModel mViewModel;

    // constructor
    public ActivityVestMainBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView tabImg1, android.widget.ImageView tabImg2, android.widget.ImageView tabImg3, android.widget.LinearLayout tabLayout, android.widget.LinearLayout tabLayout1, android.widget.LinearLayout tabLayout2, android.widget.LinearLayout tabLayout3, android.widget.TextView tabText1, android.widget.TextView tabText3, com.ralveza.vcs.app.util.view.NonSwipeableViewPager viewPager) {
        // _localFieldCount sizes the observable-field registrations that the implementation uses.
        super(_bindingComponent, _root, _localFieldCount);
         this.tabImg1 = tabImg1;
         this.tabImg2 = tabImg2;
         this.tabImg3 = tabImg3;
         this.tabLayout = tabLayout;
         this.tabLayout1 = tabLayout1;
         this.tabLayout2 = tabLayout2;
         this.tabLayout3 = tabLayout3;
         this.tabText1 = tabText1;
         this.tabText3 = tabText3;
         this.viewPager = viewPager;
    }

    //getters and setters

    public abstract void setPage(@Nullable com.ralveza.vcs.app.module.main.VestMainActivity Page);

	/**
	 * This returns the last value given to setPage, or null if none has been set.
	 */
	@Nullable
    public com.ralveza.vcs.app.module.main.VestMainActivity getPage() {
        return mPage;
    }
    public abstract void setViewModel(@Nullable com.ralveza.vcs.app.module.main.VestMainViewModel ViewModel);

	@Nullable
    public com.ralveza.vcs.app.module.main.VestMainViewModel getViewModel() {
        return mViewModel;
    }

    //static methods

    /**
     * This method receives the same arguments as the
     * {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)}, and
     * results are bound in the View the returned ActivityVestMainBinding.
     *
     * @param inflater          The LayoutInflater used to inflate the View.
     * @param root              The root ViewGroup to which the View will be attached as a child.
     * @param attachToRoot      True to attach the inflated View to the root ViewGroup, false otherwise.
     * @param component         The DataBindingComponent to use with data binding.
     * @return  The ActivityVestMainBinding for the inflated View.
     */
    @Deprecated
    @NonNull
    public static ActivityVestMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                           boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the inflated layout is activity_vest_main, which is the layout this
        // class is bound to.
        return (ActivityVestMainBinding) inflateInternal(inflater, R.layout.activity_vest_main, root, attachToRoot, component);
    }
    /**
     * This method receives the same arguments as the
     * {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)}, and
     * results are bound in the View the returned ActivityVestMainBinding.
     *
     * @param inflater          The LayoutInflater used to inflate the View.
     * @param root              The root ViewGroup to which the View will be attached as a child.
     * @param attachToRoot      True to attach the inflated View to the root ViewGroup, false otherwise.
     * @return  The ActivityVestMainBinding for the inflated View.
     */
    @NonNull
    public static ActivityVestMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This passes the default component set through DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives the same arguments as the
     * {@link LayoutInflater#inflate(int, ViewGroup, boolean)} and
     * {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)}, and
     * results are bound in the View the returned ActivityVestMainBinding.
     *
     * @param inflater          The LayoutInflater used to inflate the View.
     * @param component         The DataBindingComponent to use with data binding.
     * @return  The ActivityVestMainBinding for the inflated View.
     */
    @Deprecated
    @NonNull
    public static ActivityVestMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The view is inflated without a parent and never attached, so layout params from a parent
        // are not applied.
        return (ActivityVestMainBinding) inflateInternal(inflater, R.layout.activity_vest_main, null, false, component);
    }
    /**
     * This method receives the same arguments as the
     * {@link LayoutInflater#inflate(int, ViewGroup, boolean)} and
     * {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean)}, and
     * results are bound in the View the returned ActivityVestMainBinding.
     *
     * @param inflater          The LayoutInflater used to inflate the View.
     * @return  The ActivityVestMainBinding for the inflated View.
     */
    @NonNull
    public static ActivityVestMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives the same arguments as the
     * {@link DataBindingUtil#bindTo(View, int, DataBindingComponent)}, and
     * results are bound in the View the returned ActivityVestMainBinding.
     *
     * @param component         The DataBindingComponent to use with data binding.
     * @return  The ActivityVestMainBinding for the inflated View.
     */
    @Deprecated
    public static ActivityVestMainBinding bind(@NonNull View view, @Nullable Object component) {
        // This expects the view to be the root of an inflated activity_vest_main layout. The cast
        // fails for any other layout.
        return (ActivityVestMainBinding) bind(component, view, R.layout.activity_vest_main);
    }
    /**
     * This method receives the same arguments as the
     * {@link DataBindingUtil#bindTo(View, int)}, and
     * results are bound in the View the returned ActivityVestMainBinding.
     *
     * @return  The ActivityVestMainBinding for the inflated View.
     */
    public static ActivityVestMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

}
