package com.ralveza.vcs.app.module.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.welsalia.base.arch.BaseVMActivity
import com.welsalia.base.arch.BaseViewModel
import com.welsalia.topon.module.common.PageState
import app.pagestate.PageStateProvider
import app.support.DeviceUtils as StatusBarHelper

/**
 * Base activity that makes the status bar transparent and immersive on create. It also records
 * whether the page is in the foreground or background for PageStateProvider callers.
 */
abstract class MYBaseActivity<VB : ViewBinding, VM : BaseViewModel> : BaseVMActivity<VB, VM>(),
    PageStateProvider {
    /**
     * Starts as FOREGROUND; onPause sets BACKGROUND and onResume sets FOREGROUND again.
     */
    private var pageState: PageState = PageState.FOREGROUND


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.transparentStatusBar(this)
        StatusBarHelper.immersiveStatusBar(this)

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

}
