/*
 * Binds VoiceBean rows with a name, a content count and a round cover image loaded by Glide. The
 * image load is skipped when the hosting Activity is finishing or destroyed.
 */
package com.ralveza.vcs.app.data.adapter.floatview;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.welsalia.frame.bean.VoiceBean;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralveza.vcs.app.R;

public class MyFloatCollectVoicesListAdapter extends BaseQuickAdapter<VoiceBean, BaseViewHolder> {
    /**
     * The context must be an Activity, because convert casts mContext to Activity.
     */
    public MyFloatCollectVoicesListAdapter(Context context) {
        super(R.layout.item_float_my_collect_voices_listview);
        this.mContext = context;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, VoiceBean voiceBean) {
        baseViewHolder.setText(R.id.tv_collect_name, voiceBean.getName());
        // The count is shown followed by a fixed Chinese suffix.
        baseViewHolder.setText(R.id.tv_collect_num, voiceBean.getContentCount() + "个内容");
        Activity mActivity = (Activity) mContext;
        // Glide.with rejects a destroyed Activity, so in that case the row keeps whatever image it
        // already had.
        if (!isActivityUnusable(mActivity)) {
            Glide.with(mContext)
                    .load(voiceBean.getTitleCover())
                    .placeholder(R.mipmap.ic_classify_face)
                    .error(R.mipmap.ic_classify_face)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into((ImageView) baseViewHolder.getView(R.id.iv_thumb_icon));
        }
    }

    /**
     * A null Activity counts as unusable, so convert skips the load.
     */
    public static boolean isActivityUnusable(Activity mActivity) {
        if (mActivity == null) return true;
        return mActivity.isFinishing() || mActivity.isDestroyed();
    }
}
