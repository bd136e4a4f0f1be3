package com.welsalia.permission

import android.widget.Toast
import androidx.fragment.app.Fragment
import app.support.ToastUtils
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil

/**
 * Runtime permissions of a page (`with(PermissionHelper) { checkPermissions(list, rationale, deniedMsg) { … } }`),
 * asked through grantor's PermissionsUtil.
 */
object PermissionHelper {

    /**
     * Runs [onGranted] at once when every permission is held. Otherwise shows [rationale] (what the permissions
     * are for), asks for them, and runs [onGranted] when all are granted or shows [deniedMsg] when one is refused.
     */
    fun Fragment.checkPermissions(permissions: List<String>, rationale: String, deniedMsg: String, onGranted: () -> Unit) {
        // requireContext throws IllegalStateException when the fragment is not attached, so call
        // this only while it is.
        val context = requireContext()
        val asked = permissions.toTypedArray()
        if (PermissionsUtil.hasPermission(context, *asked)) {
            onGranted()
            return
        }
        // The rationale toast comes before every request, ahead of the system dialog.
        ToastUtils.showToast(context, rationale, Toast.LENGTH_LONG)
        PermissionsUtil.requestPermission(context, object : PermissionListener {
            override fun permissionGranted(permission: Array<String>) {
                // The answer arrives after the request screen, when the fragment may be gone.
                // onGranted therefore runs only while the fragment is still added.
                if (isAdded) onGranted()
            }

            override fun permissionDenied(permission: Array<String>) {
                // Uses the context taken at the start, so the toast shows even if the fragment has
                // left.
                ToastUtils.showToast(context, deniedMsg)
            }
        }, asked, false, null)
    }
}
