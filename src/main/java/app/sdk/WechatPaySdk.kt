package app.sdk

import android.content.Context
import com.welsalia.common.data.bean.WxPayBean
import com.welsalia.common.data.bean.WxTokenBean
import com.welsalia.common.data.bean.WxUserInfoBean

/**
 * Both pay and fetchWechatUserInfo report only through callbacks. The payload and errCode are
 * nullable, so check success before reading them.
 */
interface WechatPaySdk {
    /**
     * 初始化微信SDK
     */
    fun init(context: Context, appID: String, secret: String)

    /**
     * 发起微信支付
     * @param wxPayBean 支付参数bean
     * @param callback 支付结果回调 (success: Boolean, stateCode: Int, error: Throwable?)
     */
    fun pay(
        wxPayBean: WxPayBean, callback: (
            success: Boolean, stateCode: Int, error: Throwable?
        ) -> Unit
    )

    /**
     * 微信授权并获取用户信息
     * @param callback 回调 (success: Boolean, payload: Pair<WxTokenBean, WxUserInfoBean>?, errCode: Int?, error: Throwable?)
     */
    fun fetchWechatUserInfo(
        callback: (success: Boolean, payload: Pair<WxTokenBean, WxUserInfoBean>?, errCode: Int?, error: Throwable?) -> Unit
    )
}
