package com.welsalia.common.module.wechatlogin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.text.method.LinkMovementMethod
import androidx.viewbinding.ViewBinding
import com.welsalia.base.arch.BaseVMActivity
import com.welsalia.common.AhzyLib
import com.welsalia.common.data.bean.LoginChannel
import com.welsalia.common.module.policy.PrivacyPolicyDialog
import com.welsalia.common.util.ChannelUtil
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Base of the app's login screen (binding VB): the login model [WeChatLoginViewModel] reads the channels
 * from the Intent ("login_channel_list"). A login that went through ends the screen with RESULT_OK;
 * back ends it with RESULT_CANCELED.
 */
abstract class AhzyLoginActivity<VB : ViewBinding> : BaseVMActivity<VB, WeChatLoginViewModel>() {

    /**
     * The Intent's extras become the model's bundle; without "login_channel_list" in them the
     * model falls back to WeChat and QQ.
     */
    override val viewModel by viewModel<WeChatLoginViewModel> { parametersOf(intent.extras) }

    /** The text with the user agreement and privacy policy. */
    abstract fun getUserTextView(): TextView

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Set here rather than in the model, since only the screen can set its own result and
        // finish.
        viewModel.onLoginSuccess = {
            setResult(Activity.RESULT_OK)
            finish()
        }
        getUserTextView().apply {
            // Set on the view that receives the spans appended below, so taps on them are passed
            // on.
            movementMethod = LinkMovementMethod.getInstance()
            // Replaces any earlier text; the two agreement spans and the joining word follow in
            // this order.
            text = "我已阅读并同意"
            append(PrivacyPolicyDialog.generateSpan(this@AhzyLoginActivity, "《用户协议》", ChannelUtil.getUserUrl(this@AhzyLoginActivity)))
            append("和")
            append(PrivacyPolicyDialog.generateSpan(this@AhzyLoginActivity, "《隐私政策》", ChannelUtil.getPrivacyUrl(this@AhzyLoginActivity)))
        }
    }

    /**
     * Open for subclasses; an override that skips setResult leaves the caller with the default
     * result.
     */
    open fun onClickBack(view: View) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {

        /**
         * Opens the app's login screen (the activity of this package that extends AhzyLoginActivity) through
         * [observer]; [onSuccess] runs once the screen ended with a signed-in user. [loginChannels] null = the
         * screen's own channels.
         */
        fun start(
            observer: LoginResultLauncherLifecycleObserver,
            context: Context,
            loginChannels: List<LoginChannel>?,
            onSuccess: () -> Unit
        ) {
            // Throws instead of returning quietly, because otherwise onSuccess could never run and
            // nothing would show why.
            val cls = loginActivityClass(context) ?: throw IllegalStateException("no login activity in the manifest")
            val intent = Intent(context, cls)
            // The extra is left out rather than sent empty. An empty list would reach the model as
            // no channels at all, while a missing extra gives its defaults.
            if (loginChannels != null) {
                intent.putStringArrayListExtra("login_channel_list", ArrayList(loginChannels.map { it.name }))
            }
            // Needs stored user info as well as RESULT_OK, so a screen that ends OK without a
            // signed-in user does not count as a login.
            observer.launch(intent) { result ->
                if (result.resultCode == Activity.RESULT_OK && AhzyLib.getUserInfo(context) != null) {
                    onSuccess()
                }
            }
        }

        /** The activity declared in the manifest that extends AhzyLoginActivity, or null. */
        @JvmStatic
        fun loginActivityClass(context: Context): Class<out Activity>? {
            // GET_ACTIVITIES lists only this package's declared activities; activities is null
            // when there are none.
            @Suppress("DEPRECATION")
            val activities = context.packageManager
                .getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES).activities ?: return null
            for (info in activities) {
                // A declared class this process cannot load is skipped instead of failing the
                // lookup.
                val cls = try {
                    Class.forName(info.name)
                } catch (e: ClassNotFoundException) {
                    continue
                }
                // The first match in manifest order wins; a second subclass is never returned.
                if (AhzyLoginActivity::class.java.isAssignableFrom(cls)) {
                    @Suppress("UNCHECKED_CAST")
                    return cls as Class<out Activity>
                }
            }
            return null
        }
    }
}
