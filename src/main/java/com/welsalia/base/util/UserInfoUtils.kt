package com.welsalia.base.util

import android.content.Context
import com.welsalia.common.common.AhzySpHelper

/** The signed-in user as the backend's requests name it (their deviceNum parameter). */
object UserInfoUtils {

    /** Id of the stored signed-in user; null when nobody is signed in. */
    @JvmStatic
    fun getUserId(context: Context): String? = AhzySpHelper.getUser(context)?.id?.toString()
}
