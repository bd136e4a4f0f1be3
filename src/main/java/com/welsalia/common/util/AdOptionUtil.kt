package com.welsalia.common.util

import android.annotation.SuppressLint
import android.app.Application
import android.provider.Settings
import android.text.TextUtils
import com.welsalia.common.AhzyApplication
import com.welsalia.common.data.bean.AdOptionInfo
import com.welsalia.common.net.MainApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent
import timber.log.Timber

/**
 * The server's ad-op settings (MainApi.getAdOptionInfo), loaded once and cached. A switch is on when the
 * settings name its operation and its status for the app's state is "1": onlineStatus while the app is
 * ONLINE, auditStatus while it is AUDITING (the rule SearchUtil applies). Until the settings are loaded every
 * switch is off.
 */
object AdOptionUtil {

    /**
     * Only loadAdOptionInfo writes it; everything else reads it.
     */
    @JvmStatic
    var mAdOptionInfo: AdOptionInfo? = null
        private set

    private var loading: Job? = null

    /** Loads the settings from the server (once; a failed load may be retried) and caches them. */
    suspend fun loadAdOptionInfo(app: Application): AdOptionInfo? {
        // Once loaded, the settings are kept and no later call asks the server again.
        mAdOptionInfo?.let { return it }
        // Any failure is logged and yields null, so the cache stays empty and a later call
        // retries.
        val info = try {
            withContext(Dispatchers.IO) {
                val mainApi = KoinJavaComponent.get<MainApi>(MainApi::class.java)
                mainApi.getAdOptionInfo(
                    (app as? AhzyApplication)?.getPacketSha() ?: "",
                    (app as? AhzyApplication)?.getVersionCode() ?: 0,
                    ChannelUtil.getUmengChannel(app),
                    deviceNum(app),
                    System.currentTimeMillis()
                )
            }
        } catch (e: Exception) {
            Timber.e("ad-op settings not loaded: $e")
            null
        }
        // A failed load never clears settings loaded earlier.
        if (info != null) mAdOptionInfo = info
        return mAdOptionInfo
    }

    /** Starts loading in the background unless the settings are there or on their way. */
    @JvmStatic
    fun load(app: Application) {
        // Skipped while a load is running, so repeated calls don't pile up requests.
        if (mAdOptionInfo != null || loading?.isActive == true) return
        // Starts on Main, so the cache is written on the main thread; the request itself runs on
        // IO.
        loading = GlobalScope.launch(Dispatchers.Main) { loadAdOptionInfo(app) }
    }

    @JvmStatic
    fun isAdEnabled(operation: String): Boolean {
        val info = mAdOptionInfo ?: return false
        // Only the first entry with that operation is used.
        val op = info.adOpList?.firstOrNull { TextUtils.equals(it.operation, operation) } ?: return false
        // Any other appStatus, null included, turns every switch off.
        val status = when (info.appStatus) {
            "ONLINE" -> op.onlineStatus
            "AUDITING" -> op.auditStatus
            else -> return false
        }
        // Only the exact string "1" is on; null or any other value is off.
        return TextUtils.equals("1", status)
    }

    /** The extra value (adUrl) the settings give for [source] (matched on adSource, as SearchUtil does); "" if none. */
    fun extraValue(source: String): String =
        mAdOptionInfo?.adExtraVos?.firstOrNull { TextUtils.equals(it.adSource, source) }?.adUrl ?: ""

    @SuppressLint("HardwareIds")
    private fun deviceNum(app: Application): String =
        Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
