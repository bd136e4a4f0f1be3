package app.sdk

import android.content.Context

/**
 * 手机号登录SDK相关的通用定义（接口、回调、常量等）
 */
interface PhoneLoginSdk {
    /**
     * 初始化SDK
     */
    fun init(
        umengAutoPhoneLoginAppKey: String? = null, umengAutoPhoneLoginSecret: String? = null
    )

    /**
     * Results reach the caller only through the callback code, so compare it against these
     * constants rather than reading the token alone.
     */
    fun getPhoneLoginInfo(): String

    companion object Constants {
        const val CODE_SUCCESS = 200
        const val CODE_ERROR = 500
        /**
         * Lets a user cancel be told apart from a general failure.
         */
        const val CODE_CANCELLED = 501
    }

    /**
     * 启动SDK的一键登录流程
     * @param context 上下文
     * @param callback 登录结果回调 (code, token, message, result)
     * @param customUi 自定义UI构建器（可选）
     */
    fun getAutoPhoneLoginToken(
        context: Context,
        callback: (code: Int, token: String, message: String, result: String?) -> Unit,
        customUi: ((Any?) -> Unit)? = null
    )
}
