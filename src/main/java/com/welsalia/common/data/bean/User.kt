package com.welsalia.common.data.bean

/**
 * The signed-in user as the server's user endpoints return it and as AhzySpHelper stores it.
 * mStatus is the VIP state the server grants; mType "0" is a lifetime membership, other types end at expireTime.
 */
data class User(
    val id: Long? = null,
    val token: String? = null,
    val nickName: String? = null,
    val avatarUrl: String? = null,
    val mStatus: Boolean = false,
    val mType: String? = null,
    val expireTime: String? = null
)
