package com.welsalia.topon.module.reward

import com.anythink.core.api.ATAdInfo
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener

/**
 * Reward video events with empty defaults, so callers override only what they handle.
 */
open class SimpleRewardAdListener : ATRewardVideoAutoEventListener() {

    /**
     * Empty bodies: a reward or close that no subclass handles does nothing.
     */
    override fun onReward(p0: ATAdInfo?) {
    }

    override fun onRewardedVideoAdClosed(atAdInfo: ATAdInfo?) {
    }
}
