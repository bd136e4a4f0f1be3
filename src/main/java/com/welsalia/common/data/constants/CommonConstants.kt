/*
 * Shared string constants for channel names, brand names and app store package names. Channel
 * values are lowercase while brand values are uppercase, so any comparison against either set must
 * match that case or ignore case.
 */
package com.welsalia.common.data.constants

object CommonConstants {

    const val CHANNEL_XIAOMI = "xiaomi"
    const val CHANNEL_HUAWEI = "huawei"
    const val CHANNEL_OPPO = "oppo"
    const val CHANNEL_VIVO = "vivo"
    const val CHANNEL_BAIDU = "baidu"
    const val CHANNEL_QQ = "qq"
    const val BRAND_OPPO = "OPPO"
    const val BRAND_VIVO = "VIVO"
    const val BRAND_HUAWEI = "HUAWEI"
    const val BRAND_HONOR = "HONOR"
    const val BRAND_XIAOMI = "XIAOMI"

    const val PACKAGE_NAME_HUAWEI_STORE = "com.huawei.appmarket"
    const val PACKAGE_NAME_XIAOMI_STORE = "com.xiaomi.market"
    const val PACKAGE_NAME_OPPO_STORE = "com.oppo.market"
    const val PACKAGE_NAME_VIVO_STORE = "com.bbk.appstore"
    const val PACKAGE_NAME_BAIDU_STORE = "com.baidu.appsearch"
    const val PACKAGE_NAME_QQ_STORE = "com.tencent.android.qqdownloader"

}
