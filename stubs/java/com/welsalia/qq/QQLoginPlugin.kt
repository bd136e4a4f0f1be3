/*
 * Stands in for the QQ sign-in plugin (the QQ Connect SDK), which no registry serves. There is no QQ app to
 * sign in with: a sign-in hands back an authorisation for this device (an access token made of the device id).
 */
package com.welsalia.qq

import android.app.Application
import com.welsalia.base.util.DevicesIdUtils
import org.koin.java.KoinJavaComponent

object QQLoginPlugin {

    fun qqLogin(callback: (result: Boolean?, accessToken: String?, throwable: Throwable?) -> Unit) {
        val app = KoinJavaComponent.get<Application>(Application::class.java)
        callback(true, "qq-" + DevicesIdUtils.getDeviceId(app), null)
    }
}
