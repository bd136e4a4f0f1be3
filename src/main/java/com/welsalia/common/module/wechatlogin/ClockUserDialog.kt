/*
 * Shows a full-size, bottom-aligned dialog asking the user to accept the user agreement and
 * privacy policy. show configures a BindDialog and hands binding work to setupContent, which
 * builds the agreement text and wires the two buttons. Each button dismisses the dialog and then
 * calls its optional callback.
 */
package com.welsalia.common.module.wechatlogin

import android.app.Dialog
import android.text.method.LinkMovementMethod
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.ralveza.vcs.app.R
import com.rainy.dialog.BindDialog
import com.welsalia.common.databinding.DialogClockUserBinding
import com.welsalia.common.module.policy.PrivacyPolicyDialog
import com.welsalia.common.util.ChannelUtil

class ClockUserDialog {

    /**
     * Runs from the view binder with the dialog that BindDialog passes in; the dialog may be null,
     * in which case the buttons run their callbacks without dismissing anything.
     */
    private fun setupContent(
        binding: DialogClockUserBinding,
        dialog: Dialog?,
        context: FragmentActivity,
        cancel: (() -> Unit)?,
        agree: (() -> Unit)?
    ) {
        // LinkMovementMethod is what lets clickable spans in a TextView react to taps.
        binding.tvUser.movementMethod = LinkMovementMethod.getInstance()
        // The text is cleared first so that binding again does not repeat the appended parts.
        binding.tvUser.text = ""
        binding.tvUser.append("请阅读并同意")
        binding.tvUser.append(PrivacyPolicyDialog.generateSpan(context, "《用户协议》", ChannelUtil.getUserUrl(context)))
        binding.tvUser.append("和")
        binding.tvUser.append(PrivacyPolicyDialog.generateSpan(context, "《隐私政策》", ChannelUtil.getPrivacyUrl(context)))

        // tvRefresh is the decline action: it dismisses the dialog and then calls cancel.
        binding.tvRefresh.setOnClickListener {
            dialog?.dismiss()
            cancel?.invoke()
        }

        binding.tvAgree.setOnClickListener {
            dialog?.dismiss()
            agree?.invoke()
        }
    }

    fun show(
        context: FragmentActivity,
        cancel: (() -> Unit)? = null,
        agree: (() -> Unit)? = null,
    ) {
        BindDialog<DialogClockUserBinding>().apply {
            setLayout(R.layout.dialog_clock_user)

            setViewBinder { binding, dialog ->
                setupContent(
                    binding = binding,
                    dialog = dialog,
                    context = context,
                    cancel = cancel,
                    agree = agree,
                )
            }

            // Back press and outside touches cannot close the dialog, so one of the two buttons
            // must be used.
            setBackCancelable(false)
            setCanceledOnTouchOutside(false)
            setGravity(Gravity.BOTTOM)
            applyStyle()
            // Width and height ratios of 1 make the dialog fill the screen, dimmed behind by 0.2.
            setWidthRatio(1f)
            setHeightRatio(1f)
            setDimAmount(0.2f)
        }.show(context)
    }
}
