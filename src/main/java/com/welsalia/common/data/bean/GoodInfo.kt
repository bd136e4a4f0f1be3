package com.welsalia.common.data.bean

/** One membership good of a goods group, as the server's goods endpoints return it. */
data class GoodInfo(
    val id: Long,
    val name: String? = null,
    val type: String? = null,
    val realPrice: Double = 0.0,
    val originalPrice: Double = 0.0,
    val discountPrice: Double = 0.0,
    val selectedSwitch: Boolean? = null,
    val bottomCopy: String? = null,
    val isAlipayRenewal: Boolean = false,
    val renewalScene: String? = null
)
