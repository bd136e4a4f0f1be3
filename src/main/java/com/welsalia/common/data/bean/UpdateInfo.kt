package com.welsalia.common.data.bean

/** Latest version the server knows for this app. */
data class UpdateInfo(
    val versionNum: Int = 0,
    val versionName: String? = null,
    val content: String? = null,
    val downloadUrl: String? = null,
    val forceUpdate: Boolean = false
)
