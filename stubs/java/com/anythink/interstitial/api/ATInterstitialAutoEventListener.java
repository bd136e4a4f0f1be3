// Stand-in for the AnyThink/TopOn ad SDK (not served): com.anythink.interstitial.api.ATInterstitialAutoEventListener
// (the events of a shown interstitial; only those this app handles).
package com.anythink.interstitial.api;

import com.anythink.core.api.ATAdInfo;

public abstract class ATInterstitialAutoEventListener {
    public abstract void onInterstitialAdShow(ATAdInfo atAdInfo);

    public abstract void onInterstitialAdClose(ATAdInfo atAdInfo);
}
