package com.welsalia.common.data.bean

/** The WeChat sign-in plugin's authorisation: the login sends its access token to the server. */
class WxTokenBean(val accessToken: String? = null)
