/*
 * Maps eighteen view slots for fragment_mine and passes seventeen of them to the base class. The
 * page and view model are held only for getPage and getViewModel, so setting them never marks a
 * bit or schedules a rebind. executeBindings only clears the flags, so hasPendingBindings is true
 * from construction until the first pass and false afterwards unless invalidateAll runs again.
 */
package com.ralveza.vcs.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralveza.vcs.app.R;

/**
 * Binding of fragment_mine: the layout has no expressions, so the variables only hold the page and the view
 * model for the fragment. Dirty bits: 0x1 page, 0x2 view model, 0x4 invalidateAll.
 */
public class FragmentMineBindingImpl extends FragmentMineBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each value is the slot mapBindings fills with that view, and the super call reads the
        // same index; slot 0 is the root.
        sViewsWithIds.put(R.id.layout_vip_no, 1);
        sViewsWithIds.put(R.id.layout_vip_yes, 2);
        sViewsWithIds.put(R.id.tv_member_name, 3);
        sViewsWithIds.put(R.id.layout_login, 4);
        sViewsWithIds.put(R.id.iv_face, 5);
        sViewsWithIds.put(R.id.tv_show_name, 6);
        sViewsWithIds.put(R.id.tv_open_vip, 7);
        sViewsWithIds.put(R.id.tv_item_type_01, 8);
        sViewsWithIds.put(R.id.tv_item_type_02, 9);
        sViewsWithIds.put(R.id.layout_menu_01, 10);
        sViewsWithIds.put(R.id.layout_menu_02, 11);
        sViewsWithIds.put(R.id.layout_menu_03, 12);
        sViewsWithIds.put(R.id.layout_menu_04, 13);
        sViewsWithIds.put(R.id.layout_menu_05, 14);
        sViewsWithIds.put(R.id.layout_menu_06, 15);
        sViewsWithIds.put(R.id.img_is_new, 16);
        sViewsWithIds.put(R.id.tv_version_name, 17);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the root at 0 plus the seventeen id-mapped views at 1 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[11]
                , (android.widget.RelativeLayout) bindings[12]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.RelativeLayout) bindings[15]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.TextView) bindings[17]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets 0x4 and schedules one pass, whose only effect is clearing the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from the initial -1, or after invalidateAll, until executeBindings runs.
            // setPage and setViewModel never make it true.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Uses the same ids as the other bindings: 6 for the page, 8 for the view model. Other ids
        // return false.
        if (6 == variableId) {
            setPage((com.ralveza.vcs.app.module.mine.MineFragment) variable);
        } else if (8 == variableId) {
            setViewModel((com.ralveza.vcs.app.module.mine.MineViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPage(@Nullable com.ralveza.vcs.app.module.mine.MineFragment Page) {
        // No dirty bit and no rebind; the value is read back only through getPage.
        this.mPage = Page;
    }

    @Override
    public void setViewModel(@Nullable com.ralveza.vcs.app.module.mine.MineViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears every bit, including 0x4 from invalidateAll. No view is updated, since no
            // view here is bound to a variable.
            mDirtyFlags = 0;
        }
    }
}
