/*
 * Home screen that loads voice categories through VestHomeViewModel and shows them in two lists: a
 * horizontal row of categories and a three-column grid of the chosen category's voice packages.
 * Loading starts in onActivityCreated. The view model then calls back through ViewModelAction
 * (onVoiceListLoaded, onSwitchChanged, onFirstVipDialog), after which the adapters are created and
 * their click listeners attached. Tapping a package checks login, and for every item after the
 * first also VIP status, before opening VoiceListFragment. A floating-window switch is kept in
 * step across a field, the switch view, shared preferences and an EventBus event, and overlay
 * permission is requested first when missing.
 */
package com.ralveza.vcs.app.module.home

import app.support.DeviceUtils as ActivityStyler

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import org.greenrobot.eventbus.EventBus
import com.welsalia.common.AhzyLib
import com.ralveza.vcs.app.module.login.UserLoginActivity
import com.welsalia.common.util.AdOptionUtil
import com.welsalia.frame.bean.VoiceBean
import com.welsalia.frame.bean.VoiceParentsBean
import com.welsalia.frame.rxbase.utils.LogUtil
import com.welsalia.topon.module.interstitial.InterstitialAdHelper
import com.welsalia.topon.module.reward.RewardAdHelper
import com.welsalia.topon.module.reward.SimpleRewardAdListener
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener
import com.google.gson.Gson
import com.rainy.dialog.bindDialog
import com.ralveza.vcs.app.MyApplication
import com.ralveza.vcs.app.R
import com.ralveza.vcs.app.data.adapter.VoiceClassifyGridAdapter
import com.ralveza.vcs.app.data.adapter.VoiceTypeGridAdapter
import com.ralveza.vcs.app.databinding.DialogTipsLayoutBinding
import com.ralveza.vcs.app.databinding.FragmentVoiceBinding
import com.ralveza.vcs.app.dialog.LookVideoDialog
import com.ralveza.vcs.app.dialog.OneBtnDialog
import com.ralveza.vcs.app.dialog.ProgressDialog
import com.ralveza.vcs.app.module.base.MYBaseFragment
import com.ralveza.vcs.app.module.details.VoiceListFragment
import com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment
import com.ralveza.vcs.app.util.FloatingWindowManager
import event.FloatWindowEvent
import com.welsalia.frame.rxbase.utils.LogUtil as AppLogger
import app.support.SharedPrefs as Prefs
import app.support.ToastUtils.showToast

import org.koin.androidx.viewmodel.ext.android.viewModel

