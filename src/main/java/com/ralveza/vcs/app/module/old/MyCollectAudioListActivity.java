/*
 * Shows the user's collected audio clips in a paged list and lets each one be un-collected.
 * initData builds the audio manager, focus handler, empty view, list and adapter, and connects
 * pull-to-refresh, load-more and the item action to this class. initView then fetches page 1.
 * initListener requests audio focus, so it depends on the manager that initData creates. Pages
 * come from getCollectList: refresh resets the shared page counter to 1, and each non-empty
 * response advances it. Un-collecting removes the row locally and sends an Update_Collect_List
 * event.
 */
package com.ralveza.vcs.app.module.old;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsalia.base.util.UserInfoUtils;
import com.welsalia.frame.base.BaseActivity;
import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.bean.VoiceContParentsBean;
import com.welsalia.frame.http.HttpResult;
import com.welsalia.frame.common.BusEntity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.RxView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.data.adapter.MyCollectAudioListAdapter;
import com.ralveza.vcs.app.dialog.ProgressDialog;
import com.ralveza.vcs.app.util.AudioFocusHandler;
import com.ralveza.vcs.app.util.AudioPlayerManager;


import observer.HttpObserver;

import com.welsalia.frame.rxbase.utils.LogUtil;

import app.support.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

@ContentView(R.layout.activity_my_collect_audio_list)
public class MyCollectAudioListActivity extends BaseActivity {

    @ViewInject(R.id.iv_left_back)
    public ImageView backButton;
    @ViewInject(R.id.refreshlayout)
    public SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Inflated in initData and attached to the adapter when a first page comes back empty or the
     * last clip is un-collected.
     */
    public View emptyView;

    public MyCollectAudioListAdapter adapter;
    public AudioManager audioManager = null;
    public AudioFocusHandler focusListener ;
    /**
     * Next page to request, 1-based. loadCollectList increments it only after a non-empty
     * response, and refreshList sets it back to 1; with pageSize 20 a fresh list reads page 1 and
     * the next load more reads page 2.
     */
    public int page = 1;
    public int pageSize = 20;
    /**
     * Holds the delayed refresh and load-more runs; onDestroy clears its queue so they cannot fire
     * after the activity is gone.
     */
    public Handler handler = new Handler();
    //取消收藏弹窗
    public ProgressDialog progressDialog = null;

