/*
 * Contract for a phone-number login plugin: one-tap login through autoPhoneLogin, or an SMS code
 * sent by sendPhoneCode and checked by phoneCodeLogin. Each reports through a callback whose code
 * is compared with the companion constants.
 */
package com.welsalia.common.plugin

import android.content.Context
import com.welsalia.common.AhzyApplication

interface IPhoneLoginPlugin {

    fun init(application: AhzyApplication, aliAppKey: String, aliAppSecret: String, umengAutoPhoneLoginAppKey: String? = null, umengAutoPhoneLoginSecret: String? = null, umengPhoneLoginSecret: String)

    fun autoPhoneLogin(context: Context, callback: (code: Int?, msg: String?, phone: String?) -> Unit): Any

    fun sendPhoneCode(smsTemplateCode: String, phone: String, callback: (code: Int?, msg: String?) -> Unit)

    fun phoneCodeLogin(phone: String, phoneCode: String, callback: (code: Int?, token: String?) -> Unit)

    companion object {
        const val CODE_SUCCESS = 200
        const val CODE_FAILURE_UNKNOWN = 500
        const val CODE_FAILURE_NOT_SUPPORT = 501
    }
}
