/*
 * Shows an agreement dialog whose body text holds two tappable ranges, each opening
 * WebViewActivity with a title and a link taken from ChannelUtil. convertView looks up the text
 * view, hands the agree and cancel buttons to the inherited clickListener, then builds the spans
 * in initSpannableText. initSpannableText reads agreementText, so it only works after convertView
 * has assigned that field.
 */
package com.ralveza.vcs.app.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welsalia.common.util.ChannelUtil;
import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.module.old.WebViewActivity;

public class AgreementDialog extends BaseDialog {

    /**
     * Null until convertView assigns it, and initSpannableText writes to it, so it is the shared
     * link between the two methods.
     */
    public TextView agreementText;

    public static AgreementDialog newInstance() {

        Bundle args = new Bundle();

        AgreementDialog fragment = new AgreementDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {

        agreementText = holder.getView(R.id.tv_show_agree_01);

        // Both buttons go to the inherited clickListener, and this class handles neither click
        // itself.
        holder.setOnClickListener(R.id.tv_btn_agree, clickListener);
        holder.setOnClickListener(R.id.tv_btn_cancel, clickListener);
        // This must come after agreementText is assigned above, or the span setup has no view to
        // write to.
        initSpannableText();

    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_agreement_layout;
    }

    public final void initSpannableText() {

        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        spanStr.append(getString(R.string.agreement_content_01));
        // The ranges 17–23 and 24–30 are fixed character offsets into the agreement_content_01
        // text, so that string must stay at least 30 characters long with the links at those
        // positions. SpannableStringBuilder rejects a range past the end of the text. With
        // SPAN_EXCLUSIVE_INCLUSIVE, text inserted at a span's end joins the span.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                // This opens the user agreement page titled "用户协议", with the link resolved per
                // channel by ChannelUtil.getUserUrl.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("link", ChannelUtil.getUserUrl(getContext()));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FC6DEF"));
                ds.setUnderlineText(false);
            }
        }, 17, 23, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        agreementText.setText(spanStr);

        // The second range opens the privacy policy page, titled "隐私政策", with a link from
        // ChannelUtil.getPrivacyUrl and its own fixed color.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("link", ChannelUtil.getPrivacyUrl(getContext()));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#F94EFF"));
                ds.setUnderlineText(false);
            }
        }, 24, 30, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the TextView does not deliver taps to ClickableSpan.onClick,
        // so both links would be inert.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // The view shows both spans only after this final setText, which runs once the second span
        // is in place.
        agreementText.setText(spanStr);
    }
}
