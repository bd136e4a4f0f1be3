/*
 * Binds CustomSpeakerBean items into item_acoustic_listview rows. Each row gets a face icon
 * resolved by name, a VIP badge, a selection tick and the speaker description. User info is
 * fetched again on each bind to decide whether any badge is shown.
 */
package com.ralveza.vcs.app.adapter;

import com.welsalia.common.AhzyLib;
import com.welsalia.common.data.bean.User;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.bean.CustomSpeakerBean;

public class SpeakerListAdapter extends BaseQuickAdapter<CustomSpeakerBean, BaseViewHolder> {

    public SpeakerListAdapter() {
        super(R.layout.item_acoustic_listview);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomSpeakerBean item) {
        // face icon is looked up by the speaker name, with a fallback when missing
        final int iconId = mContext.getResources().getIdentifier(
                "icon_face_speaker_" + item.getName(), "mipmap", mContext.getPackageName());

        // getIdentifier returns 0 when no mipmap has that name. For example, a name of "3"
        // resolves only if icon_face_speaker_3 exists.
        if (iconId == 0) {
            helper.setImageResource(R.id.iv_acoustic_face, R.mipmap.icon_face_speaker_11);
        } else {
            helper.setImageResource(R.id.iv_acoustic_face, iconId);
        }
        User userInfo = AhzyLib.INSTANCE.getUserInfo(mContext);
        // setGone(id, false) hides the view. When user info reports getMStatus true, the badge is
        // hidden on every row. Otherwise it shows only for items whose getVip is true.
        if (userInfo != null && userInfo.getMStatus()) {
            helper.setGone(R.id.iv_vip_state, false);
        } else {
            helper.setGone(R.id.iv_vip_state, item.getVip());
        }
        helper.setVisible(R.id.iv_selected, item.isSelected());
        helper.setText(R.id.tv_acoustic_name, item.getSpeakerDesc());
    }

}
