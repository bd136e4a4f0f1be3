package com.ralveza.vcs.app.module.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.welsalia.base.arch.list.BaseListFragment
import com.welsalia.base.arch.list.BaseListViewModel
import com.ralveza.vcs.app.R
import app.support.DeviceUtils as StatusBarHelper

/**
 * Gives list fragments the same status bar handling as MYBaseFragment: light icons once the
 * activity exists and optional top padding, with no page-state tracking.
 */
abstract class MYBaseListFragment<VB : ViewBinding, VM : BaseListViewModel<T>, T : Any> :
    BaseListFragment<VB, VM, T>() {

    open fun needsPadding(): Boolean = false
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        StatusBarHelper.lightStatusBar(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (needsPadding()) {
            StatusBarHelper.transparentStatusBar(requireActivity())
            // Same rule as in MYBaseFragment: paddingRoot if present, else the root view, with top
            // padding equal to the status bar height and the other sides set to 0.
            this.view?.let { it.findViewById<ViewGroup?>(R.id.paddingRoot) ?: it }?.setPadding(
                0,
                StatusBarHelper.statusBarHeight(requireContext()),
                0,
                0
            )
        }
    }
}
