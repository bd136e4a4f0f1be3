/*
 * Holds the feedback form's content and phone text as LiveData and sends them through MainApi when
 * submit is clicked. Empty content is rejected with a toast before any request is made. Otherwise
 * the packet sha, channel, device id and version code are attached. On success it shows a toast
 * and notifies the registered ViewModelAction; on error it only shows a toast.
 */
package com.welsalia.common.module.feedback

import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.welsalia.base.arch.BaseViewModel
import com.welsalia.base.ktx.longToast
import com.welsalia.base.ktx.toast
import com.welsalia.base.util.DevicesIdUtils
import com.welsalia.common.AhzyApplication
import com.welsalia.common.data.bean.Feedback
import com.welsalia.common.net.MainApi
import com.welsalia.common.util.ChannelUtil

class FeedbackViewModel(
    val app: Application,
    val mainApi: MainApi,
) : BaseViewModel(app) {

    val oContent = MutableLiveData("")
    val oPhone = MutableLiveData("")

    fun onClickSubmit(view: View) {
        if (oContent.value.isNullOrEmpty()) {
            longToast(app, "您的心思我猜不到哦，请直接吧啦吧啦~")
            return
        }

        // The Application must be an AhzyApplication, or the casts in the request below throw
        // ClassCastException.
        executeWithPageState {
            mainApi.feedback(
                Feedback(
                    packId = (app as AhzyApplication).getPacketSha(),
                    source = ChannelUtil.getUmengChannel(app),
                    oContent.value!!,
                    deviceId = DevicesIdUtils.getDeviceId(app),
                    versionCode = (app as AhzyApplication).getVersionCode(),
                    phone = oPhone.value,
                )
            )
        }.onSuccess {
            toast(app, "提交成功，感谢您的反馈")
            mViewModelAction?.onSubmitSuccess()
        }.onError {
            longToast(app, "提交失败，请稍后再试")
        }
    }


    /**
     * Kept until replaced. While it is null, a successful submit only shows the toast.
     */
    private var mViewModelAction: ViewModelAction? = null
    fun setViewModelAction(action: ViewModelAction) {
        mViewModelAction = action
    }

    interface ViewModelAction {
        fun onSubmitSuccess()
    }
}
