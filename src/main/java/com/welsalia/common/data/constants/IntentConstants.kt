/*
 * Key strings for intent extras: url, title, close color, and launch and toolbar flags.
 */
package com.welsalia.common.data.constants

object IntentConstants {

    const val INTENT_URL = "url"
    const val INTENT_TITLE = "title"
    const val INTENT_CLOSE_COLOR = "close_color"
    const val INTENT_HOT_LAUNCH = "hot_launch"
    const val INTENT_NEED_CLOSE = "need_close"
    const val INTENT_NEED_TOOLBAR = "need_toolbar"

}
