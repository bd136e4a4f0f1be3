/*
 * Shows a share dialog whose QQ and WeChat entries are passed to the inherited clickListener and
 * whose close icon dismisses it. No sharing happens in this class.
 */
package com.ralveza.vcs.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;
import com.welsalia.frame.rxbase.utils.RxView;
import com.ralveza.vcs.app.R;

public class ShareDialog extends BaseDialog {

    public ImageView closeView;
    public TextView qqShareView;
    public TextView wechatShareView;

    public static ShareDialog newInstance() {

        Bundle args = new Bundle();

        ShareDialog fragment = new ShareDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        closeView = holder.getView(R.id.iv_dialog_close);
        qqShareView = holder.getView(R.id.tv_share_qq);
        wechatShareView = holder.getView(R.id.tv_share_wechat);

        bindClickListeners();
    }

    private void onCloseClick(View view) {
        if (view.getId() == R.id.iv_dialog_close) {
            dismiss();
        }
    }

    /**
     * Needs the views that convertView has just bound. The two share clicks do not dismiss here,
     * and only the close icon does.
     */
    public final void bindClickListeners() {
        qqShareView.setOnClickListener(clickListener);
        wechatShareView.setOnClickListener(clickListener);


        RxView.setOnClickListeners(v -> onCloseClick(v), closeView);

    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_share_layout;
    }
}
