/*
 * Holds the one tvKnow view reference of dialog_tips_layout and offers static inflate and bind
 * factories that resolve to the concrete binding for that layout. There are no bindable variables,
 * so callers use the binding only to reach tvKnow and the root view.
 */
package com.ralveza.vcs.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralveza.vcs.app.R;

/**
 * Base binding for dialog_tips_layout: the floating-window tips with its "know" button.
 */
public abstract class DialogTipsLayoutBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView tvKnow;

    /**
     * Protected, so only a subclass constructs it; callers go through the factories below.
     */
    protected DialogTipsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvKnow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvKnow = tvKnow;
    }

    @NonNull
    public static DialogTipsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogTipsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Each inflate overload ends here with R.layout.dialog_tips_layout.
        return ViewDataBinding.<DialogTipsLayoutBinding>inflateInternal(inflater, R.layout.dialog_tips_layout, root, attachToRoot, component);
    }

    @NonNull
    public static DialogTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, using the default component.
        return inflate(inflater, null, false, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static DialogTipsLayoutBinding bind(@NonNull View view) {
        // There is no component overload; the cast relies on view being the root of a
        // dialog_tips_layout.
        return (DialogTipsLayoutBinding) bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_tips_layout);
    }
}
