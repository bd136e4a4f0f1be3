package com.welsalia.common.module.mine.vip

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.ralveza.vcs.app.BR
import com.welsalia.base.arch.BaseVMFragment
import com.welsalia.base.arch.list.adapter.CommonAdapter
import com.welsalia.common.AhzyLib
import com.welsalia.common.data.bean.GoodInfoWrap
import com.welsalia.common.module.policy.PrivacyPolicyDialog
import com.welsalia.common.module.wechatlogin.AhzyLoginActivity
import com.welsalia.common.module.wechatlogin.LoginResultLauncherLifecycleObserver
import com.welsalia.common.util.ChannelUtil

/**
 * Base of the VIP page: the price list (goods of the VIP group, one selectable), the VIP agreement text, the
 * "check my VIP again" text, an optional top bar, payment through the view model and login through
 * [loginResultLauncherLifecycleObserver]. A user who is (or becomes) VIP leaves the page.
 */
abstract class AhzyVipFragment<VB : ViewBinding, VM : AhzyVipViewModel> : BaseVMFragment<VB, VM>() {

    /** The top bar above the page; null when [hasVipTopBar] is false. */
    var topBar: QMUITopBarLayout? = null

    /**
     * Set in onCreate, so starting a login before onCreate fails with an uninitialised property.
     */
    lateinit var loginResultLauncherLifecycleObserver: LoginResultLauncherLifecycleObserver

    abstract fun getPriceRecyclerView(): RecyclerView?

    abstract fun getItemLayoutId(): Int

    open fun getPrivacyTextView(): TextView? = null

    open fun getReCheckVipView(): TextView? = null

    /** The most goods the page shows. */
    open fun getGoodsPageSize(): Int = 3

    /** True: the goods load when the page is created; false: when its view is ready. */
    open fun needsLoadOnCreate(): Boolean = true

    open fun hasVipTopBar(): Boolean = false

    open fun decorateGoodsList(vipGoodRecyclerView: RecyclerView) {}

    open fun onGoodsLoaded(success: Boolean) {}

    /** Leaves the page. */
    open fun onPageExit() {
        activity?.finish()
    }

    /** Signs the user in when nobody is, then refreshes the page for the signed-in user. */
    open fun startLoginFlow(view: View) {
        if (AhzyLib.getUserInfo(requireContext()) == null) {
            AhzyLoginActivity.start(loginResultLauncherLifecycleObserver, requireContext(), null) { onLoginSuccess() }
        } else {
            onLoginSuccess()
        }
    }

    /** After a login: the goods again (with the user's token) and the user's VIP state. */
    open fun onLoginSuccess() {
        viewModel.loadGoods(getGoodsPageSize())
        if (AhzyLib.userIsVip(requireContext())) onPageExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is added to the fragment's lifecycle, which ties it to the fragment's
        // create and destroy.
        loginResultLauncherLifecycleObserver = LoginResultLauncherLifecycleObserver(requireActivity().activityResultRegistry)
        lifecycle.addObserver(loginResultLauncherLifecycleObserver)
        // Exactly one of the two loadGoods calls runs for each creation, depending on
        // needsLoadOnCreate().
        if (needsLoadOnCreate()) viewModel.loadGoods(getGoodsPageSize())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val page = super.onCreateView(inflater, container, savedInstanceState)
        // Without a top bar, the base class's view is returned unchanged.
        if (!hasVipTopBar()) {
            topBar = null
            return page
        }
        val bar = QMUITopBarLayout(requireContext()).apply {
            setTitle("开通会员")
            addLeftBackImageButton().setOnClickListener { onPageExit() }
        }
        topBar = bar
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Height 0 with weight 1 makes the page fill the space the bar leaves.
            addView(page, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getPriceRecyclerView()?.let { rv ->
            rv.layoutManager = GridLayoutManager(requireContext(), 3)
            rv.adapter = CommonAdapter<GoodInfoWrap>(getItemLayoutId(), BR.viewModel, BR.onItemClickListener) { _, _, item, _ ->
                viewModel.selectGood(item)
                // The whole list is refreshed because selecting one item also unselects the one
                // selected before it.
                rv.adapter?.notifyDataSetChanged()
            }
            decorateGoodsList(rv)
        }
        getPrivacyTextView()?.apply {
            // Without LinkMovementMethod the appended spans are shown but cannot be clicked.
            movementMethod = LinkMovementMethod.getInstance()
            text = "开通即表示同意"
            append(PrivacyPolicyDialog.generateSpan(requireContext(), "《用户协议》", ChannelUtil.getUserUrl(requireContext())))
            append("和")
            append(PrivacyPolicyDialog.generateSpan(requireContext(), "《隐私政策》", ChannelUtil.getPrivacyUrl(requireContext())))
        }
        getReCheckVipView()?.setOnClickListener { viewModel.recheckVip() }

        // Null is skipped, because goodsLoaded stays unset until the first load ends.
        viewModel.goodsLoaded.observe(viewLifecycleOwner) { it?.let(::onGoodsLoaded) }
        viewModel.message.observe(viewLifecycleOwner) { msg ->
            if (!msg.isNullOrEmpty()) {
                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                // The value is reset to null after handling, because LiveData gives its last value
                // to a re-created view's new observer, which would repeat the toast.
                viewModel.message.value = null
            }
        }
        viewModel.loginNeeded.observe(viewLifecycleOwner) { needed ->
            if (needed == true) {
                // Reset before the login starts, so a re-created view does not launch it again.
                viewModel.loginNeeded.value = null
                startLoginFlow(view)
            }
        }
        viewModel.payResult.observe(viewLifecycleOwner) { vip ->
            if (vip == true) {
                // Reset before leaving, so a re-created view does not leave again on the old
                // result.
                viewModel.payResult.value = null
                onPageExit()
            }
        }
        if (!needsLoadOnCreate()) viewModel.loadGoods(getGoodsPageSize())
    }
}
