/*
 * Shows a dialog whose close icon dismisses it and whose watch-video button is passed to the
 * inherited clickListener. The class adds no handling of its own for that button.
 */
package com.ralveza.vcs.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;
import com.ralveza.vcs.app.R;

public class LookVideoDialog extends BaseDialog {

    public ImageView closeView;
    public TextView lookVideoView;

    public static LookVideoDialog newInstance() {

        Bundle args = new Bundle();

        LookVideoDialog fragment = new LookVideoDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {

        closeView = holder.getView(R.id.iv_close);
        lookVideoView = holder.getView(R.id.tv_look_video);

        closeView.setOnClickListener(v -> onCloseClick(v));
        // The video click is left to the inherited clickListener and does not dismiss here.
        lookVideoView.setOnClickListener(clickListener);

    }

    /**
     * Dismisses for any view it is given; only the close icon is wired to it.
     */
    private void onCloseClick(View v) {
        dismiss();
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_look_video;
    }
}
