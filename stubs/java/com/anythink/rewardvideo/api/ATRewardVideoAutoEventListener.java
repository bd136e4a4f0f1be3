// Stand-in for the AnyThink/TopOn ad SDK (not served): com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener
// (the events of a shown reward video; only those this app handles).
package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;

public abstract class ATRewardVideoAutoEventListener {
    public abstract void onReward(ATAdInfo atAdInfo);

    public abstract void onRewardedVideoAdClosed(ATAdInfo atAdInfo);
}
