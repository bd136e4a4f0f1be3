package com.welsalia.common.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import installer.ApkInstaller
import okhttp3.ResponseBody
import java.io.File

/** The update dialog's steps: install permission, whether this system can take the APK, download, store page. */
object UpdateUtil {

    /**
     * Android 8+: installing needs the user's leave for this app. Without it the settings page is opened
     * and true is returned (the update waits for the user); otherwise false.
     */
    fun needsInstallPermission(activity: Context): Boolean {
        // Below Android 8 there is no per-app install permission, so the update doesn't wait.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        if (activity.packageManager.canRequestPackageInstalls()) return false
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.packageName))
        // NEW_TASK because the argument may be any Context, not only an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // With no settings page to open it returns false, and the update goes on without waiting.
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            return false
        }
        return true
    }

    /**
     * Android 7+ hands the APK to the installer only through the app's FileProvider; where none is declared
     * the download page is opened instead and true is returned.
     */
    fun isBlockedByVersion(activity: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return false
        // The FileProvider is looked up by its authority; without it, Android 7+ can't pass the
        // APK as a content Uri.
        if (activity.packageManager.resolveContentProvider(ApkInstaller.authority(activity), 0) != null) return false
        openDownloadPage(activity)
        return true
    }

    /** The app's page in the store the device has (market://), else nothing opens. */
    fun openDownloadPage(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Writes the body to apkPath (through a .tmp file, so a broken download leaves no APK behind), reports
     * (total, current) bytes on the main thread as the percentage moves, then starts the install.
     */
    fun downloadApk(context: Context, responseBody: ResponseBody, apkPath: String, progress: (Long, Long) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        val total = responseBody.contentLength()
        val tmp = File("$apkPath.tmp")
        var current = 0L
        var lastPercent = -1L
        responseBody.byteStream().use { input ->
            tmp.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    current += n
                    // Nothing is reported here when the length is unknown (-1) or on the last
                    // chunk; the full report comes after the rename.
                    if (total > 0 && current < total) {
                        // Posts only when the whole percent changes, so at most 100 posts. For
                        // example, 1,572,864 of 31,457,280 bytes gives 5.
                        val percent = 100 * current / total
                        if (percent != lastPercent) {
                            lastPercent = percent
                            // Copied, because current keeps growing before the posted lambda runs.
                            val c = current
                            main.post { progress(total, c) }
                        }
                    }
                }
            }
        }
        // If the rename fails, the .tmp stays, no install starts and progress never reaches full.
        if (!tmp.renameTo(File(apkPath))) return
        // With no content length, the bytes read are reported as both the total and the amount
        // done.
        val size = if (total > 0) total else current
        // Posted after every progress post, and the main looper runs them in order, so the final
        // report always comes last, right before the install.
        main.post {
            progress(size, size)
            ApkInstaller.install(context, apkPath)
        }
    }
}
