/*
 * Login screen built on AhzyLoginActivity. Its companion helpers launch the screen with a request
 * code and the allowed login channels, passed as enum names under "login_channel_list". initView
 * binds the page and the view model to the layout. getUserTextView hands the base class the
 * layout's tvUser view.
 */
package com.ralveza.vcs.app.module.login

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.welsalia.base.util.IntentStarter
import com.welsalia.common.data.bean.LoginChannel
import com.welsalia.common.module.wechatlogin.AhzyLoginActivity
import com.ralveza.vcs.app.databinding.ActivityUserLoginBinding

class UserLoginActivity : AhzyLoginActivity<ActivityUserLoginBinding>() {
    companion object {

        const val REQUEST_CODE_USER_LOGIN = 11101
        /**
         * Both start helpers launch with this code, so callers match the returned result against
         * it.
         */
        const val REQUEST_CODE_CHANNEL_LOGIN = 1102

        /** 有回调的登录 */
        fun startLogin(any: Any, loginTypeList: List<LoginChannel> = listOf(
            LoginChannel.WECHAT,
            LoginChannel.QQ
        )
        ) {
            // An empty list throws before anything is launched, so the screen never opens without
            // a channel.
            if (loginTypeList.isEmpty()) {
                throw Exception("loginTypeList must not empty")
            }
            IntentStarter
                .from(any)
                .requestCode(REQUEST_CODE_CHANNEL_LOGIN)
                .putExtra("login_channel_list", loginTypeList.map { it.name })
                .start(UserLoginActivity::class.java)
        }

        /** 有回调的登录 */
        fun startLoginInNewTask(any: Any, loginTypeList: List<LoginChannel> = listOf(
            LoginChannel.WECHAT,
            LoginChannel.QQ
        )
        ) {
            if (loginTypeList.isEmpty()) {
                throw Exception("loginTypeList must not empty")
            }
            IntentStarter
                .from(any)
                .requestCode(REQUEST_CODE_CHANNEL_LOGIN)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("login_channel_list", loginTypeList.map { it.name })
                .start(UserLoginActivity::class.java)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Base setup runs first; then the layout receives this page and the view model for its
        // bindings.
        super.initView(savedInstanceState)
        binding.page = this@UserLoginActivity
        binding.viewModel = viewModel
    }

    override fun getUserTextView(): TextView {
        return binding.tvUser
    }
}
