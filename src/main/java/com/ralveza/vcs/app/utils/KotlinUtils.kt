/*
 * Turns library calls into functions that return at once: each launches a coroutine on GlobalScope
 * and reports its result through one of the nested callback interfaces. Because launch gets no
 * dispatcher, callbacks run on a Dispatchers.Default worker thread rather than the caller's
 * thread, so UI code must switch threads itself. The launched jobs are neither returned nor tied
 * to a lifecycle, so nothing here can cancel them.
 */
package com.ralveza.vcs.app.utils

import android.app.Activity
import android.content.Context
import com.welsalia.common.AhzyLib
import com.welsalia.common.data.bean.GoodInfo
import com.welsalia.common.data.bean.User
import com.welsalia.common.di.AhzyModule
import com.welsalia.common.module.AhzySplashActivity
import com.ralveza.vcs.app.module.splash.SplashActivity
import kotlinx.coroutines.GlobalScope
import org.koin.core.context.loadKoinModules
import kotlinx.coroutines.launch
import retrofit2.HttpException

object KotlinUtils {

    fun checkAppUpdate(activity: Activity, alwaysShowDialog: Boolean) {
        GlobalScope.launch {
            AhzyLib.checkAppUpdate(activity, alwaysShowDialog)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getSplashActivityClass(): Class<AhzySplashActivity> {
        // Generic types are erased, so this cast performs no runtime check and only retypes
        // SplashActivity's class object.
        return SplashActivity::class.java as Class<AhzySplashActivity>
    }

    /**
     * The callback fires only if the fetch returns normally, and it gets the list as returned,
     * which may be empty.
     */
    fun getGoodList(groudId: String, callback: GoodListCallback) {
        GlobalScope.launch {
            val data = AhzyLib.getGoodList(groudId)
            callback.onGoodListLoaded(data)
        }
    }

    /**
     * This differs from getGoodList only in calling AhzyLib.getGoodListWithOutToken instead of AhzyLib.getGoodList.
     */
    fun getGoodListWithOutToken(groudId: String, callback: GoodListCallback) {
        GlobalScope.launch {
            val data = AhzyLib.getGoodListWithOutToken(groudId)
            callback.onGoodListLoaded(data)
        }
    }

    fun initSdks() {
        // Loads the SDK's dependency modules
        loadKoinModules(
            listOf(
                AhzyModule.getViewModelModule(),
                AhzyModule.getNetModule(),
            )
        )
    }

    fun isNeedTipUpdate(callback: UpdateTipCallback) {
        GlobalScope.launch {
            callback.onUpdateTipResult(AhzyLib.isNeedUpdate())
        }
    }

    /**
     * Fire and forget: the caller gets no signal when logout finishes or fails.
     */
    fun logout() {
        GlobalScope.launch {
            AhzyLib.logout()
        }
    }

    fun querySignResult(goodInfo: GoodInfo, recordId: Long,callBack: SignResultCallback) {
        GlobalScope.launch {
            callBack.onSignResult(AhzyLib.querySignResult(goodInfo, recordId))
        }
    }

    fun queryUserInfo(context: Context,callback: UserInfoCallback) {
        GlobalScope.launch {
            // onUserInfo is called inside the try, so an exception thrown by the callback itself
            // is also caught below.
            try {
                val userInfo = AhzyLib.queryUserInfo(context)
                callback.onUserInfo(userInfo)
            } catch (e: Exception) {
                // Only HTTP 401 or 403 reaches onUnauthorized; any other exception, including
                // other HTTP codes, is swallowed and neither callback runs.
                if (e is HttpException && (e.code() == 401 || e.code() == 403)) {
                    callback.onUnauthorized()
                }
            }
        }
    }

    interface UpdateTipCallback {
        fun onUpdateTipResult(isNewResult: Boolean)
    }

    interface SignResultCallback {
        fun onSignResult(result: Boolean)
    }

    interface UserInfoCallback {
        fun onUserInfo(user: User)
        fun onUnauthorized()
    }

    interface GoodListCallback {
        fun onGoodListLoaded(data: List<GoodInfo>)
    }
}
