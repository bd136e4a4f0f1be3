package com.welsalia.common.module.base

import android.app.Application
import com.welsalia.base.arch.BaseViewModel

/** View model base of the maker's common library; the app's view models stand on it. */
open class AhzyViewModel(app: Application) : BaseViewModel(app)
