/*
 * Wires the Mine tab's views to MineViewModel: two LiveData fields drive the header and the
 * version label, and one click listener dispatches every menu view by id. The user value is
 * reloaded on each resume and again after a login returns a successful result. onMenuClick reads
 * that same value to decide whether an entry needs login first. showUser is the only place the
 * header and VIP blocks are switched, so its logged-out and logged-in branches must each set every
 * view they share.
 */
package com.ralveza.vcs.app.module.mine

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.welsalia.base.util.IntentStarter
import com.welsalia.common.AhzyLib
import com.welsalia.common.data.bean.User
import com.welsalia.common.util.ChannelUtil
import com.welsalia.frame.common.BusEntity
import com.welsalia.frame.rxbase.eventbus.BaseEvent
import com.welsalia.frame.rxbase.eventbus.EventBusUtils
import com.ralveza.vcs.app.R
import com.ralveza.vcs.app.databinding.FragmentMineBinding
import com.ralveza.vcs.app.module.base.MYBaseFragment
import com.ralveza.vcs.app.module.login.UserLoginActivity
import com.ralveza.vcs.app.module.mine.accountsetting.Vest2AccountSettingFragment
import com.ralveza.vcs.app.module.mine.feedback.FeedBackUpFragment
import com.ralveza.vcs.app.module.mine.list.MyCollectListFragment
import com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment
import com.ralveza.vcs.app.module.old.MyWhineListActivity
import com.ralveza.vcs.app.module.old.WebViewActivity
import app.support.ToastUtils
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The Mine tab: the login header with the user's face and name, the VIP state, the favourites and works
 * entries, and the menu (feedback, agreement, privacy, update check, contact, account).
 */
class MineFragment : MYBaseFragment<FragmentMineBinding, MineViewModel>() {

    override val viewModel: MineViewModel by viewModel()

    override fun needsPadding(): Boolean = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.page = this
        binding.viewModel = viewModel
        // showUser runs on each change, including the null set after a failed refresh, so the
        // header also resets when the session ends.
        viewModel.user.observe(viewLifecycleOwner) { showUser(it) }
        viewModel.needUpdate.observe(viewLifecycleOwner) { needUpdate ->
            binding.imgIsNew.visibility = if (needUpdate) View.VISIBLE else View.GONE
            // needUpdate starts false in the view model, so until checkUpdate answers, the label
            // shows the installed version as current.
            binding.tvVersionName.text = if (needUpdate) "有新版本" else versionName() + "已是最新版"
        }
        // One listener serves all ten views below; onMenuClick tells them apart by id, so a view
        // added to this list also needs a branch there.
        val click = View.OnClickListener { onMenuClick(it) }
        listOf(
            binding.layoutLogin, binding.tvOpenVip, binding.tvItemType01, binding.tvItemType02,
            binding.layoutMenu01, binding.layoutMenu02, binding.layoutMenu03, binding.layoutMenu04,
            binding.layoutMenu05, binding.layoutMenu06
        ).forEach { it.setOnClickListener(click) }
        viewModel.checkUpdate()
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume so that a login or logout on another screen shows here.
        viewModel.loadUser()
    }

    private fun onMenuClick(view: View) {
        // Read once per click: null means logged out, and the header, VIP and account entries then
        // go to login instead.
        val user = viewModel.user.value
        when (view.id) {
            R.id.layout_login -> if (user == null) toLogin()
            // A logged-in VIP's tap does nothing; only a logged-in non-VIP user reaches the VIP
            // page.
            R.id.tv_open_vip -> if (user == null) toLogin() else if (!viewModel.isVip()) Vest3MemberFragment.startVipPage(this)
            R.id.tv_item_type_01 -> IntentStarter.from(this).startFragment(MyCollectListFragment::class.java)
            R.id.tv_item_type_02 -> startActivity(Intent(requireContext(), MyWhineListActivity::class.java))
            R.id.layout_menu_01 -> FeedBackUpFragment.start(this)
            R.id.layout_menu_02 -> openWeb("用户协议", ChannelUtil.getUserUrl(requireContext()))
            R.id.layout_menu_03 -> openWeb("隐私政策", ChannelUtil.getPrivacyUrl(requireContext()))
            // Launched in the view model's main-thread scope, so the suspend check ends when the
            // view model is cleared, not when this view is destroyed.
            R.id.layout_menu_04 -> viewModel.launch { AhzyLib.checkAppUpdate(requireActivity(), true) }
            R.id.layout_menu_05 -> {
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("email", "contact@mail.example"))
                ToastUtils.showToast(requireContext(), "邮箱已复制!")
            }
            R.id.layout_menu_06 -> if (user == null) toLogin() else Vest2AccountSettingFragment.start(this)
        }
    }

    private fun toLogin() {
        ToastUtils.showToast(requireContext(), "请先登录")
        UserLoginActivity.startLogin(this)
    }

    private fun openWeb(title: String, link: String) {
        startActivity(Intent(requireContext(), WebViewActivity::class.java).putExtra("title", title).putExtra("link", link))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the login request code counts: the reload refreshes this
        // tab, and the event tells other subscribers that the user changed.
        if (requestCode == UserLoginActivity.REQUEST_CODE_CHANNEL_LOGIN && resultCode == Activity.RESULT_OK) {
            viewModel.loadUser()
            EventBusUtils.sendEvent(BaseEvent<Any>(BusEntity.Update_User_Info)) // 登录
        }
    }

    private fun showUser(user: User?) {
        if (user == null) {
            binding.ivFace.setImageResource(R.mipmap.ic_face_default)
            binding.tvShowName.text = getString(R.string.mine_login_now)
            // setCompoundDrawables draws nothing without bounds, so the arrow is sized to its
            // minimum width and height; the logged-in branch clears it again.
            val arrow = resources.getDrawable(R.mipmap.ic_mine_login_arrow, null)
            arrow.setBounds(0, 0, arrow.minimumWidth, arrow.minimumHeight)
            binding.tvShowName.setCompoundDrawables(null, null, arrow, null)
            binding.layoutVipNo.visibility = View.VISIBLE
            binding.layoutVipYes.visibility = View.GONE
            return
        }
        Glide.with(this).asBitmap().load(user.avatarUrl).apply(RequestOptions.circleCropTransform())
            .placeholder(R.mipmap.ic_face_default).into(binding.ivFace)
        binding.tvShowName.text = user.nickName
        binding.tvShowName.setCompoundDrawables(null, null, null, null)
        if (viewModel.isVip()) {
            binding.layoutVipNo.visibility = View.GONE
            binding.layoutVipYes.visibility = View.VISIBLE
            // mType "0" selects the permanent-membership text; any other value shows expireTime as
            // the end date.
            binding.tvMemberName.text =
                if (user.mType == "0") "您已开通永久会员" else "您已开通会员(" + user.expireTime + "到期)"
        } else {
            binding.layoutVipNo.visibility = View.VISIBLE
            binding.layoutVipYes.visibility = View.GONE
        }
    }

    /**
     * PackageInfo.versionName may be null, and an empty string is used then, so the label shows
     * only its suffix.
     */
    private fun versionName(): String =
        requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName ?: ""
}
