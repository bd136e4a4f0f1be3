package com.welsalia.topon.module.common

/**
 * Whether the page that owns an ad helper is visible; ads loaded in the background wait for the foreground.
 */
enum class PageState {
    /**
     * InterstitialAdHelper shows a freshly loaded ad only in FOREGROUND.
     */
    FOREGROUND,
    BACKGROUND
}
