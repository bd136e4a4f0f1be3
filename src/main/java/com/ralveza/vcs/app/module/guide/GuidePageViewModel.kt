/*
 * Declares a guide-page view model that adds nothing to MYBaseViewModel.
 */
package com.ralveza.vcs.app.module.guide

import android.app.Application

import com.ralveza.vcs.app.module.base.MYBaseViewModel

class GuidePageViewModel(app: Application) : MYBaseViewModel(app) {
}
