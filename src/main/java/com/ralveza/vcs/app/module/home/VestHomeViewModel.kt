/*
 * Loads the current user's voice list and passes results and EventBus events on to one registered
 * listener. getClassicalList requests the list for the user id with pageSize on the IO thread and
 * handles the reply on the main thread. It stores the reply in voiceList and then calls
 * onVoiceListLoaded. The two event handlers forward to the same listener. Nothing reaches the
 * screen until setViewModelAction has been called.
 */
package com.ralveza.vcs.app.module.home

import android.app.Application
import com.welsalia.base.util.UserInfoUtils
import com.welsalia.frame.bean.VoiceParentsBean
import com.welsalia.frame.http.RetrofitService
import com.ralveza.vcs.app.module.base.MYBaseViewModel
import event.FirstVipDialogEvent
import event.SwitchButtonEvent
import org.greenrobot.eventbus.Subscribe
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import com.welsalia.frame.rxbase.utils.LogUtil as AppLogger
import org.greenrobot.eventbus.ThreadMode

class VestHomeViewModel(app: Application) : MYBaseViewModel(app) {
    var api = RetrofitService.getInstance().apiServer

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Sent as the count with every getVoiceList request.
     */
    var pageSize = 20

    /**
     * Collects each request subscription created by getClassicalList.
     */
    val disposables = CompositeDisposable()
    var voiceList: List<VoiceParentsBean> = mutableListOf()
    fun getClassicalList() {
        val disposable = api.getVoiceList(UserInfoUtils.getUserId(appContext()), pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // A null data field becomes an empty list, so voiceList stays non-null, and
                    // the listener is told only after the new list is in place.
                    voiceList = it.data ?: emptyList()
                    action?.onVoiceListLoaded()

                }, LoadFailConsumer
            )
        disposables.add(disposable)
    }

    /**
     * A failed request only logs a fixed message, so voiceList keeps its previous contents and the
     * listener is not called.
     */
    object LoadFailConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            AppLogger.log("分類加載失敗，請重試")
        }
    }

    /**
     * While this is null, every callback is skipped through ?.; calling setViewModelAction again
     * replaces the earlier listener.
     */
    private var action: ViewModelAction? = null

    fun setViewModelAction(viewModelAction: ViewModelAction) {
        action = viewModelAction
    }

    interface ViewModelAction {
        fun onSwitchChanged(isChecked: Boolean)
        fun onVoiceListLoaded()
        fun onFirstVipDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchButtonEvent(event: SwitchButtonEvent) {
        action?.onSwitchChanged(event.isChecked)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFirstVipDialogEvent(event: FirstVipDialogEvent) {
        action?.onFirstVipDialog()
    }
}
