package com.welsalia.common.module.wechatlogin

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welsalia.base.util.IntentStarter
import com.welsalia.common.data.bean.LoginChannel

/**
 * The library's login entry: it opens the app's login screen (the AhzyLoginActivity of the manifest) with the
 * same extras and ends with that screen's result, so a caller that started it for a result gets RESULT_OK
 * after a login that went through.
 */
class WeChatLoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the login screen has already been started; starting it again would stack a
        // second one.
        if (savedInstanceState != null) return
        val cls = AhzyLoginActivity.loginActivityClass(this)
        // With no login screen declared it ends at once with the default result, RESULT_CANCELED.
        if (cls == null) {
            finish()
            return
        }
        // The extras pass through unchanged, so "login_channel_list" reaches the login screen's
        // model.
        @Suppress("DEPRECATION")
        startActivityForResult(Intent(this, cls).putExtras(intent.extras ?: Bundle()), REQUEST_LOGIN)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LOGIN) {
            // The login screen's result code and data become this activity's own, for whoever
            // started it.
            setResult(resultCode, data)
            finish()
        }
    }

    companion object {
        private const val REQUEST_LOGIN = 1102

        /** Opens the login; [loginChannels] null = the login screen's own channels. */
        @JvmStatic
        fun start(any: Any, loginChannels: List<LoginChannel>? = null) {
            IntentStarter.from(any)
                .putExtra("login_channel_list", loginChannels?.map { it.name })
                .start(WeChatLoginActivity::class.java)
        }
    }
}
