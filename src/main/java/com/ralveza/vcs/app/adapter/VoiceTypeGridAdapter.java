/*
 * Shows voice categories as grid cells. Each cell has a circle-cropped cover loaded with Glide
 * from coverUrl plus the item's cover path, the item's name, a highlight on the selected cell and
 * a VIP badge. The selected index lives in currentPosition, and setCurrentPosition redraws every
 * cell.
 */
package com.ralveza.vcs.app.adapter;

import android.view.View;
import android.widget.ImageView;

import com.welsalia.common.AhzyLib;
import com.welsalia.common.data.bean.User;
import com.welsalia.frame.bean.VoiceBean;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralveza.vcs.app.R;

public class VoiceTypeGridAdapter extends BaseQuickAdapter<VoiceBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first cell is highlighted before any selection is made.
     */
    private int currentPosition = 0;
    /**
     * Must be set before cells bind, because it is placed in front of every cover path.
     */
    private String coverUrl;

    public VoiceTypeGridAdapter() {
        super(R.layout.item_voice_classify);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceBean item) {
        ImageView iv_face_bg = helper.getView(R.id.iv_face_bg);
        User userInfo = AhzyLib.INSTANCE.getUserInfo(mContext);
        if (userInfo != null) {
            // When the user's status is true, the badge is hidden on every cell. Otherwise, or
            // when there is no user, it appears on every cell except position 0.
            if (userInfo.getMStatus()) {
                helper.setGone(R.id.iv_vip_state, false);
            } else {
                helper.setGone(R.id.iv_vip_state, helper.getAdapterPosition() != 0);
            }
        } else {
            helper.setGone(R.id.iv_vip_state, helper.getAdapterPosition() != 0);
        }
        LogUtil.e("convert:" + helper.getAdapterPosition());
        if (helper.getAdapterPosition() == currentPosition) {
            iv_face_bg.setVisibility(View.VISIBLE);
        } else {
            iv_face_bg.setVisibility(View.GONE);
        }
        Glide.with(mContext)
                .load(coverUrl+item.getTitleCover())
                .placeholder(R.mipmap.ic_classify_face)
                .error(R.mipmap.ic_classify_face)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into((ImageView) helper.getView(R.id.iv_type_face));
        helper.setText(R.id.tv_show_name, item.getName());
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        LogUtil.e("当前点击position:" + currentPosition);
        // A full refresh is needed so that the old cell loses its highlight and the new cell gains
        // it.
        notifyDataSetChanged();
    }
    public int getCurrentPosition(){
        return currentPosition;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
