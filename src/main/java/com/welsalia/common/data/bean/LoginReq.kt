package com.welsalia.common.data.bean

/** Body of a login: the channel and the code or token the channel's sign-in gave. */
data class LoginReq(
    val channel: String,
    val code: String?,
    val packetSha: String,
    val deviceNum: String
)
