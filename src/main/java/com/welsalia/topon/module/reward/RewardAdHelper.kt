package com.welsalia.topon.module.reward

import android.app.Activity
import com.welsalia.topon.module.common.PageState
import app.pagestate.PageStateProvider
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener
import timber.log.Timber

/**
 * Drives auto-loading reward video ads for one activity and shows an ad when asked, either at once
 * or when it finishes loading.
 */
class RewardAdHelper(
  private val mActivity: Activity,
  private val mPageStateProvider: PageStateProvider,
  private val mATRewardVideoAutoEventListener: SimpleRewardAdListener? = null
) {

  private var mNeedShow = false
  // The placement of the latest autoShow call and its load listener, which the one auto-load
  // callback serves.
  private var mShowPlacementId: String? = null
  private var mLoadListener: ATRewardVideoAutoLoadListener? = null
  private val mAutoLoadRewardAdPlacementIdSet = mutableSetOf<String>()

  fun autoShow(placementId: String, loadListener: ATRewardVideoAutoLoadListener? = null) {
    mShowPlacementId = placementId
    mLoadListener = loadListener
    // An empty set means auto-load has not been set up, so init runs once; release() empties the
    // set, so a later call runs init again.
    if (mAutoLoadRewardAdPlacementIdSet.isEmpty()) {
      mAutoLoadRewardAdPlacementIdSet.add(placementId)
      ATRewardVideoAutoAd.init(mActivity, arrayOf(placementId), object : ATRewardVideoAutoLoadListener {
        override fun onRewardVideoAutoLoaded(p0: String?) {
          Timber.d("onRewardVideoAutoLoaded, p0: $p0")
          // Shows only if a show is still pending for the loaded placement and the page is in the
          // foreground; otherwise the loaded ad is kept for later.
          if (mNeedShow && p0 == mShowPlacementId && mPageStateProvider.getPageState() == PageState.FOREGROUND) {
            ATRewardVideoAutoAd.show(mActivity, p0, mATRewardVideoAutoEventListener)
          }
          // Cleared on every load of that placement so a later reload does not show an ad nobody
          // asked for.
          if (p0 == mShowPlacementId) mNeedShow = false
          mLoadListener?.onRewardVideoAutoLoaded(p0)
        }

        override fun onRewardVideoAutoLoadFail(p0: String?, p1: AdError?) {
          Timber.d("onRewardVideoAutoLoadFail, p0: $p0, p1: ${p1?.fullErrorInfo}")
          mLoadListener?.onRewardVideoAutoLoadFail(p0, p1)
        }
      })
    }

    // The set keeps each placement id from being registered twice.
    if (!mAutoLoadRewardAdPlacementIdSet.contains(placementId)) {
      mAutoLoadRewardAdPlacementIdSet.add(placementId)
      ATRewardVideoAutoAd.addPlacementId(placementId)
    }

    // Show right away when ready; otherwise show once the auto-load callback fires
    mNeedShow = ATRewardVideoAutoAd.isAdReady(placementId).not()
    if (mNeedShow.not()) {
      ATRewardVideoAutoAd.show(mActivity, placementId, mATRewardVideoAutoEventListener)
    }
  }

  fun removeAutoShow(placementId: String) {
    mAutoLoadRewardAdPlacementIdSet.remove(placementId)
    ATRewardVideoAutoAd.removePlacementId(placementId)
  }

  fun show() {

  }

  fun release() {
    mAutoLoadRewardAdPlacementIdSet.forEach {
      ATRewardVideoAutoAd.removePlacementId(it)
    }
    mAutoLoadRewardAdPlacementIdSet.clear()
  }
}
