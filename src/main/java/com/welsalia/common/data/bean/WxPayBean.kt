package com.welsalia.common.data.bean

/** Payload of the WeChat sign-in/pay plugin (that SDK is not part of this build; nothing reads its fields). */
class WxPayBean
