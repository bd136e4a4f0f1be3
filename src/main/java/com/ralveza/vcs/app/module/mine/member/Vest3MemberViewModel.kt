/*
 * Adds to AhzyVipViewModel the page origin from the arguments; a missing key yields 0.
 */
package com.ralveza.vcs.app.module.mine.member

import android.app.Application
import android.os.Bundle
import com.welsalia.common.module.mine.vip.AhzyVipViewModel

class Vest3MemberViewModel(app: Application, bundle: Bundle) : AhzyVipViewModel(app) {

    val vipFromWhere = bundle.getInt(Vest3MemberFragment.KEY_VIP_FROM_WHERE)

}
