/*
 * Fills one member price card from a GoodInfoWrap and a click listener. Each setter stores its
 * value, ORs in its bit and requests a rebind. executeBindings swaps the flags out under the lock.
 * When the model bit or the full-rebind bit is set, it derives every text, visibility and
 * background in one pass and then writes them. When the listener bit or the full-rebind bit is
 * set, it attaches the listener. The constructor maps eight slots and ends with invalidateAll, so
 * the first pass writes everything.
 */
package com.ralveza.vcs.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.ralveza.vcs.app.R;

/**
 * Dirty bits: 0x1 the click listener, 0x2 the view model (a GoodInfoWrap), 0x4 invalidateAll.
 * The card shows the wrapped good's name, real price, original price, hot badge and bottom copy;
 * its background marks the selected card. A changed selection shows after the adapter rebinds
 * the item.
 */
public class ItemMemberDetailBindingImpl extends ItemMemberDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the currency mark is found by id, as slot 7; slots 0 to 6 are read from the same
        // array by position.
        sViewsWithIds.put(R.id.tv_money_mark, 7);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    // holder for values which are set but can be applied in a batch later at the next executeBindings() call
    private long mDirtyFlags = -1L;

    public ItemMemberDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root frame, the background layout, five bound texts and the currency
        // mark.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ItemMemberDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: slot 1 is the background, 6 the bottom copy, 5
        // the original price, 2 the badge, 3 the name, 7 the currency mark and 4 the real price.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[4]
        );
        // initialize fields and views
        this.layoutMemberBg.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBottomInfo.setTag(null);
        this.tvCostPrice.setTag(null);
        this.tvHuobao.setTag(null);
        this.tvMemberName.setTag(null);
        this.tvShowMoney.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first executeBindings writes the texts, the background
        // and the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any partial bits; 0x4 on its own passes both the 0x6 and the 0x5 mask.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero bit, including the initial -1, means a pass is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the listener id and 8 the view-model id; any other id returns false.
        if (4 == variableId) {
            setOnItemClickListener((android.view.View.OnClickListener) variable);
        } else if (8 == variableId) {
            setViewModel((com.welsalia.common.data.bean.GoodInfoWrap) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOnItemClickListener(@Nullable android.view.View.OnClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized (this) {
            // With 0x2 already pending this gives 0x3, so one pass rebinds both the card and the
            // listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.welsalia.common.data.bean.GoodInfoWrap ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // A new model sets 0x2, which passes the 0x6 test but not the 0x5 test, so the
            // listener is not reattached.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onItemClickListener = mOnItemClickListener;
        com.welsalia.common.data.bean.GoodInfoWrap viewModel = mViewModel;
        // Each derived value starts at an empty default, so a null model or good still yields a
        // full set of values to write.
        boolean viewModelSelect = false;
        com.welsalia.common.data.bean.GoodInfo viewModelGoodInfo = null;
        java.lang.String viewModelGoodInfoName = null;
        java.lang.String stringValueOfViewModelGoodInfoRealPrice = null;
        java.lang.String tvCostPriceAndroidStringOriginalPriceViewModelGoodInfoOriginalPrice = null;
        boolean viewModelGoodInfoSelectedSwitch = false;
        java.lang.String viewModelGoodInfoBottomCopy = null;
        int viewModelGoodInfoSelectedSwitchViewVISIBLEViewGONE = 0;
        int textUtilsIsEmptyViewModelGoodInfoBottomCopyViewGONEViewVISIBLE = 0;
        android.graphics.drawable.Drawable viewModelSelectLayoutMemberBgAndroidDrawableShapeItemMemberDetailBgSelLayoutMemberBgAndroidDrawableShapeItemMemberDetailBgNor = null;

        // Mask 0x6 means the view model or invalidateAll.
        if ((dirtyFlags & 0x6L) != 0) {

                // A null wrap leaves select false, so the card gets the normal background
                // drawable.
                if (viewModel != null) {
                    // read viewModel.select
                    viewModelSelect = viewModel.getSelect();
                    // read viewModel.goodInfo
                    viewModelGoodInfo = viewModel.getGoodInfo();
                }
                // With no good the texts are cleared and the badge and bottom copy are hidden.
                if (viewModelGoodInfo != null) {
                    // read viewModel.goodInfo.name
                    viewModelGoodInfoName = viewModelGoodInfo.getName();
                    // read String.valueOf(viewModel.goodInfo.realPrice)
                    stringValueOfViewModelGoodInfoRealPrice = java.lang.String.valueOf(viewModelGoodInfo.getRealPrice());
                    // read "原价:" + viewModel.goodInfo.originalPrice
                    tvCostPriceAndroidStringOriginalPriceViewModelGoodInfoOriginalPrice = "原价:" + viewModelGoodInfo.getOriginalPrice();
                    // read viewModel.goodInfo.selectedSwitch (a null switch counts as off)
                    viewModelGoodInfoSelectedSwitch = java.lang.Boolean.TRUE.equals(viewModelGoodInfo.getSelectedSwitch());
                    // read viewModel.goodInfo.bottomCopy
                    viewModelGoodInfoBottomCopy = viewModelGoodInfo.getBottomCopy();
                }
                // read viewModel.goodInfo.selectedSwitch ? View.VISIBLE : View.GONE
                viewModelGoodInfoSelectedSwitchViewVISIBLEViewGONE = ((viewModelGoodInfoSelectedSwitch) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read TextUtils.isEmpty(viewModel.goodInfo.bottomCopy) ? View.GONE : View.VISIBLE
                textUtilsIsEmptyViewModelGoodInfoBottomCopyViewGONEViewVISIBLE = ((android.text.TextUtils.isEmpty(viewModelGoodInfoBottomCopy)) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read viewModel.select ? @drawable/shape_item_member_detail_bg_sel : @drawable/shape_item_member_detail_bg_nor
                viewModelSelectLayoutMemberBgAndroidDrawableShapeItemMemberDetailBgSelLayoutMemberBgAndroidDrawableShapeItemMemberDetailBgNor = ((viewModelSelect) ? (AppCompatResources.getDrawable(layoutMemberBg.getContext(), R.drawable.shape_item_member_detail_bg_sel)) : (AppCompatResources.getDrawable(layoutMemberBg.getContext(), R.drawable.shape_item_member_detail_bg_nor)));
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // Example: select true with originalPrice 30 and an empty bottom copy gives the
            // selected background, the text 原价:30, and a hidden tvBottomInfo.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.layoutMemberBg, viewModelSelectLayoutMemberBgAndroidDrawableShapeItemMemberDetailBgSelLayoutMemberBgAndroidDrawableShapeItemMemberDetailBgNor);
            // Text is set even when the view will be hidden, so an empty bottom copy also clears
            // any old text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBottomInfo, viewModelGoodInfoBottomCopy);
            this.tvBottomInfo.setVisibility(textUtilsIsEmptyViewModelGoodInfoBottomCopyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCostPrice, tvCostPriceAndroidStringOriginalPriceViewModelGoodInfoOriginalPrice);
            // The badge shows only when selectedSwitch is Boolean TRUE; false or null hide it.
            this.tvHuobao.setVisibility(viewModelGoodInfoSelectedSwitchViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMemberName, viewModelGoodInfoName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvShowMoney, stringValueOfViewModelGoodInfoRealPrice);
        }
        // Mask 0x5 means the listener or invalidateAll; a null listener removes the click.
        if ((dirtyFlags & 0x5L) != 0) {
            // The listener goes on the background layout, not on the root frame.
            this.layoutMemberBg.setOnClickListener(onItemClickListener);
        }
    }
}
