package app.sdk

import android.content.Context

/**
 * The outcome arrives only through the two callbacks; the suspend call itself returns nothing
 * either way.
 */
interface WechatLoginSdk {
    /**
     * 启动微信授权登录流程
     *
     * @param context 上下文
     * @param successCallback 成功回调，登录成功后执行
     * @param failCallback 失败回调，失败时携带错误信息
     */
    suspend fun authorizeWechat(
        context: Context,
        successCallback: () -> Unit,
        failCallback: (error: Throwable) -> Unit
    )

    /**
     * 初始化微信登录SDK
     *
     * @param wechatAppId 微信应用AppId
     * @param wechatCorpId 微信CorpId
     * @param wechatScopeIdSecret 微信权限范围Secret
     */
    fun init(
        wechatAppId: String, wechatCorpId: String, wechatScopeIdSecret: String
    )
}
