/*
 * Declares a stats reporting contract. It is set up with an Application and a base URL, and its
 * suspend calls then send pending, ad-income and user-action data. The companion holds string
 * constants for event names, extra-map keys and login types.
 */
package app.sdk

import android.app.Application
import com.welsalia.common.data.bean.StoreAdvertisingAdIncome
import com.welsalia.common.data.bean.StoreAdvertisingEventOp

interface StatsReporter {
    fun init(application: Application, baseUrl: String)
    fun setReportInterval(gapMillis: Long)
    suspend fun uploadPending()
    suspend fun uploadAdIncome(storeAdvertisingAdIncome: StoreAdvertisingAdIncome)
    /**
     * Because extra defaults to null, a caller can report just the action type.
     */
    suspend fun storeAdvertisingUserActionUpload(type: String, extra: Map<String, Any?>? = null)
    /**
     * This call does not suspend, so it returns the list for the given cvType directly.
     */
    fun getEventOps(cvType: String): List<StoreAdvertisingEventOp>

    // ------------------------------
    // Stats common definitions
    // ------------------------------
    companion object EventConstants {
        const val EVENT_ACTIVATION = "ACTIVATION"        // 激活应用

        const val EVENT_REGISTER = "REGISTER"                // 注册
        const val EVENT_PAY = "PAY"                          // 付费
        const val EVENT_AD_UP = "AD_UP"

        // LTV related events
        const val EVENT_AD_LTV = "AD_LTV"                    // 广告LTV
        const val EVENT_PAY_LTV = "PAY_LTV"                  // 付费LTV
        const val EVENT_TOTAL_LTV = "TOTAL_LTV"              // 总LTV

        // Common keys
        const val KEY_LOGIN_TYPE = "loginType"
        // Key values are lower camel case, while event and login-type values are upper case.
        const val KEY_PAY_AMOUNT = "payAmount"
        const val KEY_NUM = "num"

        // Login types
        const val LOGIN_QQ = "QQ"
        const val LOGIN_WECHAT = "WECHAT"
        const val LOGIN_PHONE = "PHONE"
        const val KEY_DEVICE_NUM = "DEVICE_NUM"
    }
}
