// Stand-in for the AnyThink/TopOn ad SDK (not served): com.anythink.rewardvideo.api.ATRewardVideoAutoAd.
// Shows nothing: every placement is reported loaded, and show() reports the video as watched to its
// end (onReward) and then closed, through the listener the caller passes.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAutoAdStandIn;

public class ATRewardVideoAutoAd {
    private static final ATAutoAdStandIn ADS = new ATAutoAdStandIn();

    public static void init(Context context, String[] placementIds, ATRewardVideoAutoLoadListener listener) {
        ADS.init(placementIds, listener == null ? null : listener::onRewardVideoAutoLoaded);
    }

    public static void addPlacementId(String... placementIds) {
        ADS.add(placementIds);
    }

    public static void removePlacementId(String... placementIds) {
        ADS.remove(placementIds);
    }

    public static boolean isAdReady(String placementId) {
        return ADS.isReady(placementId);
    }

    public static void show(Activity activity, String placementId, ATRewardVideoAutoEventListener listener) {
        if (!ADS.isReady(placementId)) {
            return;
        }
        ATAdInfo info = new ATAdInfo(placementId);
        ATAutoAdStandIn.post(() -> {
            if (listener != null) {
                listener.onReward(info);
                listener.onRewardedVideoAdClosed(info);
            }
            ADS.reload(placementId);
        });
    }
}
