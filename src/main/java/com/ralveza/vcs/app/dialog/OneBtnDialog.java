/*
 * Builds a single-button message dialog from a Bundle holding a title, message and one button
 * label. The title is shown only when non-empty and hidden otherwise. The message and label
 * replace the layout's text only when non-empty. A click calls OneBtnListener, if one is set, and
 * then always dismisses.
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

public class OneBtnDialog extends BaseDialog {

    public TextView leftButton;
    public TextView rightButton;

    /**
     * Read at click time; if it is null the button still closes the dialog.
     */
    public OneBtnListener handleBtnListener;

    public static OneBtnDialog newInstanceWithTitle(String title) {
        return newInstance(title, "", "");
    }

    public static OneBtnDialog newInstanceWithTitleMessage(String title, String message) {
        return newInstance(title, message, "");
    }

    /**
     * Empty strings from the convenience factories mean "keep the layout's text" for message and
     * label, and "hide" for the title.
     */
    public static OneBtnDialog newInstance(String title, String message, String left_btn) {

        OneBtnDialog fragment = new OneBtnDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("left_btn", left_btn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        Bundle bundle = getArguments();
        leftButton = holder.getView(R.id.tv_handle_left);
        // Without arguments, the title visibility and all texts stay as the layout defines them,
        // yet the button is still wired below.
        if (bundle != null) {
            String title = bundle.getString("title");
            TextView textView = holder.getView(R.id.tv_title);
            if (StringUtils.isNotEmpty(title)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(title);
            } else {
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

        }

        // Only the left button gets a handler in this class.
        RxView.setOnClickListeners(v -> onHandleClick(v), leftButton);
    }

    private void onHandleClick(View view) {
        int id = view.getId();


        // The listener runs before dismiss, so it acts while the dialog is still showing, and the
        // dialog closes whether or not a listener exists.
        if (id == R.id.tv_handle_left) {
            if (handleBtnListener != null) {
                handleBtnListener.onClick();
            }
            dismiss();
        }

    }

    public static OneBtnDialog newEmptyInstance() {
        // Every value is empty, so the title is hidden and the message and label come from the
        // layout.
        return newInstance("", "", "");
    }

    public void setHandleBtnListener(OneBtnListener handleBtnListener) {
        this.handleBtnListener = handleBtnListener;
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_one_btn;
    }

    public interface OneBtnListener {
        void onClick();

    }
}
