package com.ralveza.vcs.app.module.base

import android.app.Application
import com.welsalia.common.module.base.AhzyViewModel

/**
 * Open and empty; every behaviour comes from AhzyViewModel.
 */
open class MYBaseViewModel(app: Application) : AhzyViewModel(app) {
}
