// Stand-in for the AnyThink/TopOn ad SDK (not served): com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener.
package com.anythink.rewardvideo.api;

import com.anythink.core.api.AdError;

public interface ATRewardVideoAutoLoadListener {
    void onRewardVideoAutoLoaded(String placementId);

    void onRewardVideoAutoLoadFail(String placementId, AdError adError);
}
