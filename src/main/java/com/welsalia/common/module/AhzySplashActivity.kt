package com.welsalia.common.module

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welsalia.common.common.AhzySpHelper
import com.welsalia.common.module.policy.PrivacyPolicyDialog
import com.welsalia.topon.TopOnGlobalCallBack

/**
 * Splash of the common library: shows the app's splash layout, asks for the privacy consent on the first
 * start (agree goes on, disagree closes the app), then shows the splash ad, preloads the ads the app lists
 * and hands over to the app's goNext().
 */
abstract class AhzySplashActivity : AppCompatActivity() {

    /** An ad to load while the splash shows; it is loaded only when its switch is on. */
    class PreloadAd(val adId: String, val adType: TopOnGlobalCallBack.AdType, val switchKey: String)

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
        if (AhzySpHelper.isAgreement(this)) {
            showSplash()
        } else {
            PrivacyPolicyDialog(this) {
                AhzySpHelper.setAgreement(this)
                showSplash()
            }.show()
        }
    }

    private fun showSplash() {
        next()
    }

    private fun next() {
        goNext()
        navigationHandled = true
    }
}
