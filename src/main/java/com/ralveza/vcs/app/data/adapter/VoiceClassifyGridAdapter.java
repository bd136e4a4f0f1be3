/*
 * Grid adapter for voice categories that shows each category's name and marks exactly one row as
 * selected by showing both selection backgrounds. The selected index lives in currentPosition, and
 * setCurrentPosition rebinds every row so the old highlight disappears and the new one appears.
 */
package com.ralveza.vcs.app.data.adapter;

import android.view.View;
import android.widget.ImageView;

import com.welsalia.frame.bean.VoiceParentsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralveza.vcs.app.R;

public class VoiceClassifyGridAdapter extends BaseQuickAdapter<VoiceParentsBean, BaseViewHolder> {

    /**
     * Index of the highlighted row, starting at the first row; setting the field directly skips
     * the rebind that setCurrentPosition performs.
     */
    public int currentPosition = 0;


    public VoiceClassifyGridAdapter() {
        super(R.layout.item_voice_type);
    }

    @Override
    public void convert(BaseViewHolder helper, VoiceParentsBean item) {
        // 获取选中背景的 ImageView
        ImageView selectBg = helper.getView(R.id.iv_select_bg);
        View selectView = helper.getView(R.id.view_select_bg);

        // 检查当前位置是否是选中的位置
        if (helper.getAdapterPosition() == currentPosition) {
            selectBg.setVisibility(View.VISIBLE); // 显示选中的背景
            selectView.setVisibility(View.VISIBLE); // 显示选中的背景
        } else {
            selectBg.setVisibility(View.GONE); // 隐藏选中的背景
            selectView.setVisibility(View.GONE); // 隐藏选中的背景
        }

        // 设置其他视图内容
        helper.setText(R.id.tv_type_name, item.getName());
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * notifyDataSetChanged rebinds all rows, so changing from 3 to 5 hides row 3's backgrounds and
     * shows row 5's in one pass.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }
}
