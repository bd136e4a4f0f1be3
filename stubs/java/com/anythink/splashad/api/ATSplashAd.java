// Stand-in for the AnyThink/TopOn ad SDK (not served): com.anythink.splashad.api.ATSplashAd.
// Shows nothing: loadAd() reports the ad loaded, and show() reports it shown and then dismissed.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAutoAdStandIn;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        ATAutoAdStandIn.post(() -> {
            ready = true;
            listener.onAdLoaded(false);
        });
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        ATAutoAdStandIn.post(() -> {
            listener.onAdShow(info);
            listener.onAdDismiss(info);
        });
    }
}
