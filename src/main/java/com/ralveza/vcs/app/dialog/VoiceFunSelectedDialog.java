/*
 * A picker with two option views and a close icon. The options are handed to the shared
 * clickListener, so what happens on a pick depends on how that listener was set. This class itself
 * only dismisses, on the close icon.
 */
package com.ralveza.vcs.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;
import com.ralveza.vcs.app.R;

public class VoiceFunSelectedDialog extends BaseDialog {



    public TextView whineView;
    public TextView changeView;
    public ImageView closeView;


    /**
     * The Bundle carries no settings; the dialog needs no input.
     */
    public static VoiceFunSelectedDialog newInstance() {
        VoiceFunSelectedDialog dialog=new VoiceFunSelectedDialog();
        Bundle args=new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void convertView(ViewHolder viewHolder, BaseDialog baseDialog) {
        whineView=viewHolder.getView(R.id.tv_select_fun_whine);
        changeView=viewHolder.getView(R.id.tv_select_fun_change);
        closeView=viewHolder.getView(R.id.iv_dialog_close);

        // both options are handled by the click listener inherited from BaseDialog
        whineView.setOnClickListener(clickListener);
        changeView.setOnClickListener(clickListener);

        // Closing only dismisses; no callback reports it.
        closeView.setOnClickListener(view -> onCloseClick(view));
    }

    /**
     * The view parameter goes unused; it only matches the click-listener shape.
     */
    private void onCloseClick(View view){
        dismiss();
    }



    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_voice_fun_selected;
    }







}
