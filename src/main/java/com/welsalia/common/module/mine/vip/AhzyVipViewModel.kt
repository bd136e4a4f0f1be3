package com.welsalia.common.module.mine.vip

import android.app.Application
import android.provider.Settings
import androidx.lifecycle.MutableLiveData
import com.welsalia.common.AhzyLib
import com.welsalia.common.data.bean.GoodInfoWrap
import com.welsalia.common.data.bean.PayChannel
import com.welsalia.common.data.bean.WePayOrderReq
import com.welsalia.common.data.bean.WxPayBean
import com.welsalia.common.module.base.AhzyViewModel
import com.welsalia.common.net.MainApi
import com.welsalia.wechat.WeChatLoginPayPlugin
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.java.KoinJavaComponent
import kotlin.coroutines.resume

/**
 * Model of the VIP page: the goods of the VIP goods group from the server ([goodsList], the selected one in
 * [selectedGood]) and their payment. A payment is an order on the server, paid through the pay plugin and
 * then checked with the server (the order's state and the user's VIP state); only the server makes a user VIP.
 */
open class AhzyVipViewModel(app: Application) : AhzyViewModel(app) {

    /** The page's goods, the selected one marked. */
    var goodsList: List<GoodInfoWrap> = emptyList()
        private set

    /** Set after each goods load: true = loaded, false = failed. */
    val goodsLoaded = MutableLiveData<Boolean?>()

    /** Set when a payment needs a signed-in user first. */
    val loginNeeded = MutableLiveData<Boolean?>()

    /** Set after a payment (or its refusal for want of a login): true = the user is VIP now. */
    val payResult = MutableLiveData<Boolean?>()

    /** A short message for the user (toast). */
    val message = MutableLiveData<String?>()

    private fun mainApi(): MainApi = KoinJavaComponent.get(MainApi::class.java)

    /** Loads at most [pageSize] goods of the VIP group; the server's pre-selected good is selected, else the first. */
    fun loadGoods(pageSize: Int) {
        execute {
            // A signed-in user's list is asked for with the token; anyone else gets the list
            // without a token.
            val goods = if (AhzyLib.getUserInfo(appContext()) != null) {
                AhzyLib.getGoodList(GOODS_GROUP_VIP)
            } else {
                AhzyLib.getGoodListWithOutToken(GOODS_GROUP_VIP)
            }
            // The list is cut on the client: with pageSize 3 and five goods, the first three
            // remain.
            goods.take(pageSize)
        }.onSuccess { goods ->
            val selected = goods.indexOfFirst { it.selectedSwitch == true }.coerceAtLeast(0)
            goodsList = goods.mapIndexed { i, good -> GoodInfoWrap(good, i == selected) }
            // An empty list is reported as a failed load.
            goodsLoaded.value = goodsList.isNotEmpty()
        }.onError {
            goodsList = emptyList()
            goodsLoaded.value = false
        }
    }

    fun selectGood(item: GoodInfoWrap) {
        // Compared by identity, so exactly the tapped wrapper stays selected.
        goodsList.forEach { it.select = it === item }
    }

    fun selectedGood(): GoodInfoWrap? = goodsList.firstOrNull { it.select }

    /** Pays the selected good through [channel]; a payer who is not signed in gets payResult false. */
    fun pay(channel: PayChannel) {
        // The login check comes before the good check. payResult false tells the page that no
        // payment took place.
        if (AhzyLib.getUserInfo(appContext()) == null) {
            message.value = "请先登录"
            loginNeeded.value = true
            payResult.value = false
            return
        }
        val good = selectedGood()?.goodInfo
        if (good == null) {
            message.value = "请选择商品"
            return
        }
        executeWithPageState {
            val app = appContext()
            val order = mainApi().weChatOrder(
                WePayOrderReq(
                    channel = channel.name,
                    deviceNum = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) ?: "",
                    id = good.id,
                    // the app's package id on the backend is not known to this build
                    packetId = 0L,
                    realPrice = good.realPrice
                )
            )
            val prepayId = order.prepayId ?: throw IllegalStateException("no order")
            // Suspends until the plugin answers. The isActive check drops an answer that arrives
            // after cancellation.
            val pluginPaid = suspendCancellableCoroutine<Boolean> { cont ->
                WeChatLoginPayPlugin.wePay(WxPayBean()) { result, _ -> if (cont.isActive) cont.resume(result == true) }
            }
            // A payment the plugin reports as not done skips the server check and gives false.
            if (!pluginPaid) return@executeWithPageState false
            // The server decides: the order must be paid there and the user VIP.
            val state = mainApi().queryWeChatOrderStatus(prepayId, channel.name)
            // Anything other than a map whose tradeState is "SUCCESS" counts as unpaid.
            val orderPaid = (state as? Map<*, *>)?.get("tradeState") == "SUCCESS"
            // The user is queried only when the order is paid, and only the server's mStatus makes
            // the user VIP.
            orderPaid && AhzyLib.queryUserInfo(app).mStatus
        }.onSuccess { vip ->
            message.value = if (vip) "开通成功" else "支付未完成"
            payResult.value = vip
        }.onError {
            message.value = "支付失败，请稍后再试"
            payResult.value = false
        }
    }

    /** Asks the server for the user's VIP state; true = VIP. */
    fun recheckVip() {
        if (AhzyLib.getUserInfo(appContext()) == null) {
            message.value = "请先登录"
            loginNeeded.value = true
            return
        }
        executeWithPageState {
            // Asks the server rather than reading the stored user.
            AhzyLib.queryUserInfo(appContext()).mStatus
        }.onSuccess { vip ->
            message.value = if (vip) "您已是会员" else "暂未查询到会员信息"
            payResult.value = vip
        }.onError {
            // A failed query leaves payResult unchanged, so the page stays open.
            message.value = "查询失败，请稍后再试"
        }
    }

    companion object {
        /** The server's goods group of the VIP page. */
        const val GOODS_GROUP_VIP = "vip"
    }
}
