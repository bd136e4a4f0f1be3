// Stand-in for the AnyThink/TopOn ad SDK (not served): com.anythink.interstitial.api.ATInterstitialAutoAd.
// Shows nothing: every placement is reported loaded, and show() reports the ad as shown and then closed.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAutoAdStandIn;

import java.util.HashMap;
import java.util.Map;

public class ATInterstitialAutoAd {
    private static final ATAutoAdStandIn ADS = new ATAutoAdStandIn();
    private static final Map<String, Map<String, Object>> LOCAL_EXTRA = new HashMap<>();

    public static void init(Context context, String[] placementIds, ATInterstitialAutoLoadListener listener) {
        ADS.init(placementIds, listener == null ? null : listener::onInterstitialAutoLoaded);
    }

    public static void addPlacementId(String... placementIds) {
        ADS.add(placementIds);
    }

    public static void removePlacementId(String... placementIds) {
        ADS.remove(placementIds);
    }

    public static synchronized void setLocalExtra(String placementId, Map<String, Object> localExtra) {
        LOCAL_EXTRA.put(placementId, localExtra);
    }

    public static boolean isAdReady(String placementId) {
        return ADS.isReady(placementId);
    }

    /**
     * This stub displays nothing and reports show then close in a single main-thread post. The
     * TopOn SDK instead displays the interstitial and reports closing only when the user dismisses
     * it.
     */
    public static void show(Activity activity, String placementId, ATInterstitialAutoEventListener listener) {
        if (!ADS.isReady(placementId)) {
            return;
        }
        ATAdInfo info = new ATAdInfo(placementId);
        ATAutoAdStandIn.post(() -> {
            if (listener != null) {
                listener.onInterstitialAdShow(info);
                listener.onInterstitialAdClose(info);
            }
            ADS.reload(placementId);
        });
    }
}
