/*
 * Wraps AhzyLib calls for user info, goods lists, purchase results and new-user checks. Each call
 * runs as a fire-and-forget coroutine in GlobalScope and delivers its result through a
 * caller-supplied callback interface. Callers get no Job or return value, so results arrive
 * asynchronously on the coroutine's dispatcher, not on the calling thread. It also exposes the
 * splash class and registers Koin modules.
 */
package com.ralveza.vcs.app.util

import android.app.Activity
import android.content.Context
import com.welsalia.common.AhzyLib
import com.welsalia.common.data.bean.GoodInfo
import com.welsalia.common.data.bean.User
import com.welsalia.common.module.AhzySplashActivity
import com.ralveza.vcs.app.module.splash.SplashActivity
import com.welsalia.common.di.AhzyModule
import org.koin.core.context.loadKoinModules
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.HttpException

object VipManager {

    interface PurchaseCallback {
        fun onPurchaseChecked(result: Boolean)
    }

    interface GoodsListCallback {
        fun onGoodsLoaded(data: List<GoodInfo>)
    }

    interface UserCallback {
        fun onUserLoaded(user: User)
        fun onUnauthorized()
    }

    interface NewUserCallback {
        fun onNewUserChecked(isNewResult: Boolean)
    }

    /**
     * Returns SplashActivity as the splash type for callers that need a Class reference.
     */
    fun getSplashClass(): Class<out AhzySplashActivity> = SplashActivity::class.java

    fun initAds() {
        // Only registers the net and view-model modules with Koin, which must already have been
        // started for this call to succeed.
        loadKoinModules(
            listOf(
                AhzyModule.getNetModule(),
                AhzyModule.getViewModelModule()
            )
        )
    }

    fun refreshData() {
        GlobalScope.launch {
            AhzyLib.refresh()
        }
    }

    fun fetchUser(
        context: Context,
        callback: UserCallback
    ) {
        GlobalScope.launch {
            try {
                val currentUser = AhzyLib.queryUserInfo(context)
                callback.onUserLoaded(currentUser)
            } catch (e: Exception) {
                // Only HTTP 401 and 403 failures reach onUnauthorized. Any other exception is
                // swallowed, and neither callback fires.
                if (e is HttpException && (e.code() == 401 || e.code() == 403)) {
                    callback.onUnauthorized()
                }
            }
        }
    }

    fun fetchDurationGoods(
        groudId: String,
        callback: GoodsListCallback
    ) {
        GlobalScope.launch {
            // Same flow as fetchGoodsByGroup, but restricted to goods of the BUY_DURATION type;
            // exceptions here are not caught.
            val currentGoodsList = AhzyLib.getGoodListByType(groudId, "BUY_DURATION")
            callback.onGoodsLoaded(currentGoodsList)
        }
    }

    fun fetchGoodsByGroup(
        groudId: String,
        callback: GoodsListCallback
    ) {
        GlobalScope.launch {
            val currentGoodsList = AhzyLib.getGoodList(groudId)
            callback.onGoodsLoaded(currentGoodsList)
        }
    }

    fun checkPurchase(
        goodInfo: GoodInfo,
        recordId: Long,
        callBack: PurchaseCallback
    ) {
        GlobalScope.launch {
            // The Boolean AhzyLib returns for this good and record id is passed straight to
            // onPurchaseChecked.
            val queryListener = AhzyLib.querySignResult(goodInfo, recordId)
            callBack.onPurchaseChecked(queryListener)
        }
    }

    fun checkNewUser(callback: NewUserCallback) {
        GlobalScope.launch {
            val isNewUser = AhzyLib.checkNewUser()
            callback.onNewUserChecked(isNewUser)
        }
    }

    /**
     * alwaysShowDialog defaults to false and is forwarded unchanged to AhzyLib.login().
     */
    fun requestLogin(activity: Activity, alwaysShowDialog: Boolean = false) {
        // The coroutine holds the activity reference until login returns.
        GlobalScope.launch {
            AhzyLib.login(activity, alwaysShowDialog)
        }
    }
}
