package com.welsalia.common

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.widget.Toast
import com.welsalia.common.common.AhzySpHelper
import com.welsalia.common.data.bean.GoodInfo
import com.welsalia.common.data.bean.UpdateInfo
import com.welsalia.common.data.bean.User
import com.welsalia.common.module.update.UpdateDialog
import com.welsalia.common.net.MainApi
import com.welsalia.common.util.ChannelUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

/**
 * Façade of the common library over its backend (MainApi) and its stored user (AhzySpHelper): the
 * signed-in user and the VIP state, goods, update check, logout.
 */
object AhzyLib {

    /** Look of the library's own pages: status bar colour (null = white) and dark status bar text. */
    class AhzyConfig(val stateBgColor: Int? = Color.WHITE, val stateIsDark: Boolean = true)

    private val ahzyConfig = AhzyConfig()

    /** Look of the update dialog: its layout, top image and confirm background (null = the library's own). */
    class UpdateDialogConfig(
        private val dialogLayoutRes: Int? = null,
        private val topImageRes: Int? = null,
        private val confirmBackgroundRes: Int? = null
    ) {
        fun getDialogLayoutRes(): Int? = dialogLayoutRes
        fun getTopImageRes(): Int? = topImageRes
        fun getConfirmBackgroundRes(): Int? = confirmBackgroundRes
    }

    private val updateDialogConfig = UpdateDialogConfig()

    @JvmStatic
    fun getUpdateDialogConfig(): UpdateDialogConfig = updateDialogConfig

    /**
     * Looked up on each call. Koin must be started with MainApi declared, or the lookup throws.
     */
    private fun mainApi(): MainApi = KoinJavaComponent.get(MainApi::class.java)

    @JvmStatic
    fun getAhzyConfig(): AhzyConfig = ahzyConfig

    /** The signed-in user, or null when nobody is signed in. */
    @JvmStatic
    fun getUserInfo(context: Context): User? = AhzySpHelper.getUser(context)

    /** VIP only with a signed-in user whose VIP state the server has set. */
    @JvmStatic
    fun userIsVip(context: Context): Boolean = getUserInfo(context)?.mStatus == true

    /** Asks the server for the signed-in user and stores the answer (a refused token throws HttpException). */
    suspend fun queryUserInfo(context: Context): User {
        val user = mainApi().getUserInfo()
        // The answer may carry no token; the stored one is kept so the session survives the
        // refresh.
        val token = user.token ?: AhzySpHelper.getUser(context)?.token
        val stored = user.copy(token = token)
        AhzySpHelper.setUser(context, stored)
        return stored
    }

    suspend fun getGoodList(groupId: String): List<GoodInfo> = mainApi().getGoodList(groupId)

    suspend fun getGoodListWithOutToken(groupId: String): List<GoodInfo> = mainApi().getGoodListWithOutToken(groupId)

    /** True when the server knows a newer version than this build. */
    suspend fun isNeedUpdate(): Boolean = newerVersion() != null

    /** The server's latest version when it is newer than this build, else null. */
    private suspend fun newerVersion(): UpdateInfo? {
        val app = KoinJavaComponent.get<android.app.Application>(android.app.Application::class.java)
        // An Application not based on AhzyApplication never reports an update.
        val ahzyApp = app as? AhzyApplication ?: return null
        // Any failure reads as "no newer version", so with alwaysShowDialog the up-to-date toast
        // also shows when the check failed.
        return try {
            val info = mainApi().queryUpdateInfo(ahzyApp.getPacketSha(), ChannelUtil.getUmengChannel(app))
            // Only a strictly higher version counts: server 12 over build 11 is newer, but 11 over
            // 11 is not.
            if (info.versionNum > ahzyApp.getVersionCode()) info else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Update check: a newer version opens the update dialog; with alwaysShowDialog "no newer version"
     * is told as well.
     */
    suspend fun checkAppUpdate(activity: Activity, alwaysShowDialog: Boolean) {
        val info = newerVersion()
        if (info != null || alwaysShowDialog) {
            // Toast and dialog need the main thread, and callers may run on any dispatcher.
            withContext(Dispatchers.Main) {
                if (info == null) {
                    Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show()
                } else if (!activity.isFinishing) {
                    // Skipped for a finishing activity, since a dialog window on it can fail with
                    // BadTokenException.
                    UpdateDialog(
                        activity, info.content, info.versionNum, info.forceUpdate,
                        !info.downloadUrl.isNullOrEmpty(), info.downloadUrl
                    ).show()
                }
            }
        }
    }

    /** Result of a renewal sign-up: the pay service is not part of this build, so it is never paid. */
    suspend fun querySignResult(goodInfo: GoodInfo, recordId: Long): Boolean = false

    /** Forgets the stored user and ends the session on the server. */
    suspend fun logout() {
        val app = KoinJavaComponent.get<android.app.Application>(android.app.Application::class.java)
        try {
            // The stored user is forgotten even when the server call fails; that failure still
            // reaches the caller.
            mainApi().logout()
        } finally {
            AhzySpHelper.logout(app)
        }
    }

    /** Reads the signed-in user from the server again; with nobody signed in nothing is asked. */
    suspend fun refresh() {
        val app = KoinJavaComponent.get<android.app.Application>(android.app.Application::class.java)
        // With nobody signed in, no request is made.
        if (getUserInfo(app) == null) return
        // A failed request leaves the stored user as it was and is not reported.
        try {
            queryUserInfo(app)
        } catch (e: Exception) {
        }
    }

    /** The goods of the group whose type is [type] (e.g. "BUY_DURATION"). */
    suspend fun getGoodListByType(groupId: String, type: String): List<GoodInfo> =
        getGoodList(groupId).filter { it.type == type }

    /** A new user: nobody has signed in on this device yet. */
    suspend fun checkNewUser(): Boolean {
        val app = KoinJavaComponent.get<android.app.Application>(android.app.Application::class.java)
        return getUserInfo(app) == null
    }

    /** Opens the login screen; with alwaysShowDialog it opens even when a user is signed in. */
    suspend fun login(activity: Activity, alwaysShowDialog: Boolean) {
        // Without alwaysShowDialog, a signed-in user sees nothing.
        if (!alwaysShowDialog && getUserInfo(activity) != null) return
        // The login screen is started on the main thread whatever the caller's dispatcher.
        withContext(Dispatchers.Main) {
            com.welsalia.common.module.wechatlogin.WeChatLoginActivity.start(activity)
        }
    }
}
