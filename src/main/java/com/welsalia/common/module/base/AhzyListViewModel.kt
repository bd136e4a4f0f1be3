package com.welsalia.common.module.base

import android.app.Application
import com.welsalia.base.arch.list.BaseListViewModel

/** Paged list view model of the maker's common library. */
abstract class AhzyListViewModel<T : Any>(app: Application) : BaseListViewModel<T>(app)
