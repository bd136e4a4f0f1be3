package com.welsalia.common.data.bean

/** Answer of a login: the session token. */
data class LoginResp(val token: String? = null)
