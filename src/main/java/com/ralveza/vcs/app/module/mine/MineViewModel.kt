package com.ralveza.vcs.app.module.mine

import android.app.Application
import com.ralveza.vcs.app.module.base.MYBaseViewModel

/** View model of the Mine tab (registered in app/di/AppModules.kt); the tab's state is added with its screen. */
class MineViewModel(app: Application) : MYBaseViewModel(app)
