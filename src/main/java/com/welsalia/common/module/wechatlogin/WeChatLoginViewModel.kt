/*
 * Backs the login page: the page binds to the LiveData fields and calls onLoginChannelClick, which
 * needs the agreement ticked before it starts a coroutine on the view model's own main-thread
 * scope. In that coroutine, authorise suspends until the channel's plugin calls back, the plugin's
 * token goes to the login endpoint, and the server's token is stored as the user before
 * onLoginSuccess runs. Clearing the view model cancels the scope, so a login still in flight is
 * dropped.
 */
package com.welsalia.common.module.wechatlogin

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.welsalia.common.AhzyApplication
import com.welsalia.common.AhzyLib
import com.welsalia.common.common.AhzySpHelper
import com.welsalia.common.data.bean.LoginChannel
import com.welsalia.common.data.bean.LoginReq
import com.welsalia.common.data.bean.User
import com.welsalia.common.module.base.AhzyViewModel
import com.welsalia.common.net.MainApi
import com.welsalia.qq.QQLoginPlugin
import com.welsalia.wechat.WeChatLoginPayPlugin
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import android.provider.Settings
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Login page model: app name and icon, the agreement tick, the login channels from the Intent
 * ("login_channel_list"). A channel click asks that channel's sign-in plugin for this device's authorisation,
 * sends it to the server's login endpoint as the code and is signed in only when the server answers with a token.
 */
class WeChatLoginViewModel(val app: Application, val bundle: Bundle?) : AhzyViewModel(app) {

    val oAppName = MutableLiveData(app.applicationInfo.loadLabel(app.packageManager).toString())
    val oAppIcon = MutableLiveData(app.applicationInfo.icon)
    val oIsAgree = MutableLiveData(false)
    /**
     * Names in the extra that match no LoginChannel are dropped, so ["QQ", "X"] gives [QQ]; the
     * WECHAT, QQ default applies only when the extra is missing, and an empty extra list gives no
     * channels.
     */
    val oLoginChannelList: List<LoginChannel> =
        bundle?.getStringArrayList("login_channel_list")?.mapNotNull { name -> LoginChannel.values().firstOrNull { it.name == name } }
            ?: listOf(LoginChannel.WECHAT, LoginChannel.QQ)

    private val scope = MainScope()

    /** Set by the page: called once a login has gone through. */
    var onLoginSuccess: (() -> Unit)? = null

    fun onClickAgree(view: View) {
        // A null value counts as not agreed, so each click flips between true and false, starting
        // from true.
        oIsAgree.value = oIsAgree.value != true
    }

    fun onLoginChannelClick(channel: LoginChannel) {
        if (oIsAgree.value != true) {
            Toast.makeText(app, "请先阅读并同意用户协议和隐私政策", Toast.LENGTH_SHORT).show()
            return
        }
        scope.launch {
            // A failed authorisation, a failed request and a missing token all end in the same
            // toast, and onLoginSuccess is then not called.
            try {
                val api = org.koin.java.KoinJavaComponent.get<MainApi>(MainApi::class.java)
                val resp = api.login(
                    LoginReq(
                        channel = channel.name,
                        code = authorise(channel),
                        packetSha = (app as? AhzyApplication)?.getPacketSha() ?: "",
                        deviceNum = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
                    )
                )
                val token = resp.token
                // A null or empty token is rejected before anything is stored, so no user is saved
                // without a token.
                if (token.isNullOrEmpty()) throw IllegalStateException("no token")
                AhzySpHelper.setUser(app, User(token = token))
                // Runs only after the token is stored; its result is not used here.
                AhzyLib.queryUserInfo(app)
                onLoginSuccess?.invoke()
            } catch (e: Exception) {
                Toast.makeText(app, "登录失败，请稍后再试", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** The access token the sign-in plugin of [channel] hands back for this device. */
    private suspend fun authorise(channel: LoginChannel): String = suspendCancellableCoroutine { cont ->
        val done = { token: String?, throwable: Throwable? ->
            if (!token.isNullOrEmpty()) cont.resume(token)
            else cont.resumeWithException(throwable ?: IllegalStateException("no ${channel.name} authorisation"))
        }
        // When the plugin reports anything other than true, the token is null and the coroutine
        // fails with the plugin's throwable, or with a generated "no <channel> authorisation"
        // error when there is none.
        when (channel) {
            LoginChannel.WECHAT -> WeChatLoginPayPlugin.weChatLogin { result, data, throwable ->
                done(if (result == true) data?.first?.accessToken else null, throwable)
            }
            LoginChannel.QQ -> QQLoginPlugin.qqLogin { result, accessToken, throwable ->
                done(if (result == true) accessToken else null, throwable)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }

    companion object {
        @JvmStatic
        fun setAgreeState(view: ImageView, agree: Boolean) {
            // The selected state of the image shows the agreement tick.
            view.isSelected = agree
        }
    }
}
