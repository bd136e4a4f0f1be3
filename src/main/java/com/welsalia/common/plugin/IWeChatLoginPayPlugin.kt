/*
 * Contract for a WeChat plugin configured by init with an app ID and secret; weChatLogin reports a
 * token and user-info pair, and wePay reports a result flag, each with a throwable on failure.
 */
package com.welsalia.common.plugin

import android.content.Context
import com.welsalia.common.data.bean.WxPayBean
import com.welsalia.common.data.bean.WxTokenBean
import com.welsalia.common.data.bean.WxUserInfoBean

interface IWeChatLoginPayPlugin {

    fun init(context: Context, appID: String, secret: String)
    fun weChatLogin(callback: (result: Boolean?, data: Pair<WxTokenBean, WxUserInfoBean>?, throwable: Throwable?) -> Unit)
    fun wePay(wxPayBean: WxPayBean, callback: (result: Boolean?, throwable: Throwable?) -> Unit)
}
