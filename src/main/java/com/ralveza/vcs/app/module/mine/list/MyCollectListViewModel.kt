package com.ralveza.vcs.app.module.mine.list

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.welsalia.base.util.UserInfoUtils
import com.welsalia.frame.bean.VoiceBean
import com.ralveza.vcs.app.data.net.NewApi
import com.ralveza.vcs.app.module.base.MYBaseViewModel
import com.welsalia.frame.rxbase.utils.LogUtil as Logger
import app.numberutils.toJsonString

/**
 * Loads the signed-in user's collected voices and publishes the list, the page size and the
 * server's total count as separate LiveData values.
 */
class MyCollectListViewModel(app: Application, private val newApi: NewApi) : MYBaseViewModel(app) {

    val voiceListLiveData = MutableLiveData<List<VoiceBean>>()
    val sizeLiveData = MutableLiveData(0)
    val countLiveData = MutableLiveData<Int>(0)
    suspend fun loadCollectVoices(){
        val userId = UserInfoUtils.getUserId(appContext())
        val collect = newApi.getCollectVoices(userId)
        // Cover paths come back relative, so each one gets urlPre prepended in place before the
        // list is set.
        collect?.content?.forEach {
            it.titleCover = collect.urlPre.plus(it.titleCover)
        }
        // A null response sets zero for both counts and an empty list, so observers always get a
        // value. Set (not posted) on the main thread, so the caller's onSuccess reads the loaded values.
        countLiveData.value = collect?.count?:0
        sizeLiveData.value = collect?.content?.size?:0
        Logger.log("详情数据====>>>>"+ collect?.let { it.toJsonString() })
        voiceListLiveData.value = collect?.content?: emptyList()
    }
}
