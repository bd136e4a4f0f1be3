package com.ralveza.vcs.app.module.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.welsalia.base.arch.BaseViewModel
import com.welsalia.common.module.mine.vip.AhzyVipFragment
import com.welsalia.common.module.mine.vip.AhzyVipViewModel
import com.ralveza.vcs.app.R
import app.support.DeviceUtils as StatusBarHelper

/**
 * Base for VIP pages with the same status bar handling: light icons, plus optional top padding
 * when needsPadding is true. The superclass is always given AhzyVipViewModel, whatever type is
 * passed as VM.
 */
abstract class MyBaseVipFragment<VB : ViewBinding, VM : BaseViewModel> :
    AhzyVipFragment<VB, AhzyVipViewModel>() {

    /**
     * Return true to make the status bar transparent and pad the content below it.
     */
    open fun needsPadding(): Boolean = false
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        StatusBarHelper.lightStatusBar(activity)

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (needsPadding()) {
            StatusBarHelper.transparentStatusBar(requireActivity())
            // The top padding goes on paddingRoot if present, otherwise on the root view, and
            // left, right and bottom are set to 0.
            this.view?.let { it.findViewById<ViewGroup?>(R.id.paddingRoot) ?: it }?.setPadding(
                0,
                StatusBarHelper.statusBarHeight(requireContext()),
                0,
                0
            )
        }
    }
}
