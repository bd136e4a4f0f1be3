/*
 * Shows a spinner dialog with optional text. convertView reads the text from the arguments, shows
 * it, and builds a rotation animation that onStart then plays, so convertView must run before
 * onStart. updateProgress rewrites the text as a percentage, or as a success message at 100. A
 * cancel, as opposed to a dismiss from code, is reported to OnCloseListener.
 */
package com.ralveza.vcs.app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;
import com.ralveza.vcs.app.R;

import app.support.StringUtils;

public class ProgressDialog extends BaseDialog {

    public ImageView progressImage;
    public TextView progressText;
    /**
     * Taken from the arguments in convertView and reused as the prefix for every updateProgress
     * call.
     */
    public String message;
    public AnimationSet animationSet;
    public OnCloseListener onCloseListener;

    /** A spinner without text (the loading variant). */
    public static ProgressDialog newInstance() {
        // A null message is stored as null, so convertView skips setting text and the layout's own
        // text stays.
        return newInstance(null);
    }

    /** Called when the user closes the dialog (back key), not when the code dismisses it. */
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    public interface OnCloseListener {
        void onClose();
    }

    public static ProgressDialog newInstance(String msg) {

        Bundle args = new Bundle();
        args.putString("msg", msg);
        ProgressDialog fragment = new ProgressDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing before convertView has bound progressText or for empty text. It does not change
     * message, so updateProgress still uses the original prefix.
     */
    public void setMessage(String msg) {
        if (StringUtils.isNotEmpty(msg) && progressText!=null) {
            progressText.setText(msg);
        }
    }

    /**
     * Must be called after convertView, since progressText is used without a check. For example,
     * with message "Saving" and progress 42 the text becomes "Saving：42%"; exactly 100 shows the
     * success text instead. With no message, the prefix reads "null".
     */
    public void updateProgress(int progress){
        if (progress == 100) {
            progressText.setText("生成成功~");
        }else {
            progressText.setText(message + "："+progress+"%");
        }
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        Bundle bundle = dialog.getArguments();
        if (bundle != null) {
            message = bundle.getString("msg");
        }
        progressImage = holder.getView(R.id.iv_progress);
        progressText = holder.getView(R.id.tv_show_progress);

        if (StringUtils.isNotEmpty(message)) {
            progressText.setText(message);
        }

        initRotateAnimation();
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_progress_layout;
    }

    /**
     * 初始化旋转动画
     */
    public final void initRotateAnimation() {

        // The animation is a full turn, 0 to 359 degrees, about the view's centre (0.5 of its own
        // width and height). Each turn lasts 1000 ms and repeats indefinitely.
        animationSet = new AnimationSet(true);
        // 旋转动画
        RotateAnimation mRotateAnimation = new RotateAnimation(0.0f, 359.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // 重复
        mRotateAnimation.setRepeatCount(AnimationSet.INFINITE);
        mRotateAnimation.setStartOffset(0);
        // 持续时间
        mRotateAnimation.setDuration(1000);
        // 匀速
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        animationSet.addAnimation(mRotateAnimation);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the dialog becomes visible, so the spin restarts then.
        progressImage.startAnimation(animationSet);
    }
}