class VestHomeFragment :
    MYBaseFragment<FragmentVoiceBinding, VestHomeViewModel>(),
    VestHomeViewModel.ViewModelAction {

    /**
     * Created in onActivityCreated before showLoadingDialog uses it, and dismissed when the list
     * arrives in onVoiceListLoaded.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Both adapters stay null until the first non-empty list reaches onVoiceListLoaded, so code
     * that runs earlier must cope with null.
     */
    var classifyAdapter: VoiceClassifyGridAdapter? = null
    var typeAdapter: VoiceTypeGridAdapter? = null
    /**
     * Mirrors the switch state and the "float_windown_flag" preference. Only toggleFloatWindow
     * flips it after startup.
     */
    var floatWindowEnabled = false
    private var rewardAd: RewardAdHelper? = null
    /**
     * Set in onReward and cleared when the ad closes, so the detail page opens only if the reward
     * was granted before closing.
     */
    private var rewarded = false
    private var interstitialAd: InterstitialAdHelper? = null

    private val viewModelLazy: VestHomeViewModel by viewModel()

    /**
     * Prefix joined to relative titleCover values. It is taken from the category whose packages
     * the grid currently shows.
     */
    private var coverUrl = ""
    /**
     * Last tapped grid position, where -1 means none yet. The reward flow reads it after the ad
     * closes.
     */
    private var selectedPosition = -1

    companion object {
        /**
         * Shared by onSwitchClick, which sends it with the settings request, and onActivityResult,
         * which matches on it.
         */
        val REQUEST_CODE_OVERLAY = 10001

        /** The overlay-permission settings page of this app. */
        @JvmStatic
        fun overlayPermissionIntent(context: Context) =
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))
    }

    override fun isAdEnabled(): Boolean {
        return false
    }

    override fun needsPadding(): Boolean {
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ActivityStyler.apply(requireActivity())
        viewModel.setViewModelAction(this)
        with(binding) {
            page = this@VestHomeFragment
            viewModel = this@VestHomeFragment.viewModel
            lifecycleOwner = this@VestHomeFragment
        }

        progressDialog = ProgressDialog.newInstance("加载中...")
        binding.switchBtn.setClickable(false)

        // showLoadingDialog also installs the layout managers, so it runs before getClassicalList.
        // The adapters are attached later, in onVoiceListLoaded.
        showLoadingDialog()
        viewModel.getClassicalList()

        // The saved flag seeds the toggle and the switch, so the first toggleFloatWindow call flips
        // it from the persisted state.
        floatWindowEnabled = Prefs.getBoolean("float_windown_flag", false)
        binding.switchBtn.setChecked(floatWindowEnabled)

        // Each startup extra is gated by its own AdOptionUtil key. The reward offer also requires
        // the app's first launch.
        if (AdOptionUtil.isAdEnabled("home_aler_dialog")) {
            showAlertDialog()
        }
        showInterstitialAd()

        if (AdOptionUtil.isAdEnabled("use_guide_page") && MyApplication.isFirstLaunch()) {
            onFirstVipDialog()
        }

    }

    override val viewModel: VestHomeViewModel get() {
        return viewModelLazy
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On return from the overlay settings page, a granted permission continues the toggle as
        // if the switch had been tapped. A refusal only shows a toast and leaves the flag
        // unchanged.
        if (requestCode == REQUEST_CODE_OVERLAY) {
            if (Settings.canDrawOverlays(requireContext())) {
                toggleFloatWindow()
            } else {
                showToast(this, "悬浮窗授权失败")
            }
        }
    }

    override fun onDestroy() {
        viewModel.disposables.clear()
        super.onDestroy()
    }

    /**
     * Flips the flag, syncs the switch and the preference, shows or dismisses the window, then
     * posts FloatWindowEvent with the new state. Example: a saved false makes the first call show
     * the window and store true.
     */
    fun toggleFloatWindow() {
        floatWindowEnabled = !floatWindowEnabled
        binding.switchBtn.setChecked(floatWindowEnabled)
        Prefs.put("float_windown_flag", floatWindowEnabled)

        if (floatWindowEnabled) {
            FloatingWindowManager.getInstance()
                .showFloatWindow(activity, requireActivity().supportFragmentManager)
        } else {
            FloatingWindowManager.getInstance().dismissFloatWindow()
        }
        EventBus.getDefault().post(FloatWindowEvent(floatWindowEnabled))
    }

    /** 检查悬浮窗权限 */
    fun canDrawOverlays(context: Context): Boolean {
        return Settings.canDrawOverlays(context)
    }

    /** 请求悬浮窗权限 */
    fun requestOverlayPermission(activity: Activity, requestCode: Int) {
        startActivityForResult(overlayPermissionIntent(activity), requestCode)
    }

    fun setupAdapterListeners() {
        // Picking a category moves the highlight. If the category has packages, the grid also
        // switches to them and to that category's cover prefix; a null or empty package list
        // leaves the grid as it was.
        classifyAdapter?.setOnItemClickListener { adapter, view, position ->
            classifyAdapter!!.currentPosition = position
            val voiceBean = classifyAdapter!!.getItem(position) as VoiceParentsBean
            if (voiceBean.appVoicePackages != null && voiceBean.appVoicePackages!!.isNotEmpty()) {
                coverUrl = voiceBean.coverUrl
                typeAdapter!!.coverUrl = coverUrl
                typeAdapter!!.setNewData(voiceBean.appVoicePackages)
                typeAdapter!!.notifyDataSetChanged()
            }
        }

        // Checks run in order: not logged in opens login; a position above 0 without VIP opens the
        // VIP page (the trial variant when "use_ontrial_vip" is on); otherwise the list opens.
        // Position 0 is free for any logged-in user.
        typeAdapter?.setOnItemClickListener { adapter, view, position ->
            selectedPosition = position
            val voiceBean = typeAdapter!!.getItem(position) as VoiceBean?
            if (AhzyLib.getUserInfo(requireContext()) == null) {
                showToast(this, "请先登录")
                UserLoginActivity.startLogin(this)
                return@setOnItemClickListener
            }

            if (position > 0 && !AhzyLib.userIsVip(requireActivity())) {
                showToast(this, "请先开通VIP")
                if (AdOptionUtil.isAdEnabled("use_ontrial_vip")) {
                    Vest3MemberFragment.startVipPage(this, 1) // 限免vip
                } else {
                    Vest3MemberFragment.startVipPage(this)
                }
                return@setOnItemClickListener
            }
            if (voiceBean != null) {
                voiceBean.titleCover =
                    if (voiceBean.titleCover?.startsWith("http") == true) {
                        voiceBean.titleCover
                    } else {
                        "$coverUrl${voiceBean.titleCover}"
                    }
                VoiceListFragment.start(this, voiceBean)
            }
        }
    }

    /**
     * Called by the view model once the category list loads. Adapters are created once and reused
     * on later loads, and the first category's packages fill the grid by default. With an empty
     * list the adapters stay null, so setupAdapterListeners attaches nothing.
     */
    override fun onVoiceListLoaded() {
        progressDialog?.dismiss()
        if (viewModel.voiceList.isNotEmpty()) {
            if (classifyAdapter == null) {
                classifyAdapter = VoiceClassifyGridAdapter()
                binding.recyclerClassify.setAdapter(classifyAdapter)
            }
            classifyAdapter!!.setNewData(viewModel.voiceList)
            if (typeAdapter == null) {
                typeAdapter = VoiceTypeGridAdapter()
                binding.recyclerType.setAdapter(typeAdapter)
            }
            if (viewModel.voiceList[0].appVoicePackages != null &&
                viewModel.voiceList[0].appVoicePackages!!.isNotEmpty()
            ) {
                coverUrl = viewModel.voiceList[0].coverUrl
                typeAdapter!!.coverUrl = coverUrl
                typeAdapter!!.setNewData(viewModel.voiceList[0].appVoicePackages)
            }
            classifyAdapter!!.notifyDataSetChanged()
            typeAdapter!!.notifyDataSetChanged()
        }
        setupAdapterListeners()
    }

    override fun onFirstVipDialog() {
        if (AdOptionUtil.isAdEnabled("use_ontrial_vip")) {
            showRewardVideoDialog()
        }
    }


    /**
     * Runs from showLoadingDialog before any adapter exists, so it sets null adapters here;
     * onVoiceListLoaded attaches the real ones.
     */
    fun setupRecyclerViews() {
        binding.recyclerClassify.let {
            it.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            it.setAdapter(classifyAdapter)
        }

        binding.recyclerType.let {
            it.layoutManager = GridLayoutManager(requireContext(), 3)
            it.setAdapter(typeAdapter)
        }
    }

    /**
     * The helper is created once and reused. The ad width is 80% of the decor view width in
     * integer math: 1080 px gives 1080 * 8 / 10 = 864.
     */
    fun showInterstitialAd() {
        if (AdOptionUtil.isAdEnabled("home_interstitial_ad")) {
            if (interstitialAd == null) {
                interstitialAd = InterstitialAdHelper(requireActivity(), this, null)
            }
            interstitialAd!!.show(
                "YOUR_INTERSTITIAL_PLACEMENT_ID",
                requireActivity().window.decorView.width * 8 / 10,
                null
            )
        }
    }

    fun showAlertDialog() {
        val dialog =
            OneBtnDialog.newInstanceWithTitleMessage(
                "温馨提示",
                getString(R.string.alert_message)
            )
        dialog.setMargin(30).setOutCancel(false).show(getChildFragmentManager())
        dialog.setHandleBtnListener {
            dismissOneBtnDialog(
                dialog
            )
        }
    }

    private fun dismissOneBtnDialog(oneBtnDialog: OneBtnDialog) {
        oneBtnDialog.dismiss()
    }

    /**
     * Tapping outside does not close this dialog. Its click handler starts the reward ad and then
     * dismisses the dialog.
     */
    fun showRewardVideoDialog() {
        val dialog = LookVideoDialog.newInstance()
        dialog
            .setMargin(42)
            .setOutCancel(false)
            .show(getChildFragmentManager(), LookVideoDialog::class.java.getName())
        dialog.setClickListener { v -> this.onLookVideoClick(dialog, v) }
    }

    private fun onLookVideoClick(lookVideoDialog: LookVideoDialog, v: View?) {
        // 看激励视频
        showRewardAd()
        lookVideoDialog.dismiss()
    }

    /**
     * The helper and its listener are built once, and later calls reuse them, so the listener
     * reads the current rewarded and selectedPosition fields. The detail page opens only after a
     * granted reward and a tapped position above 0; with the initial -1 or position 0, nothing
     * opens.
     */
    fun showRewardAd() {
        if (rewardAd == null) {
            rewardAd =
                RewardAdHelper(requireActivity(), this,
                    object : SimpleRewardAdListener() {
                        override fun onReward(p0: ATAdInfo?) {
                            super.onReward(p0)
                            rewarded = true
                        }

                        override fun onRewardedVideoAdClosed(atAdInfo: ATAdInfo?) {
                            super.onRewardedVideoAdClosed(atAdInfo)
                            if (rewarded) {
                                rewarded = false
                                // 进入音频详情页面
                                if (selectedPosition > 0) {
                                    openAudioDetail(selectedPosition)
                                }
                            }
                        }
                    })
        }
        rewardAd!!.autoShow(
            "YOUR_REWARD_PLACEMENT_ID",
            object : ATRewardVideoAutoLoadListener {
                override fun onRewardVideoAutoLoaded(placementId: String) {}

                override fun onRewardVideoAutoLoadFail(placementId: String, error: AdError) {}
            }
        )
    }

    /**
     * Uses the same cover joining as the grid click but runs no login or VIP checks. The bean is
     * logged as JSON first.
     */
    fun openAudioDetail(position: Int) {
        val voiceBean = typeAdapter!!.getItem(position) as VoiceBean?
        AppLogger.d("====look audio detail====")
        AppLogger.d(Gson().toJson(voiceBean))
        if (voiceBean != null) {
            voiceBean.titleCover =
                if (voiceBean.titleCover!!.startsWith("http")) {
                    voiceBean.titleCover
                } else {
                    "$coverUrl${voiceBean.titleCover}"
                }
            VoiceListFragment.start(this, voiceBean)
        }
    }


    /**
     * Neither an outside tap nor the back key closes this dialog; only its tvKnow button dismisses
     * it.
     */
    fun showTipsDialog() {
        bindDialog<DialogTipsLayoutBinding> {
            setLayout(R.layout.dialog_tips_layout)
            setCanceledOnTouchOutside(false)
            setBackCancelable(false)
            setDimAmount(0.5f)
            setViewBinder { binding: DialogTipsLayoutBinding, dialog: Dialog? ->
                binding.tvKnow.setOnClickListener { v: View? ->
                    dialog?.dismiss()
                }
            }
        }.showOn(this)
    }

    /**
     * With permission already granted, the toggle happens at once. Otherwise the overlay settings
     * page opens and onActivityResult completes the toggle.
     */
    fun onSwitchClick() {
        LogUtil.e("TAG", "voiceFragment switch btn")
        if (canDrawOverlays(requireContext())) {
            toggleFloatWindow()
        } else {
            activity?.let { requestOverlayPermission(it, REQUEST_CODE_OVERLAY) }
        }
    }

    /**
     * Only moves the switch view; floatWindowEnabled and the stored preference are left untouched.
     */
    override fun onSwitchChanged(enabled: Boolean) {
        binding.switchBtn.setChecked(enabled)
    }

    /**
     * Shows the progress dialog when one exists, then installs the lists' layout managers. The
     * safe-call chain skips showing while progressDialog is null.
     */
    fun showLoadingDialog() {
        progressDialog?.setMargin(100)?.show(getChildFragmentManager(), ProgressDialog::class.java.getName())
        setupRecyclerViews()
    }
}
