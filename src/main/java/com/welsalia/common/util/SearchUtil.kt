/*
 * Opens a search web page when the ad configuration allows it. gotoSearchWeb asks getUrl for the
 * URL of the ad extra whose source is search_ad_platform. That URL is returned only when the
 * matching ad operation is switched on for the app's current status. The query text is then
 * substituted into the URL, and a web view activity is started with it. Missing configuration, a
 * disabled switch or a failed launch all end silently, the last one only logged.
 */
package com.welsalia.common.util

import android.text.TextUtils
import com.welsalia.common.data.bean.AdOptionInfo
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import timber.log.Timber

class SearchUtil {

    companion object {
        private const val SEARCH_AD_PLATFORM: String = "search_ad_platform"
        private const val SEARCH_TXT: String = "{searchTxt}"
    }

    /**
     * any must be a Fragment or a Context; anything else fails the cast and is caught below like
     * any other launch error.
     */
    fun gotoSearchWeb(any: Any, info: String, title: String = "搜索") {
        var url = getUrl()
        if (url == null || url.isEmpty()) return

        val appendUrl = appendSearch(url, info)
        Timber.i("append url:$appendUrl")

        // Can only be empty when url is exactly the placeholder and info is empty.
        if (TextUtils.isEmpty(appendUrl)) return
        try {
            // The page is the app's WebViewActivity (extras title, link).
            val context = if (any is Fragment) any.requireContext() else any as Context
            val intent = Intent().setClassName(context, "com.ralveza.vcs.app.module.old.WebViewActivity")
                .putExtra("title", title).putExtra("link", appendUrl)
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // throws, so application or service contexts get the flag.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Throwable) {
            Timber.e("start failed:$e")
        }
    }

    /**
     * Replaces every placeholder with info as given, without URL encoding: a/q={searchTxt} with
     * info cat becomes a/q=cat.
     */
    private fun appendSearch(url: String, info: String): String {
        if (url.contains(SEARCH_TXT)) {
            return url.replace(SEARCH_TXT, info)
        }
        return url
    }

    private fun getUrl(): String? {
        val info = AdOptionUtil.mAdOptionInfo
        var enable = false
        if (info == null) return null

        val appStatus = info.appStatus
        Timber.i("appStatus:$appStatus")

        // AUDITING reads the audit switch and ONLINE the online switch; any other status leaves
        // enable false, so no URL is returned.
        if ("AUDITING" == appStatus) enable = isEnable(info, false)
        else if ("ONLINE" == appStatus) enable = isEnable(info, true)
        if (!enable) return null

        return info.adExtraVos.firstOrNull {
            it.adSource == SEARCH_AD_PLATFORM
        }?.adUrl
    }

    private fun isEnable(
        option: AdOptionInfo,
        isOnline: Boolean = true,
    ): Boolean {
        val searchOp = option.adOpList
            .stream()
            .filter {
                TextUtils.equals(
                    it.operation,
                    SEARCH_AD_PLATFORM
                )
            }
            .findFirst()
            .orElse(null) ?: return false

        val result = if (isOnline) searchOp.onlineStatus else searchOp.auditStatus

        // Only the exact string "1" enables the search; null or any other value disables it.
        return TextUtils.equals("1", result)
    }
}
