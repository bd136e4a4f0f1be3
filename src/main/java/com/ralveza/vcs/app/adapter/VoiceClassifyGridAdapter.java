/*
 * Grid adapter for VoiceParentsBean categories that highlights the row at currentPosition by
 * showing two selection views, and hides them on every other row.
 */
package com.ralveza.vcs.app.adapter;

import android.view.View;
import android.widget.ImageView;

import com.welsalia.frame.bean.VoiceParentsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralveza.vcs.app.R;

public class VoiceClassifyGridAdapter extends BaseQuickAdapter<VoiceParentsBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first item is highlighted before any selection is made.
     */
    private int currentPosition = 0;

    public VoiceClassifyGridAdapter() {
        super(R.layout.item_voice_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceParentsBean item) {
        ImageView iv_select_bg = helper.getView(R.id.iv_select_bg);
        View view_select_bg = helper.getView(R.id.view_select_bg);

        // Both branches set visibility, so a recycled view never keeps a highlight from a row it
        // showed earlier.
        if (helper.getAdapterPosition() == currentPosition) {
            iv_select_bg.setVisibility(View.VISIBLE);
            view_select_bg.setVisibility(View.VISIBLE);
        } else {
            iv_select_bg.setVisibility(View.GONE);
            view_select_bg.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_type_name, item.getName());
    }

    /**
     * notifyDataSetChanged rebinds every row so the old highlight is cleared. There is no range
     * check, and a position outside the list highlights nothing.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
