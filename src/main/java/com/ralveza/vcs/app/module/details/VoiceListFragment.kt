/*
 * Shows one voice package: a round cover image from the view model's voiceBean, a list of its
 * clips, and actions on the package and on each clip. Tapping a clip row checks the record-audio
 * permission and then plays the clip's URL through the shared AudioPlayerManager, while swapping
 * the play icon and looping a horn animation. The collect icon flips the item's collected flag
 * through updateCollect with success and failure lambdas. The share icon leads through a share
 * dialog, a delay dialog and a permission check, then downloads the clip if it is absent and hands
 * it to the QQ or WeChat share helper. Package-level collecting runs through collectVoice,
 * toggleCollect and the onSuccess/onFailure callbacks, which are registered in onActivityCreated.
 */
package com.ralveza.vcs.app.module.details

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.welsalia.base.arch.list.adapter.CommonAdapter
import com.welsalia.base.arch.list.createCommonAdapter
import com.welsalia.base.util.IntentStarter
import com.welsalia.common.AhzyLib
import com.ralveza.vcs.app.module.login.UserLoginActivity
import com.welsalia.frame.bean.VoiceBean
import com.welsalia.frame.bean.VoiceContBean
import com.welsalia.frame.http.RetrofitService
import com.welsalia.frame.rxbase.utils.LogUtil
import com.welsalia.permission.PermissionHelper
import com.bumptech.glide.Glide
import com.ralveza.vcs.app.BR
import com.ralveza.vcs.app.R
import com.ralveza.vcs.app.databinding.ActivityVoiceListBinding
import com.ralveza.vcs.app.dialog.ProgressDialog
import com.ralveza.vcs.app.dialog.SetDelayedDialog
import com.ralveza.vcs.app.dialog.ShareDialog
import com.ralveza.vcs.app.module.base.MYBaseListFragment
import com.ralveza.vcs.app.util.AppConstants
import com.ralveza.vcs.app.util.AudioFocusHandler
import com.ralveza.vcs.app.util.AudioPlaybackUtil
import com.ralveza.vcs.app.util.AudioPlayerManager
import com.ralveza.vcs.app.util.FileUtils
import app.support.ToastUtils as ToastUtil
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.welsalia.frame.rxbase.utils.LogUtil as Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.support.SharedPrefs as SpUtils
import app.support.ToastUtils as Toasts
import java.io.File
import java.io.FileOutputStream
import java.net.URL

/**
 * Implements VoiceListCallback so the view model can report the outcome of toggleCollect back here
 * through onSuccess and onFailure, and the list rows are VoiceContBean items bound by the common
 * adapter.
 */
