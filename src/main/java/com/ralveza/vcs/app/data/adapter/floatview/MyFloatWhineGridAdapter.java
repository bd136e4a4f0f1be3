/*
 * Binds SpecialBean items into a grid. The icon name is resolved to a mipmap at runtime, and a
 * selection marker and the item name are shown.
 */
package com.ralveza.vcs.app.data.adapter.floatview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.data.bean.SpecialBean;

public class MyFloatWhineGridAdapter extends BaseQuickAdapter<SpecialBean, BaseViewHolder> {
    public MyFloatWhineGridAdapter(){
        super(R.layout.item_my_whine_gridview);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, SpecialBean specialBean) {
        // getIdentifier returns 0 when no mipmap of that name exists in the app package. The check
        // below relies on that.
        int newIconId = mContext.getResources().getIdentifier(specialBean.getIcon(), "mipmap", mContext.getPackageName());
        if (newIconId > 0) {
            baseViewHolder.setImageResource(R.id.iv_user_face, newIconId);
        } else {
            // Unknown or null icon names fall back to a fixed default mipmap.
            baseViewHolder.setImageResource(R.id.iv_user_face, R.mipmap.icon_acoustic_0);
        }
        // Shows the marker for the selected item and hides it for the others.
        baseViewHolder.setVisible(R.id.iv_selected,specialBean.isSelected());
        baseViewHolder.setText(R.id.tv_user_name, specialBean.getName());
    }
}
