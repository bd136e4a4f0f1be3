/*
 * Binds each GoodInfo into a membership-offer row: name, price, struck-through original price, a
 * badge and an optional bottom note. selectedPosition decides which rows get the highlighted
 * background and gold text. While it is -1, every item whose getSelectedSwitch is TRUE is
 * highlighted as a default. Once it is set, only the row at that position is highlighted, and
 * callers read or change it through the getter and setter.
 */
package com.ralveza.vcs.app.data.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import com.welsalia.common.data.bean.GoodInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralveza.vcs.app.R;
import app.support.StringUtils;

public class MemberListAdapter extends BaseQuickAdapter<GoodInfo, BaseViewHolder> {
    /**
     * -1 means nothing has been chosen yet, which is when the items' own selected switch decides
     * the highlight in convert.
     */
    public int selectedPosition = -1;

    public MemberListAdapter() {
        super(R.layout.item_member_detail);
    }

    @Override
    public void convert(BaseViewHolder helper, GoodInfo item) {
        helper.setText(R.id.tv_member_name, item.getName());
        //真实支付
        if (item.isAlipayRenewal()) {
            helper.setText(R.id.tv_show_money, String.valueOf(item.getDiscountPrice()));
        } else {
            helper.setText(R.id.tv_show_money, String.valueOf(item.getRealPrice()));
        }

        TextView mCostText = helper.getView(R.id.tv_cost_price);
        mCostText.setText("原价:" + item.getOriginalPrice());
        // setFlags replaces all paint flags, anti-aliasing included, with strike-through alone,
        // which is why anti-aliasing is switched back on in the next line.
        mCostText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        mCostText.getPaint().setAntiAlias(true);

        // Boolean.TRUE.equals treats a null switch as false, so the badge stays hidden.
        helper.setVisible(R.id.tv_huobao, Boolean.TRUE.equals(item.getSelectedSwitch()));
        helper.setVisible(R.id.tv_bottom_info, !StringUtils.isEmpty(item.getBottomCopy()));
        // The text is set even when the view is hidden, so a recycled row never keeps another
        // item's note.
        helper.setText(R.id.tv_bottom_info, item.getBottomCopy());

        // Example: with items at positions 0 to 2 and a TRUE switch only on 1, row 1 is
        // highlighted while selectedPosition is -1. After setSelectedPosition(2) only row 2
        // matches, because the first branch no longer applies.
        if (selectedPosition == -1 && Boolean.TRUE.equals(item.getSelectedSwitch())) {
            helper.setBackgroundRes(R.id.layout_member_bg, R.mipmap.img_item_member_sel);
            helper.setTextColor(R.id.tv_member_name, Color.parseColor("#FF614101"));
            helper.setTextColor(R.id.tv_money_mark, Color.parseColor("#FF614101"));
            helper.setTextColor(R.id.tv_show_money, Color.parseColor("#FF614101"));
        } else if (selectedPosition == helper.getAdapterPosition()) {
            helper.setBackgroundRes(R.id.layout_member_bg, R.mipmap.img_item_member_sel);
            helper.setTextColor(R.id.tv_member_name, Color.parseColor("#FF614101"));
            helper.setTextColor(R.id.tv_money_mark, Color.parseColor("#FF614101"));
            helper.setTextColor(R.id.tv_show_money, Color.parseColor("#FF614101"));
        } else {
            helper.setBackgroundRes(R.id.layout_member_bg, R.mipmap.img_item_member_nor);
            helper.setTextColor(R.id.tv_member_name, Color.parseColor("#FFDBD4BA"));
            helper.setTextColor(R.id.tv_money_mark, Color.parseColor("#FFDBD4BA"));
            helper.setTextColor(R.id.tv_show_money, Color.parseColor("#FFDBD4BA"));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Stores the index without redrawing anything, so the highlight moves only when rows are bound
     * again.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
