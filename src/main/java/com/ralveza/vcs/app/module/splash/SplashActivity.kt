package com.ralveza.vcs.app.module.splash

import app.support.DeviceUtils as StatusBarUtil
import android.os.Bundle
import com.welsalia.common.module.AhzySplashActivity
import com.welsalia.common.util.SwitchUtil
import com.welsalia.topon.TopOnGlobalCallBack
import com.ralveza.vcs.app.MyApplication
import com.ralveza.vcs.app.R
import com.ralveza.vcs.app.module.guide.VestGuidePageFragment
import com.ralveza.vcs.app.module.main.VestMainActivity
import com.welsalia.frame.rxbase.utils.LogUtil as Logger
import app.support.SharedPrefs as SpUtil

class SplashActivity : AhzySplashActivity() {

    /**
     * Each entry pairs an ad id, its interstitial type and a placement key; getPreloadAds()
     * returns this list.
     */
    @JvmField
    val adConfigs: MutableList<AhzySplashActivity.PreloadAd>? =
        arrayListOf(AhzySplashActivity.PreloadAd("b64b4fc260a707", TopOnGlobalCallBack.AdType.INTERSTITIAL, "home_interstitial_ad"))

    override fun getPreloadAds(): MutableList<AhzySplashActivity.PreloadAd>? = adConfigs

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun getSplashAdId() = "b62fb60244fb3b"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.applyTranslucent(this)
        StatusBarUtil.applyTextColor(this)
    }

    /**
     * Navigation runs only when isNavigationHandled() is false, yet finish() always runs, so the
     * splash closes either way.
     */
    override fun goNext() {
        if (!isNavigationHandled()) {
            val first = SpUtil.getBoolean("first_appsatrt", true)
            Logger.debug("是否是第一次進入？==>>$first")
            // The guide shows only when the "use_guide_page" switch is on and the flag is still
            // true; it defaults to true when never stored.
            if (SwitchUtil.isOpen("use_guide_page") && first) {
                // The flag is cleared before and after starting the guide, so a second launch goes
                // straight to the main screen.
                SpUtil.putBoolean("first_appsatrt", false)
                VestGuidePageFragment.start(this)
                MyApplication.setFirstStart(first)
                SpUtil.putBoolean("first_appsatrt", false)
            } else {
                VestMainActivity.start(this)
            }
        }
        finish()
    }
}
