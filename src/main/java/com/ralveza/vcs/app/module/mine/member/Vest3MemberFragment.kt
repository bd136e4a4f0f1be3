/*
 * The fragment shows a membership page with a three-column grid of goods and lets the user pay by
 * WeChat or Alipay through the view model. It supplies the views, item layout and settings that
 * MyBaseVipFragment asks for through its overrides. The view model is built from the fragment
 * arguments, and its vipFromWhere value picks the side effects: a splash origin posts an event on
 * creation, and a filter origin opens the main activity when the page is left. A successful goods
 * load fills the adapter and animates the benefit rows in, while a failed load shows a toast and
 * exits the page.
 */
package com.ralveza.vcs.app.module.mine.member

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import com.welsalia.base.arch.list.adapter.CommonAdapter
import com.welsalia.base.util.IntentStarter
import com.welsalia.base.widget.GridSpacingItemDecoration
import com.welsalia.common.data.bean.GoodInfoWrap
import com.welsalia.common.data.bean.PayChannel
import com.welsalia.common.module.wechatlogin.AhzyLoginActivity
import com.ralveza.vcs.app.R
import com.ralveza.vcs.app.databinding.FragmentMemberBinding
import com.ralveza.vcs.app.module.base.MyBaseVipFragment
import com.ralveza.vcs.app.module.main.VestMainActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper as DensityUtils
import event.MemberPageEvent
import com.welsalia.frame.rxbase.utils.LogUtil as Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.support.ToastUtils

class Vest3MemberFragment : MyBaseVipFragment<FragmentMemberBinding, Vest3MemberViewModel>() {

    /**
     * The arguments bundle goes to Koin as a parameter, so the view model can read
     * KEY_VIP_FROM_WHERE from it.
     */
    override val viewModel by viewModel<Vest3MemberViewModel> { parametersOf(arguments) }

    override fun decorateGoodsList(vipGoodRecyclerView: RecyclerView) {
        // Three columns with a spacing of dp2px(0), which is 0 px, so items sit edge to edge.
        vipGoodRecyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtils.dp2px(requireContext(), 0),
                false
            )
        )
    }

    override fun getPrivacyTextView(): TextView {
        return binding.tvAppPrivacy
    }

    override fun getReCheckVipView(): TextView {
        return binding.reCheckVip
    }

    override fun getPriceRecyclerView(): RecyclerView {
        return binding.priceRecyclerView
    }

    override fun getGoodsPageSize(): Int = 8

    override fun needsLoadOnCreate(): Boolean = false

    override fun hasVipTopBar(): Boolean = true

    override fun needsPadding(): Boolean = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // These are set after super so that layout expressions can reach the view model and
        // handlers such as onWechatPayClick, and the lifecycle owner lets bound LiveData refresh
        // the views.
        binding.viewModel = viewModel
        binding.page = this
        binding.lifecycleOwner = this

        topBar?.setTitle("")

        // MemberPageEvent is posted only when fromWhere is 1 (splash); the default of -1 and the
        // filter value of 2 post nothing.
        if (viewModel.vipFromWhere == KEY_FROM_WHERE_SPLASH) {
            EventBus.getDefault().post(MemberPageEvent())
        }
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_member_detail
    }

    override fun onGoodsLoaded(success: Boolean) {
        getPriceRecyclerView()?.let {
            if (success) {
                // This is an unchecked cast, so the adapter on this RecyclerView must already be a
                // CommonAdapter of GoodInfoWrap when the callback arrives.
                val adapter = it.adapter as CommonAdapter<GoodInfoWrap>
                adapter.submitList(viewModel.goodsList)
                startEntryAnimations()
            } else {
                ToastUtils.showToast(this, "加载商品信息失败，请稍后再试")
                // A failed load leaves the page through the same exit path, so a filter origin
                // still goes on to the main activity.
                onPageExit()
            }
        }
    }

    override fun onPageExit() {
        super.onPageExit()
        Logger.log("viewModel.where ====" + viewModel.vipFromWhere)
        // Only fromWhere 2 (filter) starts VestMainActivity after the base exit runs; finishPage
        // also comes through here.
        if (viewModel.vipFromWhere == KEY_FROM_WHERE_FILTER) {
            VestMainActivity.start(this)
        }
    }

    @SuppressLint("ResourceType")
    fun startEntryAnimations() {
        val animationRight = AnimationUtils.loadAnimation(
            requireContext(), R.animator.from_right_fade_in
        )
        // One Animation instance is shared by rows 01 and 03, and another by rows 02 and 04, so
        // each pair moves in step.
        binding.layoutQuanyi01.startAnimation(animationRight)
        binding.layoutQuanyi03.startAnimation(animationRight)

        val animationLeft = AnimationUtils.loadAnimation(
            requireContext(), R.animator.from_left_fade_in
        )
        binding.layoutQuanyi02.startAnimation(animationLeft)
        binding.layoutQuanyi04.startAnimation(animationLeft)
    }

    override fun startLoginFlow(view: View) {
        // The base login flow runs only inside the callback passed to AhzyLoginActivity.start.
        AhzyLoginActivity.start(loginResultLauncherLifecycleObserver, requireContext(), null) {
            super.startLoginFlow(view)
        }
    }

    fun onWechatPayClick(view: View) {
        viewModel.pay(PayChannel.WEPAY)
    }

    fun onAlipayClick(view: View) {
        viewModel.pay(PayChannel.ALIPAY)
    }

    override fun finishPage() {
        onPageExit()
    }

    companion object {
        const val KEY_VIP_FROM_WHERE = "vip_from_where"
        const val KEY_FROM_WHERE_SPLASH = 1
        const val KEY_FROM_WHERE_FILTER = 2

        fun startVipPage(any: Any, fromWhere: Int? = -1) {
            // fromWhere defaults to -1, which matches neither 1 nor 2, so a default launch has no
            // origin-specific behaviour.
            IntentStarter.from(any)
                .putExtra(KEY_VIP_FROM_WHERE, fromWhere)
                .startFragment(Vest3MemberFragment::class.java)
        }
    }


}
