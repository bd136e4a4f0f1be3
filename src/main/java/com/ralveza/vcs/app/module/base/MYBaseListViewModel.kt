package com.ralveza.vcs.app.module.base

import android.app.Application
import com.welsalia.common.module.base.AhzyListViewModel

/**
 * Declares no members, so subclasses get all their behaviour from AhzyListViewModel.
 */
abstract class MYBaseListViewModel<T : Any>(app: Application) : AhzyListViewModel<T>(app) {
}