    private void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left_back) {//返回键
            this.finish();
        }
    }

    /**
     * Restarting from page 1 makes the response replace the list instead of appending to it. Both
     * indicators are closed right away, before the request answers, and the response handlers
     * close them again.
     */
    private void refreshList() {
        page = 1;
        loadCollectList();
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
    }

    private void onRefresh(RefreshLayout layout) {
        // Waits 1500 ms before reloading; the pending run is dropped if onDestroy clears the
        // handler first.
        handler.postDelayed(() -> {
            refreshList();
        }, 1500);
    }

    /**
     * Keeps the current page, so the response is appended; page was already advanced by the
     * previous successful load. Loading more ends when the response arrives.
     */
    private void loadMore() {
        loadCollectList();
        refreshLayout.finishRefresh();
    }

    private void onLoadMore() {
        handler.postDelayed(() -> {
            loadMore();
        }, 1500);
    }

    /**
     * 取消收藏
     *
     * @param voiceContBean
     * @param position
     */
    public final void cancelCollect(VoiceContBean voiceContBean, int position) {
        // Created once on first use and reused for every later cancellation.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.newInstance("取消中...");
        }
        // Only a clip still flagged as collected sends a request; otherwise no dialog is shown and
        // nothing is sent.
        if (voiceContBean.isCollectFlag()) {
            progressDialog.setMargin(100).show(getSupportFragmentManager(), ProgressDialog.class.getName());
            addSubscription(api.cancelAudioCollect(voiceContBean.getId(), UserInfoUtils.getUserId(activity)), new HttpObserver<HttpResult<Boolean>>(null, false) {

                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onSuccess(HttpResult<Boolean> result) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // A null data value counts as a failure.
                    if (Boolean.TRUE.equals(result.getData()) && adapter != null) {
                        voiceContBean.setCollectFlag(false);
                        // Removes by the adapter index passed in with the item action, then
                        // redraws the whole list because the rows after it shift up.
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();
                        // Example: un-collecting the only remaining clip leaves size 0, so the
                        // empty view replaces the list.
                        if (adapter.getData().size() == 0) {
                            adapter.setEmptyView(emptyView);
                        }
                        ToastUtils.showWithIcon(activity, R.mipmap.icon_collect_success, "已取消收藏该语音", "再次点击可重新收藏");
                        //发送取消收藏的事件
                        EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_Collect_List));
                    } else {
                        ToastUtils.showWithIcon(activity, R.mipmap.icon_collect_fail, "取消收藏该语音失败", "再次点击可重新收藏");
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.show(activity, msg);
                }
            });
        }
    }

    //请求收藏列表
    public final void loadCollectList() {
        // Requests the page held in page, with pageSize items; the response decides whether it
        // replaces or extends the list.
        addSubscription(api.getCollectList(UserInfoUtils.getUserId(activity), page, pageSize), new HttpObserver<HttpResult<VoiceContParentsBean>>(null, false) {
            @Override
            public void onError(int errorCode, String msg) {
                refreshLayout.finishRefresh();
                adapter.loadMoreComplete();
                ToastUtils.show(activity, msg);
            }

            @Override
            public void onSuccess(HttpResult<VoiceContParentsBean> result) {
                if (result != null && null != result.getData()) {
                    // 收藏的音频列表
                    List<VoiceContBean> audioConts = result.getData().getContent();
                    if (null != audioConts && audioConts.size() > 0) {
                        // Page 1 replaces the data so a refresh drops old rows; later pages
                        // append.
                        if (page == 1) {
                            adapter.setNewData(audioConts);
                        } else {
                            adapter.addData(audioConts);
                        }

                        // When the rows now held equal the server's total, it hands off to
                        // updateLoadMore. Example: with a total of 45 and pageSize 20 the adapter
                        // holds 20, 40, then 45 rows, so the third response triggers it.
                        if (adapter.getData().size() == result.getData().getTotalNum()) {
                            updateLoadMore(recyclerView, adapter);
                        }
                        // Advanced only after a non-empty page, so an error or an empty response
                        // leaves the next load asking for the same page.
                        page++;
                    } else {
                        // An empty page 1 means nothing is collected. An empty later page means
                        // the end was passed, so updateLoadMore runs and the list is not cleared.
                        if (page == 1) {
                            adapter.setNewData(new ArrayList<>());
                            //设置空视图
                            adapter.setEmptyView(emptyView);
                        } else {
                            updateLoadMore(recyclerView, adapter);
                        }
                    }
                    // Reached only when data is present; with a null data body neither indicator
                    // is closed here.
                    refreshLayout.finishRefresh();
                    adapter.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void initView() {
        loadCollectList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the player from AudioPlayerManager so audio started from this list does not keep
        // playing after it closes.
        AudioPlayerManager.getInstance().stop();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if(null != audioManager){
            // Releases the focus requested in initListener and receiveEvent, using the same
            // listener object that was passed there.
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    @Override
    public void initListener() {
        // audioManager must already be set by initData, or the focus request below is a call on
        // null.
        super.initListener();
        //丢失音频焦点的处理
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        RxView.setOnClickListeners(this::onClick, backButton);
    }

    @Override
    public void receiveEvent(BaseEvent event) {
        // Each PlayAudioVoice event requests focus on the voice-call stream again before playback.
        super.receiveEvent(event);
        //通知播放语音
        if(event.getType() == BusEntity.PlayAudioVoice){
            //丢失音频焦点的处理
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
            LogUtil.info("====>>>>接收到了通知播放音频");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The null checks keep an existing manager, listener and adapter if initData runs again.
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if(null == focusListener){
            focusListener = new AudioFocusHandler();
        }
        emptyView = getLayoutInflater().inflate(R.layout.layout_mine_menu_empty, null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // The layout's own load-more stays off; paging is driven by the adapter's load-more
        // listener set below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        //创建LinearLayoutManager(HORIZONTAL表示横向排列,VERTICAL表示竖向排列)
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置适配器
        if (null == adapter) {
            adapter = new MyCollectAudioListAdapter(getSupportFragmentManager());
        }
        recyclerView.setAdapter(adapter);
        //刷新
        refreshLayout.setOnRefreshListener(this::onRefresh);
        //加载更多
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        //取消收藏
        adapter.setItemActionListener(this::cancelCollect);

    }
}
