package com.welsalia.common

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import java.security.MessageDigest

/**
 * Base Application of the maker's common library: it tells the backend which build of the app is asking
 * (feedback carries the signing certificate's SHA-1 and the version code).
 */
open class AhzyApplication : Application() {

    /** SHA-1 of the app's signing certificate as upper-case hex, or "" when the package has none. */
    fun getPacketSha(): String {
        @Suppress("DEPRECATION")
        val signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
        val cert = signatures?.firstOrNull() ?: return ""
        // %02X writes two hex digits per byte, negative bytes too (-1 gives FF), so the 20-byte
        // digest becomes 40 characters.
        return MessageDigest.getInstance("SHA-1").digest(cert.toByteArray()).joinToString("") { "%02X".format(it) }
    }

    fun getVersionCode(): Int {
        val info = packageManager.getPackageInfo(packageName, 0)
        @Suppress("DEPRECATION")
        return if (Build.VERSION.SDK_INT >= 28) info.longVersionCode.toInt() else info.versionCode
    }
}
