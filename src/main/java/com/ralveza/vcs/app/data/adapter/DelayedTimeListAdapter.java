/*
 * Grid adapter that shows each Integer delay as a number of seconds, with 0 shown as "不开启", and
 * draws the item at selectedPosition with the selected background and white text. Any other item
 * gets the normal background and grey text.
 */
package com.ralveza.vcs.app.data.adapter;

import android.graphics.Color;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralveza.vcs.app.R;

public class DelayedTimeListAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * -1 matches no adapter position, so until it is set every item is drawn unselected.
     */
    public int selectedPosition = -1;

    public DelayedTimeListAdapter() {
        super(R.layout.item_delayed_grid);
    }

    @Override
    public void convert(BaseViewHolder helper, Integer item) {
        // Example: 5 shows "5秒" and 0 shows "不开启".
        helper.setText(R.id.tv_show_time, item == 0 ? "不开启" : item + "秒");
        LinearLayout mItem = helper.getView(R.id.layout_item_delayed);
        if (helper.getAdapterPosition() == selectedPosition) {
            mItem.setBackgroundResource(R.drawable.shape_set_delayed_item_bg_sel);
            helper.setTextColor(R.id.tv_show_time, mContext.getColor(R.color.white));
        } else {
            mItem.setBackgroundResource(R.drawable.shape_set_delayed_item_bg_nor);
            helper.setTextColor(R.id.tv_show_time, Color.parseColor("#B0B0B2"));
        }
    }

    /**
     * Only stores the index; items are redrawn with the new selection the next time convert runs
     * for them.
     */
    public void setSelectedPosition(int index) {
        this.selectedPosition = index;
    }
}
