/*
 * Shows a playback dialog whose PlayVoiceView animation starts as soon as the view is bound. The
 * close icon notifies PlayRecordListener, dismisses, stops the view and stops the shared
 * AudioPlayerManager. This class stops audio playback but never starts it.
 */
package com.ralveza.vcs.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.util.AudioPlayerManager;
import com.ralveza.vcs.app.util.view.PlayVoiceView;

public class PlayRecordDialog extends BaseDialog {

    public ImageView closeView;
    public PlayVoiceView playVoiceView;

    public PlayRecordListener playRecordListener;

    public static PlayRecordDialog newInstance() {
        Bundle args = new Bundle();
        PlayRecordDialog fragment = new PlayRecordDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        playVoiceView = holder.getView(R.id.play_voice);
        // Runs each time convertView runs, so the animation starts without any call from the
        // caller.
        playVoiceView.start();
        closeView = holder.getView(R.id.iv_close);
        closeView.setOnClickListener(v -> onCloseClick(v));
    }

    /**
     * The listener is told first, then the dialog closes and both the view and the player are
     * stopped. In this class, the stops happen only on this path.
     */
    private void onCloseClick(View view) {
        if (playRecordListener!=null){
            playRecordListener.onClose();
        }
        dismiss();
        playVoiceView.stop();
        AudioPlayerManager.getInstance().stop();
    }

    public void setPlayRecordListener(PlayRecordListener playRecordListener) {
        this.playRecordListener = playRecordListener;
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_play_record;
    }

    public interface PlayRecordListener{
        void onClose();
    }
}
