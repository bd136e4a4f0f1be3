// The update dialog's installer: hands a downloaded APK to the system package installer, through the
// app's FileProvider on Android 7+.
package installer

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

object ApkInstaller {

    /** The FileProvider authority the manifest declares for APKs. */
    fun authority(context: Context): String = context.packageName + ".fileprovider"

    fun install(context: Context, apkPath: String) {
        val file = File(apkPath)
        if (!file.exists()) return
        val intent = Intent(Intent.ACTION_VIEW)
        // Needed because context may be a non-Activity context, such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The file must lie under a path the provider declares, or this throws
            // IllegalArgumentException.
            FileProvider.getUriForFile(context, authority(context), file)
        } else {
            Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }
}
