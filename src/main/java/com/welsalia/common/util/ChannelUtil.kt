package com.welsalia.common.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * Channel of this build and the addresses of the user agreement and the privacy policy.
 */
object ChannelUtil {

    /** User agreement page (the address of AppConstants.AGREEMENT_URL). */
    const val USER_AGREEMENT_URL = "http://docs.example:8080/#/news/members_agreement/oppo/445"

    /** Privacy policy page, on the same documents host. */
    const val PRIVACY_URL = "http://docs.example:8080/#/news/privacy_policy/oppo/445"

    /** The channel written into the manifest's UMENG_CHANNEL meta-data, or "" when there is none. */
    @JvmStatic
    fun getUmengChannel(context: Context): String {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // Read as an Object and turned into text, so a channel the manifest holds as a number
            // still comes back as text.
            info.metaData?.get("UMENG_CHANNEL")?.toString() ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * context is not used; every build gets the same address.
     */
    @JvmStatic
    fun getUserUrl(context: Context?): String = USER_AGREEMENT_URL

    @JvmStatic
    fun getPrivacyUrl(context: Context?): String = PRIVACY_URL
}
