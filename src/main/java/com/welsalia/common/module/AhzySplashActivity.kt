package com.welsalia.common.module

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitialAutoAd
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdListener
import com.welsalia.common.common.AhzySpHelper
import com.welsalia.common.data.constants.AdConstants
import com.welsalia.common.module.policy.PrivacyPolicyDialog
import com.welsalia.common.util.AdOptionUtil
import com.welsalia.topon.TopOnGlobalCallBack
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Splash of the common library: shows the app's splash layout, asks for the privacy consent on the first
 * start (agree goes on, disagree closes the app), loads the server's switches, preloads the ads the app lists,
 * shows the splash ad (when its switch is on) and then hands over to the app's goNext().
 */
abstract class AhzySplashActivity : AppCompatActivity() {

    /** An ad to load while the splash shows; it is loaded only when its switch is on. */
    class PreloadAd(val adId: String, val adType: TopOnGlobalCallBack.AdType, val switchKey: String)

    private val scope = MainScope()
    private var navigationHandled = false

    abstract fun getLayoutId(): Int

    abstract fun getSplashAdId(): String

    open fun getPreloadAds(): MutableList<PreloadAd>? = null

    /** Opens the next screen; called once the consent is given and the splash ad is over. */
    abstract fun goNext()

    /** True once goNext() has run, so a later call (an ad callback after the timeout) opens nothing again. */
    fun isNavigationHandled(): Boolean = navigationHandled

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Consent is stored once, so later starts skip the dialog.
        if (AhzySpHelper.isAgreement(this)) {
            start()
        } else {
            PrivacyPolicyDialog(this) {
                AhzySpHelper.setAgreement(this)
                start()
            }.show()
        }
    }

    private fun start() {
        // The switches must be loaded before any isAdEnabled check, so the preloads and the splash
        // decision wait for this load.
        scope.launch {
            AdOptionUtil.loadAdOptionInfo(application)
            // Ads whose switch is off are not initialised at all.
            getPreloadAds()?.filter { AdOptionUtil.isAdEnabled(it.switchKey) }?.forEach {
                when (it.adType) {
                    TopOnGlobalCallBack.AdType.INTERSTITIAL -> ATInterstitialAutoAd.init(this@AhzySplashActivity, arrayOf(it.adId), null)
                    TopOnGlobalCallBack.AdType.REWARD_VIDEO -> ATRewardVideoAutoAd.init(this@AhzySplashActivity, arrayOf(it.adId), null)
                }
            }
            if (AdOptionUtil.isAdEnabled(AdConstants.OPERATION_SPLASH)) showSplashAd() else next()
        }
    }

    private fun showSplashAd() {
        val container = findViewById<ViewGroup>(com.ralveza.vcs.app.R.id.splashAdContainer)
        // lateinit lets the listener reach the ad it belongs to. The ad is assigned before
        // loadAd(), so it is set when the callbacks run.
        lateinit var splashAd: ATSplashAd
        splashAd = ATSplashAd(this, getSplashAdId(), object : ATSplashAdListener {
            override fun onAdLoaded(isTimeout: Boolean) {
                // If the load timed out, or the layout has no splashAdContainer, the ad is skipped
                // and the app goes on.
                if (isTimeout || container == null) next() else splashAd.show(this@AhzySplashActivity, container)
            }

            override fun onNoAdError(adError: AdError?) = next()

            override fun onAdShow(adInfo: ATAdInfo?) {}

            override fun onAdDismiss(adInfo: ATAdInfo?) = next()
        })
        splashAd.loadAd()
    }

    private fun next() {
        goNext()
        // The flag turns true only after goNext() has returned.
        navigationHandled = true
    }

    override fun onDestroy() {
        // Cancels start() while the switch load is still pending, so no preload or navigation
        // follows a destroyed activity.
        scope.cancel()
        super.onDestroy()
    }
}
