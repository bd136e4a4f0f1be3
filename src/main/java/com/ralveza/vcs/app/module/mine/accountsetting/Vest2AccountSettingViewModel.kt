/*
 * Holds an optional ViewModelAction callback, which setViewModelAction stores in a public field;
 * the callback interface declares no methods, and nothing here calls it.
 */
package com.ralveza.vcs.app.module.mine.accountsetting

import android.app.Application
import com.ralveza.vcs.app.module.base.MYBaseViewModel

class Vest2AccountSettingViewModel(
    app: Application
) : MYBaseViewModel(app) {

    @JvmField
    var viewModelAction: ViewModelAction? = null

    fun setViewModelAction(viewModelAction: ViewModelAction) {
        this.viewModelAction = viewModelAction
    }

    interface ViewModelAction {}

}
