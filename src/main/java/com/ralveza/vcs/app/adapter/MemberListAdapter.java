/*
 * Binds GoodInfo items into item_member_detail rows, showing name, real price, a struck-through
 * original price, a badge and optional bottom text. The highlight depends on mCurrIndex. While it
 * is -1, every item whose selected switch is true gets the selected background and orange price.
 * Once setCurrIndex stores a position, only the row at that adapter position is highlighted.
 * setCurrIndex triggers no refresh, so callers must rebind the rows to show the change.
 */
package com.ralveza.vcs.app.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import com.welsalia.common.data.bean.GoodInfo;
import app.support.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralveza.vcs.app.R;

public class MemberListAdapter extends BaseQuickAdapter<GoodInfo, BaseViewHolder> {

    /**
     * -1 means no position has been chosen, so rows fall back to each item's own selected switch.
     */
    private int mCurrIndex = -1;

    public MemberListAdapter() {
        super(R.layout.item_member_detail);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodInfo item) {
        holder.setText(R.id.tv_member_name, item.getName());
        holder.setText(R.id.tv_show_money, String.valueOf(item.getRealPrice()));
        final TextView costPriceText = holder.getView(R.id.tv_cost_price);
        costPriceText.setText("原价:" + item.getOriginalPrice());
        // setFlags replaces every paint flag with the strike-through flag alone, so anti-aliasing
        // has to be set again on the next line.
        costPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        costPriceText.getPaint().setAntiAlias(true);

        // Boolean.TRUE.equals treats a null switch as false instead of failing on unboxing.
        holder.setVisible(R.id.tv_huobao, Boolean.TRUE.equals(item.getSelectedSwitch()));

        holder.setVisible(R.id.tv_bottom_info, !StringUtils.isEmpty(item.getBottomCopy()));
        holder.setText(R.id.tv_bottom_info, item.getBottomCopy());
        // Example: with mCurrIndex -1, an item whose switch is true is highlighted. After
        // setCurrIndex(2), only row 2 is highlighted, even if its switch is false.
        if (mCurrIndex == -1 && Boolean.TRUE.equals(item.getSelectedSwitch())) {
            holder.setBackgroundRes(R.id.layout_member_bg, R.drawable.shape_item_member_detail_bg_sel);
            holder.setTextColor(R.id.tv_money_mark, Color.parseColor("#FFE5901E"));
            holder.setTextColor(R.id.tv_show_money, Color.parseColor("#FFE5901E"));
        } else if (mCurrIndex == holder.getAdapterPosition()) {
            holder.setBackgroundRes(R.id.layout_member_bg, R.drawable.shape_item_member_detail_bg_sel);
            holder.setTextColor(R.id.tv_money_mark, Color.parseColor("#FFE5901E"));
            holder.setTextColor(R.id.tv_show_money, Color.parseColor("#FFE5901E"));
        } else {
            holder.setBackgroundRes(R.id.layout_member_bg, R.drawable.shape_item_member_detail_bg_nor);
            holder.setTextColor(R.id.tv_money_mark, Color.parseColor("#FFFFFFFF"));
            holder.setTextColor(R.id.tv_show_money, Color.parseColor("#FFFFFFFF"));
        }
    }

    public int getCurrIndex() {
        return mCurrIndex;
    }

    public void setCurrIndex(int currIndex) {
        mCurrIndex = currIndex;
    }

}
