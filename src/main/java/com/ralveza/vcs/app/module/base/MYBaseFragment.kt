package com.ralveza.vcs.app.module.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.welsalia.base.arch.BaseVMFragment
import com.welsalia.base.arch.BaseViewModel
import com.welsalia.topon.module.common.PageState
import com.ralveza.vcs.app.R
import app.pagestate.PageStateProvider
import app.support.DeviceUtils as StatusBarHelper

/**
 * Base view-model fragment that switches to light status bar icons once the activity exists. It
 * can also push its content below the status bar when needsPadding returns true, and it tracks
 * foreground or background state for PageStateProvider.
 */
abstract class MYBaseFragment<VB : ViewBinding, VM : BaseViewModel> :
    BaseVMFragment<VB, VM>(), PageStateProvider {

    /**
     * Override to return true to get the transparent status bar and the top padding in
     * onViewCreated.
     */
    open fun needsPadding(): Boolean = false

    private var pageState: PageState = PageState.FOREGROUND


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        StatusBarHelper.lightStatusBar(activity)
    }

    override fun onPause() {
        super.onPause()
        pageState = PageState.BACKGROUND
    }

    override fun onResume() {
        super.onResume()
        pageState = PageState.FOREGROUND
    }

    override fun getPageState(): PageState {
        return pageState
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (needsPadding()) {
            StatusBarHelper.transparentStatusBar(requireActivity())
            // Pads the child with id paddingRoot if there is one, otherwise the root view. The top
            // is set to the status bar height and left, right and bottom are reset to 0, so a 24
            // px bar gives padding (0, 24, 0, 0).
            this.view?.let { it.findViewById<ViewGroup?>(R.id.paddingRoot) ?: it }?.setPadding(
                0,
                StatusBarHelper.statusBarHeight(requireContext()),
                0,
                0
            )
        }
    }

    /**
     * Ignores the view passed in and only forwards to onViewAction.
     */
    fun onViewReady(view: View) {
        onViewAction()
    }

}
