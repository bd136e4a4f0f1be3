/*
 * Binds collected voice categories to list rows: the name, a count label built from the content
 * count, and a cover image that Glide loads and crops to a circle.
 */
package com.ralveza.vcs.app.data.adapter;

import android.widget.ImageView;

import com.welsalia.frame.bean.VoiceBean;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralveza.vcs.app.R;

import com.bumptech.glide.request.RequestOptions;

public class MyCollectVoicesListAdapter extends BaseQuickAdapter<VoiceBean, BaseViewHolder> {

    public MyCollectVoicesListAdapter() {
        super(R.layout.item_my_collect_listview);
    }

    @Override
    public void convert(BaseViewHolder helper, VoiceBean item) {
        helper.setText(R.id.tv_collect_name, item.getName());
        // The count is joined directly to a fixed suffix, so a count of 12 shows 12 followed by
        // that text.
        helper.setText(R.id.tv_collect_num, item.getContentCount() + "个内容");

        // The same face icon is used as the placeholder while loading and as the error image after
        // a failed load.
        Glide.with(mContext).load(item.getTitleCover())
                .placeholder(R.mipmap.ic_classify_face)
                .error(R.mipmap.ic_classify_face)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into((ImageView) helper.getView(R.id.iv_thumb_icon));
    }
}
