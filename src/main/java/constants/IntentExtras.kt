package constants

/**
 * Intent Extra 常量
 */
object IntentExtras {
    /**
     * The sender and the receiver must use the same key string.
     */
    const val EXTRA_INTENT_FROM_GUIDE = "intent_from_guide" //从引导页跳转
    const val EXTRA_VOICE_TO_DETAILS = "voice_to_details" //语音功能跳转详情
    const val EXTRA_VIP_FROM_WHERE = "vip_from_where" //进VIP页从哪里来
}
