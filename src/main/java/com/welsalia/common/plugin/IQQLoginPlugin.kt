package com.welsalia.common.plugin

/** The QQ sign-in plugin: this device's QQ authorisation (its access token), or why there is none. */
interface IQQLoginPlugin {

    fun qqLogin(callback: (result: Boolean?, accessToken: String?, throwable: Throwable?) -> Unit)
}
