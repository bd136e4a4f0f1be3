/*
 * Stands in for the WeChat login/pay plugin (the maker's wrapper of the WeChat OpenSDK), which no registry
 * serves. There is no WeChat app to sign in or pay with: a sign-in hands back an authorisation for this device
 * (an access token made of the device id), and a payment answers "unpaid".
 * Only a test's own call to answerNextPayPaid() makes the next payment answer "paid"; whether the user is
 * VIP is still the server's answer.
 */
package com.welsalia.wechat

import android.app.Application
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.welsalia.base.util.DevicesIdUtils
import com.welsalia.common.data.bean.WxPayBean
import com.welsalia.common.data.bean.WxTokenBean
import com.welsalia.common.data.bean.WxUserInfoBean
import com.welsalia.common.plugin.IWeChatLoginPayPlugin
import org.koin.java.KoinJavaComponent

object WeChatLoginPayPlugin : IWeChatLoginPayPlugin {

    @Volatile
    private var nextPayPaid = false

    /** For tests: the next [wePay] answers paid. Nothing in the app calls it. */
    @VisibleForTesting
    @JvmStatic
    fun answerNextPayPaid() {
        nextPayPaid = true
    }

    override fun init(context: Context, appID: String, secret: String) {}

    override fun weChatLogin(callback: (result: Boolean?, data: Pair<WxTokenBean, WxUserInfoBean>?, throwable: Throwable?) -> Unit) {
        val app = KoinJavaComponent.get<Application>(Application::class.java)
        callback(true, Pair(WxTokenBean("wx-" + DevicesIdUtils.getDeviceId(app)), WxUserInfoBean()), null)
    }

    override fun wePay(wxPayBean: WxPayBean, callback: (result: Boolean?, throwable: Throwable?) -> Unit) {
        val paid = nextPayPaid
        nextPayPaid = false
        callback(paid, if (paid) null else IllegalStateException("unpaid"))
    }
}
