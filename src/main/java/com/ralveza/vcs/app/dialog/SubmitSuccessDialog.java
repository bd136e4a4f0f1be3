/*
 * Shows a submit-success layout whose message text is replaced only when a non-empty message was
 * passed in the arguments. Otherwise the layout's own text stays.
 */
package com.ralveza.vcs.app.dialog;

import android.os.Bundle;
import android.widget.TextView;

import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;
import com.ralveza.vcs.app.R;

import app.support.StringUtils;

public class SubmitSuccessDialog extends BaseDialog {

    /**
     * The message is stored under "msg" and shown in place of the layout text when it is
     * non-empty.
     */
    public static SubmitSuccessDialog newInstanceWithMessage(String msg) {

        Bundle args = new Bundle();
        args.putString("msg", msg);
        SubmitSuccessDialog fragment = new SubmitSuccessDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No "msg" key is stored, so getString returns null and the layout's default text is kept.
     */
    public static SubmitSuccessDialog newInstance() {

        Bundle args = new Bundle();
        SubmitSuccessDialog fragment = new SubmitSuccessDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            String msg = bundle.getString("msg");
            TextView textView = holder.getView(R.id.tv_toast_msg);
            // A null or empty message leaves the layout's text unchanged.
            if (StringUtils.isNotEmpty(msg)) {
                textView.setText(msg);
            }
        }

    }

    @Override
    public int setUpLayoutId() {
        return R.layout.toast_submit_feedback_success;
    }
}
