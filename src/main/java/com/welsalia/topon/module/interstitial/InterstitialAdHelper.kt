/*
 * Loads interstitial ads through ATInterstitialAutoAd and shows one on the activity. The first
 * show call starts the auto-loader with its placement, and later calls add new placements to it.
 * Each call either shows at once, when an ad is ready, or marks a show as pending. The load
 * callback then shows the pending ad only while the PageStateProvider reports the foreground. show
 * and release share the placement set: release takes every recorded placement off the loader and
 * empties the set, so the next show inits again.
 */
package com.welsalia.topon.module.interstitial

import android.app.Activity
import app.pagestate.PageStateProvider
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitialAutoAd
import com.anythink.interstitial.api.ATInterstitialAutoEventListener
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener
import com.welsalia.topon.module.common.PageState
import timber.log.Timber

/**
 * Auto-loads interstitial ads for one activity and shows one when asked, either at once or when it
 * finishes loading while the page is in the foreground.
 */
class InterstitialAdHelper(
    private val mActivity: Activity,
    private val mPageStateProvider: PageStateProvider,
    private val mEventListener: ATInterstitialAutoEventListener? = null
) {

    /**
     * Set by show when the asked ad was not ready; any successful load clears it, whether or not
     * that load showed anything.
     */
    private var mNeedShow = false
    /**
     * Placements registered with the auto-loader; empty means init has not run yet, or release
     * ran.
     */
    private val mPlacementIdSet = mutableSetOf<String>()

    fun show(placementId: String, widthPx: Int, loadListener: ATInterstitialAutoLoadListener? = null) {
        // The width goes in as a local extra on every call, e.g. show("p", 1080) sets key_width to
        // 1080 for "p".
        ATInterstitialAutoAd.setLocalExtra(placementId, mapOf<String, Any>("key_width" to widthPx))
        if (mPlacementIdSet.isEmpty()) {
            mPlacementIdSet.add(placementId)
            ATInterstitialAutoAd.init(mActivity, arrayOf(placementId), object : ATInterstitialAutoLoadListener {
                override fun onInterstitialAutoLoaded(p0: String?) {
                    Timber.d("onInterstitialAutoLoaded, p0: $p0")
                    // The callback compares against the placement of the init call; an ad that
                    // loads while the page is in the background only clears the pending request.
                    if (mNeedShow && p0 == placementId && mPageStateProvider.getPageState() == PageState.FOREGROUND) {
                        ATInterstitialAutoAd.show(mActivity, placementId, mEventListener)
                    }
                    mNeedShow = false
                    // Only the loadListener of the call that ran init is wired in here.
                    loadListener?.onInterstitialAutoLoaded(p0)
                }

                override fun onInterstitialAutoLoadFail(p0: String?, p1: AdError?) {
                    Timber.d("onInterstitialAutoLoadFail, p0: $p0, p1: ${p1?.fullErrorInfo}")
                    loadListener?.onInterstitialAutoLoadFail(p0, p1)
                }
            })
        }
        if (!mPlacementIdSet.contains(placementId)) {
            mPlacementIdSet.add(placementId)
            ATInterstitialAutoAd.addPlacementId(placementId)
        }
        // Ready means show now; not ready leaves the show to the load callback above.
        mNeedShow = ATInterstitialAutoAd.isAdReady(placementId).not()
        if (mNeedShow.not()) {
            ATInterstitialAutoAd.show(mActivity, placementId, mEventListener)
        }
    }

    fun release() {
        mPlacementIdSet.forEach {
            ATInterstitialAutoAd.removePlacementId(it)
        }
        mPlacementIdSet.clear()
    }
}
