/*
 * Binds each special entry to a row of the same acoustic item layout. The row shows a mipmap found
 * by the entry's icon name, or icon_acoustic_0 when none matches, plus the selection marker and
 * the entry name.
 */
package com.ralveza.vcs.app.data.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.data.bean.SpecialBean;

public class SpecialListAdapter extends BaseQuickAdapter<SpecialBean, BaseViewHolder> {

    public SpecialListAdapter() {
        super(R.layout.item_acoustic_listview);
    }

    @Override
    public void convert(BaseViewHolder helper, SpecialBean item) {
        String icon = item.getIcon();
        int drawableId = mContext.getResources().getIdentifier(icon, "mipmap", mContext.getPackageName());
        if (drawableId > 0) {
            helper.setImageResource(R.id.iv_acoustic_face, drawableId);
        } else {
            helper.setImageResource(R.id.iv_acoustic_face, R.mipmap.icon_acoustic_0);
        }
        // setVisible hides with INVISIBLE, so the marker keeps its space and row text stays
        // aligned.
        helper.setVisible(R.id.iv_selected, item.isSelected());
        helper.setText(R.id.tv_acoustic_name, item.getName());
    }
}
