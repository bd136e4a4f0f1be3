/*
 * Holds a channel, device number, two ids and a real price as immutable values.
 */
package com.welsalia.common.data.bean

data class WePayOrderReq(
    val channel: String,
    val deviceNum: String,
    val id: Long,
    val packetId: Long,
    val realPrice: Double
)
