/*
 * Adds nothing to MYBaseViewModel; VestMainActivity gets it through Koin.
 */
package com.ralveza.vcs.app.module.main

import android.app.Application
import com.ralveza.vcs.app.module.base.MYBaseViewModel

class VestMainViewModel(app: Application) : MYBaseViewModel(app)
