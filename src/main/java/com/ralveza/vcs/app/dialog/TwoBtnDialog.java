/*
 * A confirm-style dialog with an optional title, a message and two buttons, all taken from the
 * argument Bundle. The convenience factories all go through create and pass "" for any slot they
 * leave out. convertView hides the title when it is empty and keeps the layout's own text for an
 * empty message or button label. Both buttons share one handler, which calls the optional listener
 * and then always dismisses.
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

public class TwoBtnDialog extends BaseDialog {

    public TextView rightBtnView;
    public TextView leftBtnView;

    /**
     * For example, createWithTitle("Delete?") stores "" for the message and both labels, so those
     * three views keep their layout text.
     */
    public static TwoBtnDialog createWithTitle(String title) {
        return create(title, "", "", "");
    }

    public static TwoBtnDialog createWithMessage(String title, String message) {
        return create(title, message, "", "");
    }

    public static TwoBtnDialog createEmpty() {
        return create("", "", "", "");
    }

    public static TwoBtnDialog create(String title, String message, String left, String right) {
        TwoBtnDialog dialog = new TwoBtnDialog();
        Bundle arg = new Bundle();
        arg.putString("title", title);
        arg.putString("message", message);
        arg.putString("left_btn", left);
        arg.putString("right_btn", right);
        dialog.setArguments(arg);
        return dialog;
    }


    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_two_btn;
    }

    @Override
    public void convertView(ViewHolder viewHolder, BaseDialog baseDialog) {
        final Bundle bundle = getArguments();
        leftBtnView = viewHolder.getView(R.id.tv_handle_left);
        rightBtnView = viewHolder.getView(R.id.tv_handle_right);
        // The button views are looked up before the null check, so the click wiring below still
        // works when there are no arguments.
        if (bundle != null) {
            String title = bundle.getString("title");
            TextView tv_title = viewHolder.getView(R.id.tv_title);
            // A title of "", as from createEmpty or create with an empty title, sets the title
            // view to GONE rather than showing an empty line.
            if (StringUtils.isNotEmpty(title)) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(title);
            } else {
                tv_title.setVisibility(View.GONE);
            }

            String message = bundle.getString("message");
            if (StringUtils.isNotEmpty(message)) viewHolder.setText(R.id.tv_message, message);
            String left = bundle.getString("left_btn");
            if (StringUtils.isNotEmpty(left)) leftBtnView.setText(left);
            String right = bundle.getString("right_btn");
            if (StringUtils.isNotEmpty(right)) rightBtnView.setText(right);
        }
        // One handler serves both buttons and tells them apart by view id.
        RxView.setOnClickListeners(view -> onButtonClick(view), leftBtnView, rightBtnView);
    }

    private void onButtonClick(View view) {
        final int id = view.getId();
        if (id == R.id.tv_handle_left) {
            if (handleBtnListener != null)
                  handleBtnListener.onLeftClick();
            // Dismiss runs after the callback, whether or not a listener is set, so the listener
            // sees the dialog still open.
            dismiss();
        } else if (id == R.id.tv_handle_right) {
            if (handleBtnListener != null)
                 handleBtnListener.onRightClick();
            dismiss();
        }
    }

    /**
     * This listener is optional; while it is null, the buttons only close the dialog.
     */
    public TwoBtnClickListener handleBtnListener;

    public void setHandleBtnListener(TwoBtnClickListener handleBtnListener) {
        this.handleBtnListener = handleBtnListener;
    }

    public interface TwoBtnClickListener {
        void onRightClick();
        void onLeftClick();
    }
}
