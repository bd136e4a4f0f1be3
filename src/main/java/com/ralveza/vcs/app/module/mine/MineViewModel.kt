package com.ralveza.vcs.app.module.mine

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.welsalia.common.AhzyLib
import com.welsalia.common.data.bean.User
import com.ralveza.vcs.app.module.base.MYBaseViewModel

/** View model of the Mine tab: the signed-in user (null when logged out) and whether a newer version is out. */
class MineViewModel(app: Application) : MYBaseViewModel(app) {

    val user = MutableLiveData<User?>()

    val needUpdate = MutableLiveData(false)

    /**
     * Shows the stored user at once, then refreshes it from the server. A failed query is taken as an ended
     * session: the user is logged out and the header goes back to the logged-out look.
     */
    fun loadUser() {
        val stored = AhzyLib.getUserInfo(appContext())
        user.value = stored
        // With no stored user there is nothing to refresh, so the header stays logged out.
        if (stored != null) {
            execute { AhzyLib.queryUserInfo(appContext()) }
                .onSuccess { user.value = it }
                .onError {
                    execute { AhzyLib.logout() }
                    user.value = null
                }
        }
    }

    fun checkUpdate() {
        // A failed check leaves needUpdate unchanged.
        execute { AhzyLib.isNeedUpdate() }.onSuccess { needUpdate.value = it }
    }

    fun isVip(): Boolean = AhzyLib.userIsVip(appContext())
}
