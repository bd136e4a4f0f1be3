/*
 * Shows a modal dialog asking the user to accept a user agreement and a privacy policy, whose
 * titles are tappable links opening in-app web pages. The constructor inflates the layout and
 * wires both buttons, so the dialog is ready to show once it is built. Agreeing runs the callback
 * and then dismisses. Disagreeing dismisses and finishes the Activity that was passed in.
 */
package com.welsalia.common.module.policy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ralveza.vcs.app.R;
import com.welsalia.common.util.ChannelUtil;

public class PrivacyPolicyDialog extends Dialog {

    /**
     * Held for building the link spans. The disagree listener instead captures the constructor's
     * Activity parameter, which shadows this field and allows finish().
     */
    private Context context;

    public PrivacyPolicyDialog(Activity context, final PrivacyPolicyInterface privacyPolicyInterface) {
        super(context, R.style.mydialog);
        this.context = context;
        setContentView(R.layout.dialog_privacy_policy_layout);
        // Outside taps will not close the dialog. The back key is not blocked here.
        setCanceledOnTouchOutside(false);

        TextView mMessageTv = findViewById(R.id.tv_message);
        initPrivacyTv(mMessageTv);

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it still sees the dialog as showing.
                privacyPolicyInterface.onPrivacyPolicy();
                PrivacyPolicyDialog.this.dismiss();
            }
        });

        findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyDialog.this.dismiss();
                context.finish();
            }
        });
    }

    private void initPrivacyTv(TextView mMessageTv) {
        mMessageTv.setLineSpacing(8, 1.0f);
        // Without LinkMovementMethod the ClickableSpan links would not receive taps.
        mMessageTv.setMovementMethod(LinkMovementMethod.getInstance());
        String s1 = "您点击“同意“即表示您已阅读并同意";
        // setText clears any layout text. The appends then build the message in order: lead-in,
        // agreement link, "以及", privacy link, closing statement.
        mMessageTv.setText(s1);
        mMessageTv.append(generateSpan(context, "《用户协议》", ChannelUtil.getUserUrl(context)));
        mMessageTv.append("以及");
        mMessageTv.append(generateSpan(context, "《隐私政策》", ChannelUtil.getPrivacyUrl(context)));
        String s2 = "我们依据最新的法律，向您说明该软件的隐私政策，特向您推送本提示。请您阅读并充分理解相关条款我们承诺： \n" +
                "保我们会严格按照《网络安全法》、《信息网络传播保护条例》等保护您的个人信息;如果未经您的授权．我们不会使用您的个人信息用于您未授权的其他途径或目的。";
        mMessageTv.append(s2);
    }

    /**
     * Builds a link-styled span over the whole of name that opens url in the app's WebViewActivity titled
     * with name.
     */
    public static SpannableString generateSpan(final Context context, final String name, final String url) {
        SpannableString spannableString = new SpannableString(name);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The target Activity is named by a class string, so a rename will not show at
                // compile time. It reads the "title" and "link" extras.
                context.startActivity(new Intent().setClassName(context, "com.ralveza.vcs.app.module.old.WebViewActivity")
                        .putExtra("title", name).putExtra("link", url));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                try {
                    // The link uses the theme's colorPrimary, or green if the theme has none. Any
                    // error is only printed, and the link may then keep its default colour and
                    // underline.
                    TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
                    int color = a.getColor(0, Color.GREEN);
                    ds.setColor(color);
                    a.recycle();
                    ds.setUnderlineText(false);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
