/*
 * Builds a two-button message dialog from a Bundle holding a title, message and two button labels.
 * convertView shows the title only when it is non-empty and hides its view otherwise. The message
 * and labels replace the layout's text only when non-empty, so the convenience factories pass ""
 * to keep layout defaults. Button clicks are routed by view id to a HandleBtnListener; the dialog
 * does not dismiss itself on either click.
 */
package com.ralveza.vcs.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;
import com.welsalia.frame.rxbase.utils.RxView;
import com.ralveza.vcs.app.R;

import app.support.StringUtils;

public class CommonDialog extends BaseDialog {

    public TextView leftButton;
    public TextView rightButton;

    /**
     * Read at click time, not at bind time, so it may be set any time before the user taps. If it
     * is null, taps do nothing.
     */
    public HandleBtnListener handleBtnListener;

    public static CommonDialog newInstanceWithTitle(String title) {
        return newInstance(title, "", "", "");

    }

    public static CommonDialog newInstanceWithTitleMessage(String title, String message) {
        return newInstance(title, message, "", "");

    }

    /**
     * All four values go into the arguments, and a null or empty value means "keep the layout
     * default" for message and labels, or "hide" for the title.
     */
    public static CommonDialog newInstance(String title, String message, String left_btn, String right_btn) {

        CommonDialog fragment = new CommonDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("left_btn", left_btn);
        args.putString("right_btn", right_btn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {

        Bundle bundle = getArguments();
        leftButton = holder.getView(R.id.tv_handle_left);
        rightButton = holder.getView(R.id.tv_handle_right);
        // With no arguments the title view keeps its layout visibility and none of the texts are
        // touched, but the click wiring below still runs.
        if (bundle != null) {
            String title = bundle.getString("title");
            TextView textView = holder.getView(R.id.tv_title);
            if (StringUtils.isNotEmpty(title)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(title);
            } else {
                // GONE rather than INVISIBLE, so an absent title takes no space in the layout.
                textView.setVisibility(View.GONE);
            }

            String message = bundle.getString("message");
            if (StringUtils.isNotEmpty(message)) {
                holder.setText(R.id.tv_message, message);
            }

            String left_btn = bundle.getString("left_btn");
            if (StringUtils.isNotEmpty(left_btn)) {
                leftButton.setText(left_btn);
            }
            String right_btn = bundle.getString("right_btn");
            if (StringUtils.isNotEmpty(right_btn)) {
                rightButton.setText(right_btn);
            }
        }

        // Both buttons share one handler, which tells them apart by view id in onHandleClick.
        RxView.setOnClickListeners(v -> onHandleClick(v), leftButton, rightButton);
    }

    /**
     * Only calls the listener; closing the dialog is left to the listener or the caller.
     */
    private void onHandleClick(View view) {
        int id = view.getId();


        if (id == R.id.tv_handle_left) {
            if (handleBtnListener != null) {
                handleBtnListener.onLeftClick();
            }

        } else if (id == R.id.tv_handle_right) {
            if (handleBtnListener != null) {
                handleBtnListener.onRightClick();
            }

        }
    }

    public static CommonDialog newEmptyInstance() {
        // Every field is empty, so the title is hidden and the message and both labels keep the
        // layout's own text.
        return newInstance("", "", "", "");
    }

    public void setHandleBtnListener(HandleBtnListener handleBtnListener) {
        this.handleBtnListener = handleBtnListener;
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_common_two_btn;
    }

    public interface HandleBtnListener {
        void onLeftClick();

        void onRightClick();
    }
}
