/*
 * Declares the guide image view, the click-listener and integer view-model variables of
 * item_guide_page, and factories that inflate the layout or bind an inflated view, always with the
 * library's default component. A subclass sets the image from the view model, treated as a
 * drawable resource id.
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
 * Base binding for item_guide_page: one guide image; the view model is the image resource.
 */
public abstract class ItemGuidePageBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivImgGuide;

    @Bindable
    protected android.view.View.OnClickListener mOnItemClickListener;
    /**
     * Boxed so that null can stand for no image; the subclass skips setImageResource when it is
     * null.
     */
    @Bindable
    protected java.lang.Integer mViewModel;

    protected ItemGuidePageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivImgGuide) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImgGuide = ivImgGuide;
    }

    public abstract void setOnItemClickListener(@Nullable android.view.View.OnClickListener OnItemClickListener);

    @Nullable
    public android.view.View.OnClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public abstract void setViewModel(@Nullable java.lang.Integer ViewModel);

    @Nullable
    public java.lang.Integer getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ItemGuidePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ItemGuidePageBinding>inflateInternal(inflater, R.layout.item_guide_page, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemGuidePageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root stays unattached until the caller adds it to a
        // container.
        return inflate(inflater, null, false);
    }

    public static ItemGuidePageBinding bind(@NonNull View view) {
        // The cast holds only for a view at the root of item_guide_page.
        return (ItemGuidePageBinding) bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, R.layout.item_guide_page);
    }
}
