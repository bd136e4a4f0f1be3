package com.welsalia.base.util

import android.content.Context
import com.welsalia.common.common.AhzySpHelper

/**
 * Who the backend is talking to (its `deviceNum`): the id of the signed-in user stored by AhzySpHelper,
 * or this device's id when nobody is signed in.
 */
object UserInfoUtils {

    @JvmStatic
    fun getUserId(context: Context): String? {
        val id = AhzySpHelper.getUser(context)?.id
        // Falls back to the device id when nobody is signed in or the stored user has no id.
        return id?.toString() ?: DevicesIdUtils.getDeviceId(context)
    }
}
