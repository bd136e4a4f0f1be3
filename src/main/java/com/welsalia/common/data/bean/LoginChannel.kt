/*
 * Enum of the two sign-in channels, identified by constant name.
 */
package com.welsalia.common.data.bean

enum class LoginChannel { WECHAT, QQ }
