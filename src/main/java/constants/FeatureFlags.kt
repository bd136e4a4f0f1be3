/*
 * Holds string constants: three placement IDs and the key names for feature switches.
 */
package constants

/**
 * 广告位ID与开关键
 */
object FeatureFlags {

    const val ID_PRIMARY = "YOUR_PLACEMENT_ID_1"
    const val ID_SECONDARY = "YOUR_PLACEMENT_ID_2"
    const val ID_TERTIARY = "YOUR_PLACEMENT_ID_3"

    // Switch keys
    const val FLAG_USE_ONTRIAL_VIP = "use_ontrial_vip"
    const val FLAG_HOME_INTERSTITIAL_AD = "home_interstitial_ad" // 首页插屏广告开关
    const val FLAG_USE_GUIDE_PAGE = "use_guide_page" // 引导页开关
    const val FLAG_MAIN_BOTTOM_SEARCH_TAB = "main_bottom_search_tab"
    /**
     * Code matches on this exact string, so changing the value changes the key being read.
     */
    const val FLAG_HOME_ALERT_DIALOG = "home_aler_dialog"
}
