package com.welsalia.base.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

/** The device's id for the backend: ANDROID_ID, or an id made once and kept in the app's preferences. */
object DevicesIdUtils {

    private const val PREFS = "devices_id"
    private const val KEY_ID = "device_id"

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // The stored id is used only while ANDROID_ID is null or empty; once ANDROID_ID is
        // available, it takes over.
        if (!androidId.isNullOrEmpty()) return androidId
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Made on the first call without ANDROID_ID and reused afterwards.
        return prefs.getString(KEY_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_ID, it).apply()
        }
    }
}
