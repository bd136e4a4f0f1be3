/*
 * Gives typed access to the guide screen's image pager and next button, and holds the page and
 * view-model variables a concrete binding sets. inflate and bind use the default component and the
 * fragment_vest_guide_page layout.
 */
package com.ralveza.vcs.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ralveza.vcs.app.R;

/**
 * Base binding for fragment_vest_guide_page: the pager of guide images and the next button, plus the page and view-model variables.
 */
public abstract class FragmentVestGuidePageBinding extends ViewDataBinding {

    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;
    @NonNull
    public final android.widget.TextView tvBtnNext;

    @Bindable
    protected com.ralveza.vcs.app.module.guide.VestGuidePageFragment mPage;
    @Bindable
    protected com.ralveza.vcs.app.module.guide.GuidePageViewModel mViewModel;

    /**
     * Views are stored as passed, so the subclass must look them up before calling.
     */
    protected FragmentVestGuidePageBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.viewpager2.widget.ViewPager2 viewPager, android.widget.TextView tvBtnNext) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPager = viewPager;
        this.tvBtnNext = tvBtnNext;
    }

    public abstract void setPage(@Nullable com.ralveza.vcs.app.module.guide.VestGuidePageFragment Page);

    /**
     * Returns the field as last written, or null before any write.
     */
    @Nullable
    public com.ralveza.vcs.app.module.guide.VestGuidePageFragment getPage() {
        return mPage;
    }

    public abstract void setViewModel(@Nullable com.ralveza.vcs.app.module.guide.GuidePageViewModel ViewModel);

    @Nullable
    public com.ralveza.vcs.app.module.guide.GuidePageViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentVestGuidePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root only supplies layout parameters.
        return ViewDataBinding.<FragmentVestGuidePageBinding>inflateInternal(inflater, R.layout.fragment_vest_guide_page, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentVestGuidePageBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach.
        return inflate(inflater, null, false);
    }

    public static FragmentVestGuidePageBinding bind(@NonNull View view) {
        // The cast assumes view is the root of a fragment_vest_guide_page layout.
        return (FragmentVestGuidePageBinding) bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_vest_guide_page);
    }
}
