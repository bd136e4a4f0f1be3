package com.welsalia.common.data.bean

/** Body of a feedback post. */
data class Feedback(
    val packId: String,
    val source: String,
    val content: String,
    val deviceId: String,
    val versionCode: Int,
    val phone: String? = null
)
