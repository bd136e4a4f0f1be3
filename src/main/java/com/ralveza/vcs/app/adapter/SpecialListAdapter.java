/*
 * Binds SpecialBean items into the same item_acoustic_listview rows as the speaker list. Each row
 * gets an icon, a selection tick, a name and a VIP badge, following the same badge rule.
 */
package com.ralveza.vcs.app.adapter;

import com.welsalia.common.AhzyLib;
import com.welsalia.common.data.bean.User;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.data.bean.SpecialBean;

public class SpecialListAdapter extends BaseQuickAdapter<SpecialBean, BaseViewHolder> {

    public SpecialListAdapter() {
        super(R.layout.item_acoustic_listview);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecialBean item) {
        // The bean supplies the whole mipmap name. An unknown name resolves to 0.
        final int iconId = mContext.getResources().getIdentifier(item.getIcon(), "mipmap", mContext.getPackageName());
        // Any positive id is a real resource. A result of 0 falls back to icon_acoustic_0.
        if (iconId > 0) {
            helper.setImageResource(R.id.iv_acoustic_face, iconId);
        } else {
            helper.setImageResource(R.id.iv_acoustic_face, R.mipmap.icon_acoustic_0);
        }
        helper.setVisible(R.id.iv_selected, item.isSelected());
        helper.setText(R.id.tv_acoustic_name, item.getName());
        User userInfo = AhzyLib.INSTANCE.getUserInfo(mContext);
        // With getMStatus true the badge is hidden for all rows. Otherwise it is visible only when
        // isVip is true.
        if (userInfo != null && userInfo.getMStatus()) {
            helper.setGone(R.id.iv_vip_state, false);

        } else {
            helper.setGone(R.id.iv_vip_state, item.isVip());

        }
    }

}
