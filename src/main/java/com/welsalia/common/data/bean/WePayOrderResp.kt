package com.welsalia.common.data.bean

/** Answer of a WeChat order. */
data class WePayOrderResp(val prepayId: String? = null)
