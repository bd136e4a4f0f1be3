package com.welsalia.topon

/**
 * Global TopOn callback holder; the app names only the ad types that splash preloads.
 */
object TopOnGlobalCallBack {

    /**
     * Only these two ad kinds are named; the object has no other members.
     */
    enum class AdType {
        INTERSTITIAL,
        REWARD_VIDEO
    }
}
