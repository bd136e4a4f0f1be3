/*
 * Shows an app-update prompt whose confirm button either downloads the APK for the given version
 * code or falls back to the download page. Confirm goes through onClick: with useDownloadUrl set
 * and a non-empty URL it calls downloadInstallApk directly; otherwise startUpdate runs two
 * UpdateUtil checks before choosing a download or the page. The download runs on an IO coroutine,
 * shows percent progress in the confirm button and dismisses the dialog at completion. A failed
 * download clears useDownloadUrl and downloadUrl and re-enters startUpdate on the main thread,
 * which then opens the download page.
 */
package com.welsalia.common.module.update

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.welsalia.common.AhzyLib
import com.ralveza.vcs.app.R
import com.welsalia.common.net.MainApi
import com.welsalia.common.util.UpdateUtil
import installer.ApkInstaller
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

class UpdateDialog(
    context: Context,
    /** 更新内容 */
    content: String?,
    /** 版本号 */
    private val versionCode: Int,
    /** 是否是强制更新 */
    private val forceUpdate: Boolean,
    /** 是否使用下载地址 */
    private var useDownloadUrl: Boolean,
    /** 下载地址 */
    private var downloadUrl: String?,
) : Dialog(
    context,
    R.style.mydialog
), View.OnClickListener {

    /**
     * Assigned in init and then used by onClick, startUpdate and the download progress callback,
     * so they must not be read before construction finishes.
     */
    private lateinit var cancelView: TextView
    private lateinit var confirmView: TextView

    init {
        val config = AhzyLib.getUpdateDialogConfig()
        // A layout from the shared config replaces the default one, so it must contain the ids
        // looked up below.
        setContentView(config.getDialogLayoutRes() ?: R.layout.dialog_update)

        config.getTopImageRes()?.let {
            findViewById<ImageView>(R.id.topImage).setImageResource(it)
        }
        findViewById<TextView>(R.id.updateContent).text = content
        cancelView = findViewById(R.id.updateCancel)
        confirmView = findViewById(R.id.updateConfirm)
        config.getConfirmBackgroundRes()?.let {
            confirmView.background = AppCompatResources.getDrawable(context, it)
        }
        cancelView.setOnClickListener(this@UpdateDialog)
        confirmView.setOnClickListener(this@UpdateDialog)

        // A forced update hides the cancel button, leaving confirm as the only action.
        if (forceUpdate) {
            cancelView.visibility = View.GONE
        }

        // Back press and outside touches cannot close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Returns true only when a new download was started, which tells callers to disable both
     * buttons; false means an install was started from an existing file.
     */
    private fun downloadInstallApk(): Boolean {
        // For example, versionCode 42 gives "<externalCacheDir>/42.apk", or the internal cache
        // directory when external cache is null.
        val localPath = buildString {
            append(context.externalCacheDir?.path ?: context.cacheDir.path)
            append("/")
            append(versionCode)
            append(".apk")
        }

        // A file already at this path is installed again without downloading, and the buttons stay
        // enabled.
        if (File(localPath).exists()) {
            ApkInstaller.install(context, localPath)
            return false
        }

        MainScope().launch(Dispatchers.IO) {
            val body = try {
                KoinJavaComponent.inject<MainApi>(MainApi::class.java).value
                    .download(downloadUrl!!)
            } catch (e: Exception) { // 下载失败，转到网页下载
                useDownloadUrl = false
                downloadUrl = null
                withContext(Dispatchers.Main) {
                    startUpdate()
                }
                return@launch
            }

            // Progress example: current 512 of total 1024 shows 50%; when current reaches total
            // the dialog is dismissed.
            UpdateUtil.downloadApk(
                context = context,
                responseBody = body,
                apkPath = localPath,
                progress = { total, current ->
                    // 下载中
                    confirmView.text = "下载中（${(100f * current / total).toInt()}%）"
                    if (total == current) {
                        dismiss()
                    }
                },
            )
        }

        return true
    }

    /** 启动更新 */
    private fun startUpdate() {
        // If either UpdateUtil check returns true, nothing else happens on this click.
        if (UpdateUtil.needsInstallPermission(
                activity = context,
            )
        ) return
        if (UpdateUtil.isBlockedByVersion(
                activity = context,
            )
        ) return
        if (downloadUrl.isNullOrEmpty()) {
            UpdateUtil.openDownloadPage(context)
        } else if (downloadInstallApk()) {
            cancelView.isEnabled = false
            confirmView.isEnabled = false
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.updateCancel -> {
                dismiss()
            }

            R.id.updateConfirm -> {
                // This path skips both checks that startUpdate performs.
                if (useDownloadUrl && downloadUrl.isNullOrEmpty().not()) {
                    if (downloadInstallApk()) {
                        cancelView.isEnabled = false
                        confirmView.isEnabled = false
                    }
                } else {
                    startUpdate()
                }
            }
        }
    }
}
