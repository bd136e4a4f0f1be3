/*
 * Shows a tips dialog with two options, open VIP and watch an ad video, which are passed to the
 * inherited clickListener, plus a close icon that this class handles by dismissing.
 */
package com.ralveza.vcs.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;
import com.ralveza.vcs.app.R;

public class LookAdVideoTipsDialog extends BaseDialog implements View.OnClickListener {

    public TextView openVipView;
    public TextView lookAdVideoView;
    public ImageView closeView;

    public static LookAdVideoTipsDialog newInstance() {

        Bundle args = new Bundle();

        LookAdVideoTipsDialog fragment = new LookAdVideoTipsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {

        openVipView = holder.getView(R.id.tv_open_vip);
        lookAdVideoView = holder.getView(R.id.tv_look_advideo);
        closeView = holder.getView(R.id.iv_dialog_close);

        // These two clicks belong to the inherited clickListener; this class does not dismiss for
        // them.
        openVipView.setOnClickListener(clickListener);
        lookAdVideoView.setOnClickListener(clickListener);
        closeView.setOnClickListener(this);
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_look_advideo_tips;
    }

    /**
     * Only the close icon is registered with this listener, so the id check matches just that
     * view.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_dialog_close) {
            dismiss();
        }
    }
}