class VoiceListFragment : MYBaseListFragment<ActivityVoiceListBinding, VoiceListViewModel, VoiceContBean>(),
    VoiceListViewModel.VoiceListCallback {
    companion object {

        /**
         * Playback asks only for RECORD_AUDIO, while the share path asks for the larger
         * STORAGE_PERMISSIONS list, which also repeats RECORD_AUDIO.
         */
        val RECORD_AUDIO_PERMISSIONS  = listOf(Manifest.permission.RECORD_AUDIO)
        val STORAGE_PERMISSIONS       = listOf(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO)

        /**
         * Puts the VoiceBean under the "voice_to_details" key and opens this fragment, whose view
         * model is built from the fragment's arguments.
         */
        fun start(any: Any, voice: VoiceBean) {
            IntentStarter.from(any).putExtra("voice_to_details", voice).startFragment(VoiceListFragment::class.java)
        }
    }

    /**
     * Koin passes the fragment's arguments bundle to the view model as its construction parameter,
     * so whatever start() put there is available to it.
     */
    override val viewModel: VoiceListViewModel by viewModel { parametersOf(arguments) }

    /**
     * Both audio fields are created once in onActivityCreated, and the share paths dereference
     * them with !!, so a share must never run before that method.
     */
    private var audioManager : AudioManager? = null
    private var audioFocusListener : AudioFocusHandler? = null

    // 定义动画对象
    private var voiceAnimation: AnimationDrawable? = null
    /**
     * Created lazily on first use and then reused by the collect, item-collect and download flows,
     * so its message text is fixed by whichever flow created it first.
     */
    var progressDialog: ProgressDialog? = null

    /**
     * Cleared in onDestroy.
     */
    val disposables = CompositeDisposable()
    var apiService = RetrofitService.getInstance().apiServer

    override fun needsPadding(): Boolean = true
    /**
     * Binds each row of item_voice_listview with the viewModel and onItemClickListener binding
     * variables.
     */
    override val adapter: CommonAdapter<VoiceContBean> = createCommonAdapter(BR.viewModel, R.layout.item_voice_listview, BR.onItemClickListener)

    fun collectVoice() {
        // A logged-out user may still remove a collection but must log in before adding one;
        // collectStatus must already hold a value or the !! throws.
        if (AhzyLib.getUserInfo(requireContext()) == null && !viewModel.collectStatus.value!!) {
            Toasts.show(this,"请先登录")
            UserLoginActivity.startLogin(this)
            return
        }
        // The message is chosen from the current status: true means a removal is in progress,
        // false means an add, but only when the dialog does not exist yet.
        if (progressDialog == null)progressDialog = ProgressDialog.newInstance(if(viewModel.collectStatus.value!!){"取消中..."}else{"收藏中..."})
        progressDialog?.setMargin(100)?.show(childFragmentManager, ProgressDialog::class.java.name)
       // The result comes back through onSuccess or onFailure, which dismiss the
       // dialog.
       viewModel.toggleCollect()
    }

    /**
     * 分享语音，本地不存在时先下载
     * @param path 路径
     * @param url 语音的url
     * @param typeIndex 1 分享到QQ 2 分享到微信
     */
    private fun playOrDownload(path: String, url: String, typeIndex: Int){
        Logger.debug("录音url====>>>>$url")
        val fileName = FileUtils.getFileName(url)
        Logger.debug("录音名称====>>>>$fileName")
        //首先判断是否存在
        val file = File(path + fileName)
        Logger.debug("录音是否存在====>>>>${file.exists()}")
        if(!file.exists()){//不存在就要下载
            // The download runs on a plain thread so network and file I/O stay off the main
            // thread; the progress dialog and the share calls stay on the main thread.
            if (progressDialog == null) progressDialog = ProgressDialog.newInstance("加载中...")
            progressDialog!!.setMargin(100).show(fragmentManager)
            // Posting through a handler on the main looper moves the dialog and share calls back
            // onto the UI thread from the worker thread.
            val mainHandler = Handler(Looper.getMainLooper())
            Thread {
                try {
                    val startTime = System.currentTimeMillis()
                    LogUtil.i("DOWNLOAD", "startTime=$startTime")

                    // 下载函数
                    val downloadUrl = URL(url)
                    val connection = downloadUrl.openConnection()
                    connection.connect()
                    // 下载文件
                    val inputStream = connection.getInputStream()
                    // A response that reports no length (contentLength of -1, or 0) is treated as
                    // a failure and goes to the catch block, even if a body would follow.
                    if (connection.contentLength <= 0) {
                        throw RuntimeException("无法获知文件大小 ")
                    } else if (inputStream == null) {
                        throw RuntimeException("stream is null")
                    } else {
                        // The file is written to path + "/" + fileName while the existence check
                        // above uses path + fileName, so the two paths match only if they resolve
                        // to the same location.
                        val tempsdPath = path + "/" + fileName
                        val fos = FileOutputStream(tempsdPath)
                        // 保存文件
                        val buf = ByteArray(1024)
                        // Copies in 1024-byte chunks until read returns -1 at end of stream; for a
                        // 2500-byte file that is two full chunks and one 452-byte write.
                        while (true) {
                            val numRead = inputStream.read(buf)
                            if (numRead == -1) {
                                break
                            } else {
                                fos.write(buf, 0, numRead)
                            }
                        }
                        LogUtil.i("DOWNLOAD", "download success")
                        LogUtil.i("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startTime))
                        fos.close()
                        inputStream.close()
                        // Runs only after both streams are closed, so the share helper sees a
                        // complete file.
                        mainHandler.post {
                        progressDialog?.dismiss()
                        // typeIndex 1 shares to QQ, and any other value, not just 2, shares to
                        // WeChat; focus is then requested on the voice-call stream with
                        // AUDIOFOCUS_GAIN.
                        if(typeIndex == 1){
                            AudioPlaybackUtil.shareAudioToQQ(requireContext(),file.absolutePath)
                            //请求
                            audioManager!!.requestAudioFocus(audioFocusListener,AudioManager.STREAM_VOICE_CALL,AudioManager.AUDIOFOCUS_GAIN)
                        }else{
                            Logger.debug("录音地址====>>>>${file.absolutePath}")
                            AudioPlaybackUtil.shareAudioToWeChat(requireContext(),file.absolutePath)
                            //请求
                            audioManager!!.requestAudioFocus(audioFocusListener,AudioManager.STREAM_VOICE_CALL,AudioManager.AUDIOFOCUS_GAIN)
                        }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A download cut short leaves no file behind, so the next share downloads again.
                    file.delete()
                } finally {
                    // Runs on success and failure alike, so the dialog is dismissed even when the
                    // download throws; on success it has already been dismissed once above.
                    mainHandler.post { progressDialog?.dismiss() }
                }
            }.start()
        }else{
            // A file that is already present is shared at once, with no progress dialog and no
            // worker thread.
            if(typeIndex == 1){
                AudioPlaybackUtil.shareAudioToQQ(requireContext(),file.absolutePath)
                //请求
                audioManager!!.requestAudioFocus(audioFocusListener,AudioManager.STREAM_VOICE_CALL,AudioManager.AUDIOFOCUS_GAIN)
            }else{
                Logger.debug("录音地址2====>>>>${file.absolutePath}")
                AudioPlaybackUtil.shareAudioToWeChat(requireContext(),file.absolutePath)
                //请求
                audioManager!!.requestAudioFocus(audioFocusListener,AudioManager.STREAM_VOICE_CALL,AudioManager.AUDIOFOCUS_GAIN)
            }
        }
    }

    /**
     * 播放语音
     */
    private fun playVoiceWithAnimation(playView: ImageView, voiceView: ImageView, url: String) {
        // 初始化动画对象
        voiceAnimation = voiceView.getDrawable() as AnimationDrawable
        voiceAnimation!!.setOneShot(false)

        // 设置播放监听器
        AudioPlayerManager.getInstance().play(url, object : AudioPlayerManager.PlaybackListener {
            override fun onStart() {
                // 开始播放时更新UI
                playView.setImageResource(R.mipmap.icon_voice_pause)
                // 重置动画并启动
                resetVoiceAnimation(voiceView)
                voiceAnimation?.start()

            }
            override fun onComplete() {
                // 播放完成时更新UI
                playView.setImageResource(R.mipmap.icon_voice_play)
                // 停止动画并重置
                voiceAnimation?.stop()
                resetVoiceAnimation(voiceView)
            }

            override fun onStop() {
                // 播放停止时更新UI
                playView.setImageResource(R.mipmap.icon_voice_play)
                // 停止动画并重置
                voiceAnimation?.stop()
                resetVoiceAnimation(voiceView)
            }
        })
    }

    /**
     * 重置动画
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun resetVoiceAnimation(iv_sound_horn: ImageView) {
        // Each call loads a new AnimationDrawable from resources, sets it on the view stopped and
        // looping, and stores it in voiceAnimation, so later stop calls, including the one in
        // onDestroy, reach the drawable on screen.
        iv_sound_horn.clearAnimation()
        voiceAnimation = requireActivity().resources.getDrawable(R.drawable.ar_sound_play_animation) as AnimationDrawable?
        iv_sound_horn.setImageDrawable(voiceAnimation)
        voiceAnimation!!.stop()
        voiceAnimation!!.setOneShot(false)
    }

    private fun showDelayDialog(item: VoiceContBean,type: Int) {
        val dialog = SetDelayedDialog.newInstance()
        dialog.setOutCancel(false).setShowBottom(true).show(childFragmentManager, SetDelayedDialog::class.java.name)
        // The chosen seconds are stored as milliseconds under "delayed_time" (5 becomes 5000)
        // before the share starts, and a type other than 1 or 2 stores the value but starts
        // nothing.
        dialog.setItemSetTimeListener { seconds: Int ->
            SpUtils.put("delayed_time", seconds * 1000L)
            when (type) {
                1 -> {
                    with(PermissionHelper) {
                        checkPermissions(STORAGE_PERMISSIONS,"申请录音权限、设备读写权限说明：\n申请设备录音权限用于进行录音或播放录音，申请设备读写权限用于存储录音", "需要同意权限才能正常使用") {
                            // The storage directory is resolved inside the permission block, so it
                            // is read only after the permission check has been made.
                            val path = AppConstants.getAudioExtractStorageDirectory(requireActivity())
                            playOrDownload(path, item.url, type)
                        }
                    }
                }
                2 -> {
                    with(PermissionHelper) {
                        checkPermissions(STORAGE_PERMISSIONS,"申请录音权限、设备读写权限说明：\n申请设备录音权限用于进行录音或播放录音，申请设备读写权限用于存储录音", "需要同意权限才能正常使用") {
                            val path = AppConstants.getAudioExtractStorageDirectory(requireActivity())
                            playOrDownload(path, item.url,type)
                        }
                    }
                }
            }
        }
    }

    private fun showShareDialog(item: VoiceContBean) {
        val dialog = ShareDialog.newInstance()
        dialog.setOutCancel(false).setShowBottom(true).show(childFragmentManager, ShareDialog::class.java.name)
        // QQ maps to type 1 and WeChat to type 2, and the share dialog closes right after the
        // delay dialog opens; other clicks inside the dialog are ignored.
        dialog.setClickListener { v: View ->
            when (v.id) {
                R.id.tv_share_qq -> {
                    showDelayDialog(item, 1)
                    dialog.dismiss()
                }

                R.id.tv_share_wechat -> {
                    showDelayDialog(item, 2)
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Dispatches on the clicked child's id, and any id other than collect or share is treated as a
     * play request.
     */
    override fun onItemChildClick(itemView: View, view: View, item: VoiceContBean, position: Int) {
        when (view.id) {
            R.id.iv_menu_collect -> {//收藏
                // Same login rule as collectVoice, but read from the row's own flag: only adding a
                // collection needs a logged-in user.
                if(AhzyLib.getUserInfo(requireContext()) == null && !item.isCollectFlag){
                    Toasts.show(this,"请先登录")
                    UserLoginActivity.startLogin(this)
                    return
                }
                if (progressDialog == null)
                    progressDialog = ProgressDialog.newInstance(if (item.isCollectFlag) "取消中..." else "收藏中...")
                progressDialog?.setMargin(100)?.show(childFragmentManager, ProgressDialog::class.java.name)
                // The current flag tells the view model which direction to go, and the item's flag
                // and icon change only in the success lambda, so a failed call leaves the row as
                // it was.
                viewModel.updateCollect(
                    item.isCollectFlag,
                    item.id,
                    {
                        // 成功处理
                        progressDialog?.dismiss()
                        if (item.isCollectFlag) {
                            item.isCollectFlag = false
                            // view is the tapped collect icon itself, and findViewById on a view
                            // returns that view when its id matches, so the icon swap applies to
                            // it.
                            view.findViewById<ImageView>(R.id.iv_menu_collect).setImageResource(R.mipmap.ic_menu_collect_nor)
                            ToastUtil.showIconToast(requireContext(),R.mipmap.icon_collect_success, "已取消收藏语音", "再次点击可重新收藏")
                        } else {
                            item.isCollectFlag = true
                            view.findViewById<ImageView>(R.id.iv_menu_collect).setImageResource(R.mipmap.ic_menu_collect)
                            ToastUtil.showIconToast(requireContext(),R.mipmap.icon_collect_success, "收藏语音成功", "可前往我的收藏查看")
                        }
                    },
                    {
                        // 失败处理
                        progressDialog?.dismiss()
                        // The flag is unchanged on failure, so true still means a removal was
                        // attempted and picks the matching retry message.
                        if (item.isCollectFlag) {
                            ToastUtil.showIconToast(requireContext(),R.mipmap.icon_collect_fail, "取消收藏语音包失败", "再次点击可重新取消")
                        } else {
                            ToastUtil.showIconToast(requireContext(),R.mipmap.icon_collect_fail, "收藏语音包失败", "再次点击可重新收藏")
                        }
                    }
                )
            }

            R.id.iv_menu_share -> {//分享
             showShareDialog(item)
            }

            else -> {//播放
                with(PermissionHelper) {
                    checkPermissions(RECORD_AUDIO_PERMISSIONS,"申请录音权限说明：\n申请设备录音权限用于进行录音或播放录音","需要同意权限才能正常使用") {
                        // Both views are looked up under the clicked view, so the play icon and
                        // horn must sit inside it.
                        val playView = view.findViewById<ImageView>(R.id.iv_menu_play)
                        val voiceView = view.findViewById<ImageView>(R.id.iv_sound_horn)
                        playVoiceWithAnimation(playView,voiceView,item.url)
                    }
                }
            }
        }
    }

    /**
     * Pull-to-refresh is off; the list is filled by loadData below.
     */
    override fun isRefreshEnabled(): Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        binding.page = this
        // Registers this fragment as the callback target, so toggleCollect results reach onSuccess
        // and onFailure.
        viewModel.setViewModelAction(this)
        // The same placeholder is passed to placeholder and error; the cover is cropped to a circle.
        Glide.with(requireActivity()).load(viewModel.voiceBean.titleCover).placeholder(R.mipmap.ic_classify_face).error(
            R.mipmap.ic_classify_face).apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(binding.ivVoiceThumb)
        viewModel.loadData()

        // The null checks keep the audio manager and focus listener from being recreated if this
        // method runs again on the same instance.
        if (audioManager == null) {
            audioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        if (audioFocusListener == null) {
            audioFocusListener = AudioFocusHandler()
        }
    }

    /**
     * Stops the shared player, which also ends playback started from other screens, and abandons
     * focus with the same listener used when requesting it.
     */
    override fun onDestroy() {
        disposables.clear()
        //停止播放
        AudioPlayerManager.getInstance().stop()
        if(audioManager != null){
            audioManager!!.abandonAudioFocus(audioFocusListener)
        }
        if(voiceAnimation != null)voiceAnimation!!.stop()
        super.onDestroy()
    }

    /**
     * The local state is flipped only after the server call succeeds, so collectStatus always
     * matches the last confirmed result.
     */
    override fun onSuccess() {
        // A true status on entry means the call was a removal, so it becomes false and the
        // cancellation toast shows; false becomes true with the added toast.
        progressDialog?.dismiss()
            if (viewModel.collectStatus.value == true){
                viewModel.collectStatus.setValue(false)
                ToastUtil.showIconToast(requireContext(),R.mipmap.icon_collect_success, "已取消收藏语音包", "再次点击可重新收藏")
            }else{
                viewModel.collectStatus.setValue( true)
                ToastUtil.showIconToast(requireContext(),R.mipmap.icon_collect_success, "已收藏语音包", "可前往我的收藏查看")
            }

    }

    /**
     * collectStatus is left unchanged, so its current value still names the attempted action and
     * picks the failure message.
     */
    override fun onFailure() {
        progressDialog?.dismiss()
        if (viewModel.collectStatus.value == true) {
            ToastUtil.showIconToast(requireContext(),R.mipmap.icon_collect_fail, "取消收藏语音包失败", "再次点击可重新取消")
        } else {
            ToastUtil.showIconToast(requireContext(),R.mipmap.icon_collect_fail, "收藏语音包失败", "再次点击可重新收藏")
        }
    }
}
