/*
 * Screen hosting the feedback form. It colors the status bar from the library config, falling back
 * to white, and binds its layout to a FeedbackViewModel supplied by Koin. It also registers itself
 * as that view model's callback. When the view model reports a successful submit, the fragment
 * leaves through the same path as the toolbar back button.
 */
package com.welsalia.common.module.feedback

import android.graphics.Color
import android.os.Bundle
import com.welsalia.base.arch.BaseVMFragment
import com.welsalia.base.util.IntentStarter
import com.welsalia.common.AhzyLib
import com.welsalia.common.databinding.FragmentFeedbackBinding
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import org.koin.androidx.viewmodel.ext.android.viewModel

class FeedbackFragment : BaseVMFragment<FragmentFeedbackBinding, FeedbackViewModel>(), FeedbackViewModel.ViewModelAction {

    companion object {
        fun start(any: Any) {
            IntentStarter.from(any).startFragment(FeedbackFragment::class.java)
        }
    }

    override val viewModel: FeedbackViewModel by viewModel()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // 设置状态栏
        activity?.window?.run {
            statusBarColor = AhzyLib.getAhzyConfig().stateBgColor ?: Color.WHITE
        }
        if (AhzyLib.getAhzyConfig().stateIsDark) {
            QMUIStatusBarHelper.setStatusBarDarkMode(activity)
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(activity)
        }

        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        // Without this registration onSubmitSuccess is never called, so the screen would stay open
        // after a successful submit.
        viewModel.setViewModelAction(this)

        mToolBar?.setTitle("意见反馈")
    }

    override fun onSubmitSuccess() {
        onToolbarBackPress()
    }
}
