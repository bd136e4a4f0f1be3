/*
 * Enum of the two payment channels, identified by constant name.
 */
package com.welsalia.common.data.bean

enum class PayChannel { WEPAY, ALIPAY }
