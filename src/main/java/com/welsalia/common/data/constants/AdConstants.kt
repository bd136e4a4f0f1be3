/*
 * String identifiers for the splash and bg splash ad operations.
 */
package com.welsalia.common.data.constants

object AdConstants {
    const val OPERATION_SPLASH = "splash_ad"
    const val OPERATION_SPLASH_BG = "bg_splash_ad"
}
