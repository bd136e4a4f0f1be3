/*
 * Grid adapter for voice types that loads each type's cover as a circular image and shows its name
 * and a badge. The badge state depends on the signed-in user's getMStatus and the row position.
 * Relative cover paths are completed with coverUrl, which must be set before rows bind.
 */
package com.ralveza.vcs.app.data.adapter;

import android.widget.ImageView;

import com.welsalia.common.data.bean.User;
import com.welsalia.common.AhzyLib;
import com.welsalia.frame.bean.VoiceBean;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralveza.vcs.app.R;

import com.bumptech.glide.request.RequestOptions;

public class VoiceTypeGridAdapter extends BaseQuickAdapter<VoiceBean, BaseViewHolder> {

    /**
     * Only stored, logged and read back here; convert does not use it.
     */
    public int currentPosition = 0;

    public VoiceTypeGridAdapter() {
        super(R.layout.item_voice_classify);
    }

    /**
     * Base prefix for covers that do not start with "http". If it is still null when a row binds,
     * string concatenation puts "null" in front of the path.
     */
    public String coverUrl;

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @Override
    public void convert(BaseViewHolder helper, VoiceBean item) {

        // setGone receives false for every row when the user exists and getMStatus is true. For
        // users without it, and when no user is returned, only the first row receives false and
        // every other row receives true.
        User user = AhzyLib.INSTANCE.getUserInfo(mContext);
        if (user != null) {
            if (user.getMStatus()) {
                helper.setGone(R.id.iv_vip_state, false);
            } else {
                if (helper.getAdapterPosition() == 0) {
                    helper.setGone(R.id.iv_vip_state, false);
                } else {
                    helper.setGone(R.id.iv_vip_state, true);
                }
            }
        } else {
            if (helper.getAdapterPosition() == 0) {
                helper.setGone(R.id.iv_vip_state, false);
            } else {
                helper.setGone(R.id.iv_vip_state, true);
            }
        }
        String titleCover = item.getTitleCover();
        // A cover of "b.png" with coverUrl "a/" becomes "a/b.png", while any value starting with
        // "http", "https" included, is used unchanged.
        if (!titleCover.startsWith("http")) {
            titleCover = coverUrl + item.getTitleCover();
        }
        // 显示 头像
        Glide.with(mContext).load(titleCover)
                .placeholder(R.mipmap.ic_classify_face)
                .error(R.mipmap.ic_classify_face)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into((ImageView) helper.getView(R.id.iv_type_face)); // 目标视图

        helper.setText(R.id.tv_show_name, item.getName());
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Logs the index and rebinds every row.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        LogUtil.e("当前点击position:" + currentPosition);
        notifyDataSetChanged();
    }
}
