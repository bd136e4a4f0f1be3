/*
 * Binds each custom speaker entry to a row of the shared acoustic item layout. Each row gets a
 * face icon looked up by resource name, a VIP badge that depends on both the signed-in user and
 * the entry, a selection marker and the description text.
 */
package com.ralveza.vcs.app.data.adapter;

import com.welsalia.common.AhzyLib;
import com.welsalia.common.data.bean.User;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.data.bean.CustomSpeakerBean;

/**
 * 自定义音色
 */
public class SpeakerListAdapter extends BaseQuickAdapter<CustomSpeakerBean, BaseViewHolder> {

    public SpeakerListAdapter() {
        super(R.layout.item_acoustic_listview);
    }

    @Override
    public void convert(BaseViewHolder helper, CustomSpeakerBean item) {
        // The icon is found by name, so an entry named "3" needs a mipmap called
        // icon_face_speaker_3; getIdentifier returns 0 when no such resource exists, which selects
        // the default face.
        String iconName = "icon_face_speaker_" + item.getName();
        int drawableId = mContext.getResources().getIdentifier(iconName, "mipmap", mContext.getPackageName());
        if (drawableId == 0) {
            helper.setImageResource(R.id.iv_acoustic_face, R.mipmap.icon_face_speaker_11);
        } else {
            helper.setImageResource(R.id.iv_acoustic_face, drawableId);
        }

        User user = AhzyLib.INSTANCE.getUserInfo(mContext);
        if (user != null && user.getMStatus()) {
            //用户已经登录且为VIP
            helper.setGone(R.id.iv_vip_state, false);
        } else {
            // setGone takes true to show the view here, so for guests and non-VIP users the badge
            // appears only on entries whose getVip() is true.
            helper.setGone(R.id.iv_vip_state, item.getVip());
        }
        helper.setVisible(R.id.iv_selected, item.isSelected());
        helper.setText(R.id.tv_acoustic_name, item.getSpeakerDesc());
    }
}
