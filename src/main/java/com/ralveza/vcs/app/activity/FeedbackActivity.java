/*
 * Collects feedback text of up to 200 characters and an optional phone number, then posts them to
 * the feedback endpoint. A text watcher keeps the counter and the length limit in step with the
 * content box. The submit click validates both fields, shows a reused progress dialog and sends
 * the request. On success the form is cleared and a success dialog appears, which the shared
 * handler dismisses three seconds later; onDestroy drops that pending dismissal.
 */
package com.ralveza.vcs.app.activity;

import app.support.StringUtils;
import app.support.ToastUtils;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welsalia.frame.http.HttpResult;
import com.welsalia.frame.rxbase.utils.RxView;
import com.welsalia.frame.view.HeaderLayout;
import com.google.gson.Gson;
import com.ralveza.vcs.app.R;

import java.util.HashMap;
import java.util.Map;

import com.welsalia.base.util.DevicesIdUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.ralveza.vcs.app.dialog.ProgressDialog;
import com.ralveza.vcs.app.dialog.SubmitSuccessDialog;

import base.BaseActivity;
import observer.HttpObserver;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

    @ViewInject(R.id.header)
    HeaderLayout header;

    @ViewInject(R.id.et_content)
    EditText contentEdit;

    @ViewInject(R.id.et_phone)
    EditText phoneEdit;

    @ViewInject(R.id.tv_submit)
    TextView submitButton;

    @ViewInject(R.id.word_count)
    TextView wordCount;

    /**
     * Created while the activity is constructed on the main thread, so its posted callbacks run on
     * the UI thread; it carries only the delayed success-dialog dismissal.
     */
    Handler handler = new Handler();

    /**
     * Both dialogs are created on first use and kept, so repeated submits reuse the same
     * instances.
     */
    SubmitSuccessDialog successDialog = null;
    ProgressDialog loadingDialog = null;

    @Override
    protected void handleIntent(Bundle intent) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        header.setOnLeftImageViewClickListener(this::closePage);
        RxView.setOnClickListeners(this::submitFeedback, submitButton);
        contentEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;
            private int selectionEnd;
            private int selectionStart;

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter is written before any trimming, e.g. 37 characters show "37/200";
                // when input reaches 201, the trim below re-enters this method and the counter is
                // rewritten as "200/200".
                wordCount.setText(editable.length() + "/200");
                // Selection is read after the edit, so selectionStart - 1 below points at the
                // character just before the cursor.
                selectionStart = contentEdit.getSelectionStart();
                selectionEnd = contentEdit.getSelectionEnd();
                // When the text goes over 200, one character is deleted, ending at the cursor. For
                // example, typing a 201st character with the cursor at 201 deletes range 200 to
                // 201. Because each delete re-enters this callback, a longer paste is trimmed one
                // character per pass until 200 remain; the limit toast is shown on the way.
                if (editable.length() > 200) {
                    //删除多余输入的字（不会显示出来）
                    editable.delete(selectionStart - 1, selectionEnd);
                    // 删除会再次触发本回调并更新 selectionEnd
                    contentEdit.setSelection(selectionEnd);
                    ToastUtils.show(mContext, "最多只能输入" + 200 + "个汉字~");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }
        });
    }

    private void submitFeedback(View v) {
        if (v.getId() == R.id.tv_submit) {
            String content = contentEdit.getText().toString().trim();
            String phone = phoneEdit.getText().toString().trim();
            // The request body is built before validation; if a check below fails it is discarded
            // and nothing is sent.
            Map<String, Object> map = new HashMap<>();
            map.put("appId", "YOUR_APP_ID");
            map.put("channel", StringUtils.getChannel());
            map.put("content", content);
            map.put("deviceNumber", DevicesIdUtils.getDeviceId(mContext));
            map.put("mjVersion", StringUtils.getVersionName());
            map.put("phone", phone);
            new StringBuilder().append("versionCode:").append(new Gson().toJson(map));
            // Content is required after trimming, so whitespace-only input counts as empty; the
            // phone number is optional but, when given, must pass the mobile-number check.
            if (StringUtils.isEmpty(content)) {
                ToastUtils.show(mContext, "请先输入您的建议或意见～");
                return;
            }
            if (StringUtils.isNotEmpty(phone)) {
                if (!StringUtils.isMobile(phone)) {
                    ToastUtils.show(mContext, "请输入正确的手机号");
                    return;
                }
            }
            if (loadingDialog == null) {
                loadingDialog = ProgressDialog.newInstance("提交中...");
            }
            // The progress dialog is shown before the request starts and dismissed in both onError
            // and onSuccess.
            loadingDialog.setMargin(30).show(getSupportFragmentManager());
            request(apiService.feedback(StringUtils.toRequestBody(map)), new HttpObserver<HttpResult>(null, false) {
                @Override
                public void onError(int code, String message) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // The server message is shown as it comes; the form stays filled so the user
                    // can retry.
                    ToastUtils.show(mContext, message);
                }

                @Override
                public void onSuccess(HttpResult result) {
                    // Clearing the fields readies the form for a new entry, and the counter is
                    // reset to match the empty box.
                    contentEdit.setText("");
                    phoneEdit.setText("");
                    wordCount.setText("0/200");
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (successDialog == null) {
                        successDialog = SubmitSuccessDialog.newInstance();
                    }
                    successDialog.setAnimStyle(R.style.DialogSuccessScale).setOutCancel(false).show(getSupportFragmentManager());
                    // The success dialog ignores outside touches, so it stays for three seconds
                    // until this delayed call closes it.
                    handler.postDelayed(this::dismissSuccessDialog, 3000);
                }

                private void dismissSuccessDialog() {
                    if (successDialog != null) {
                        successDialog.dismiss();
                    }
                }
            });
        }
    }

    private void closePage() {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //removeCallbacksAndMessages
        if (handler != null) {
            // Removing every pending callback stops the delayed dismissal from touching the dialog
            // after the activity is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
