/*
 * Drives a paged list of content items for one voice entry passed in through the Bundle, along
 * with that entry's collected state. The collected flag is fetched on creation. Each page load
 * posts a count label. toggleCollect flips the entry's state and reports through the listener set
 * by setViewModelAction, while updateCollect flips one item's state using caller-supplied
 * callbacks.
 */
package com.ralveza.vcs.app.module.details

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.welsalia.frame.rxbase.utils.LogUtil as AppLogger
import com.welsalia.base.util.UserInfoUtils
import com.welsalia.frame.bean.VoiceBean
import com.welsalia.frame.bean.VoiceContBean
import com.ralveza.vcs.app.data.net.NewApi
import com.ralveza.vcs.app.module.base.MYBaseListViewModel
import app.numberutils.toJsonString
import kotlinx.coroutines.launch

class VoiceListViewModel(
    app: Application,
    private val newApi: NewApi,
    bundle: Bundle,
) : MYBaseListViewModel<VoiceContBean>(app) {

    /**
     * The cast fails if the bundle lacks "voice_to_details" or holds another type.
     */
    val voiceBean = bundle.getSerializable("voice_to_details") as VoiceBean
    val title: MutableLiveData<String> = MutableLiveData(voiceBean.name)
    val collectStatus: MutableLiveData<Boolean> = MutableLiveData(false)
    var countText: MutableLiveData<String> = MutableLiveData("")

    init {
        launch {
            loadCollectStatus()
        }
    }

    override suspend fun loadPage(): List<VoiceContBean> {
        // Asks for the page after currentPage(), so a current page of 0 requests page 1.
        val voiceContBean = newApi.getAudioCont(voiceBean.id, UserInfoUtils.getUserId(appContext()), currentPage() + 1)
        AppLogger.log("详情数据====>>>>" + voiceContBean.toJsonString())
        countText.postValue("${voiceContBean.pageInfo.totalNum}个内容")
        // Null content becomes an empty page.
        return voiceContBean.content ?: listOf()
    }



    fun toggleCollect(){
        execute {
            // Anything but true, including the initial false before loadCollectStatus posts, adds
            // the collection; collectStatus itself is not changed here.
            if (collectStatus.value != true){
                newApi.addCollectVoices(voiceBean.id)
            }else{
                newApi.delCollectVoices(voiceBean.id)
            }
        }.onSuccess {
            actionListener?.onSuccess()
        }.onError {
            actionListener?.onFailure()
        }
    }

    fun updateCollect(isCollectFlag:Boolean,id:Int,onSuccess:()->Unit,onError:()->Unit){
        execute {
            // isCollectFlag is the item's current state: false adds, true cancels.
            if (!isCollectFlag){
                newApi.addAudioCollect(id,UserInfoUtils.getUserId(appContext()))
            }else{
                newApi.cancelAudioCollect(id,UserInfoUtils.getUserId(appContext()))
            }
        }.onSuccess {
            onSuccess.invoke()
        }.onError {
            onError.invoke()
        }
    }

    /**
     * Stays null until setViewModelAction runs, so toggleCollect results are dropped until then.
     */
    private var actionListener:VoiceListCallback? = null

    fun setViewModelAction(viewModelAction: VoiceListCallback) {
        actionListener = viewModelAction
    }



    suspend fun loadCollectStatus(){
        val status = newApi.getVoicesCollectStatus(voiceBean.id)
        collectStatus.postValue(status)
    }


    interface VoiceListCallback{
        fun onSuccess()
        fun onFailure()
    }
}
