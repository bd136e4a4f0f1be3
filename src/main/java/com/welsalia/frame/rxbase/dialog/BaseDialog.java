/*
 * Base DialogFragment whose subclasses supply a layout and bind its views while the base class
 * styles the window. onCreateView inflates setUpLayoutId() and hands a ViewHolder to convertView;
 * onStart applies the stored margin, size, dim, gravity, animation and cancel flag through
 * initParams. These settings live in fields, are written to the saved-state Bundle and read back
 * in onCreate, so a recreated dialog keeps its look. The setters only change fields, so their
 * values take effect at the next onStart.
 */
package com.welsalia.frame.rxbase.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of the app's dialogs: a DialogFragment whose layout comes from setUpLayoutId() and whose
 * views are bound in convertView(). Size and placement are set with the chainable setters before
 * show(): setMargin (dp on each side of a full-width dialog), setWidth/setHeight (dp),
 * setShowBottom, setOutCancel, setDimAmount, setAnimStyle.
 */
public abstract class BaseDialog extends DialogFragment {
    private static final String MARGIN = "margin";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String DIM = "dim_amount";
    private static final String BOTTOM = "show_bottom";
    private static final String CANCEL = "out_cancel";
    private static final String ANIM = "anim_style";
    private static final String LAYOUT = "layout_id";

    private int margin;
    private int width;
    private int height;
    /**
     * The defaults of 0.5 dim and outCancel true hold only for a fresh instance; after recreation
     * the Bundle values replace them.
     */
    private float dimAmount = 0.5f;
    private boolean showBottom;
    private boolean outCancel = true;
    @StyleRes
    private int animStyle;
    @LayoutRes
    protected int layoutId;

    protected Context mContext;
    public View.OnClickListener clickListener;

    public abstract int setUpLayoutId();

    public abstract void convertView(ViewHolder holder, BaseDialog dialog);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Keeps the first context it was given; a later attach does not replace it.
        if (mContext == null) {
            mContext = context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the dialog has no title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(MARGIN);
            width = savedInstanceState.getInt(WIDTH);
            height = savedInstanceState.getInt(HEIGHT);
            dimAmount = savedInstanceState.getFloat(DIM);
            showBottom = savedInstanceState.getBoolean(BOTTOM);
            outCancel = savedInstanceState.getBoolean(CANCEL);
            animStyle = savedInstanceState.getInt(ANIM);
            layoutId = savedInstanceState.getInt(LAYOUT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // layoutId is taken again from setUpLayoutId on each view creation, so the value restored
        // from the Bundle is overwritten here.
        layoutId = setUpLayoutId();
        View view = inflater.inflate(layoutId, container, false);
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied on each start, after the dialog exists, so setter changes made before a later
        // start also take effect.
        initParams();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MARGIN, margin);
        outState.putInt(WIDTH, width);
        outState.putInt(HEIGHT, height);
        outState.putFloat(DIM, dimAmount);
        outState.putBoolean(BOTTOM, showBottom);
        outState.putBoolean(CANCEL, outCancel);
        outState.putInt(ANIM, animStyle);
        outState.putInt(LAYOUT, layoutId);
    }

    private void initParams() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window background means only the inflated layout is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = dimAmount;
            if (showBottom) {
                lp.gravity = Gravity.BOTTOM;
            }
            // Width 0 means the screen width less margin dp on each side: on a 1080 px screen at
            // density 3 with margin 20, width is 1080 - 2*60 = 960 px.
            if (width == 0) {
                lp.width = getScreenWidth() - 2 * dp2px(margin);
            } else {
                lp.width = dp2px(width);
            }
            // Height 0 wraps the content; any other value is read as dp.
            if (height == 0) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                lp.height = dp2px(height);
            }
            // Style 0 leaves the window's default animations.
            if (animStyle != 0) {
                window.setWindowAnimations(animStyle);
            }
            window.setAttributes(lp);
        }
        // setCancelable covers both the back key and a touch outside the dialog.
        setCancelable(outCancel);
    }

    public BaseDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseDialog setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public BaseDialog show(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        // An instance already added is removed in one transaction and added back in a fresh one.
        if (isAdded()) {
            ft.remove(this).commit();
            ft = manager.beginTransaction();
        } else if (getTag() != null) {
            // Its first add is still pending: it is about to show.
            return this;
        }
        // A dialog shown again keeps its tag (a fragment's tag can't change while it is in use).
        ft.add(this, getTag() != null ? getTag() : String.valueOf(System.currentTimeMillis()));
        // Allowing state loss lets show run after the host has saved its state, though such an add
        // is not kept if the host is recreated.
        ft.commitAllowingStateLoss();
        return this;
    }

    private int getScreenWidth() {
        DisplayMetrics metrics = requireContext().getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    private int dp2px(float dp) {
        // The cast truncates toward zero: 15 dp at density 1.5 is 22.5, giving 22 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                requireContext().getResources().getDisplayMetrics());
    }
}
