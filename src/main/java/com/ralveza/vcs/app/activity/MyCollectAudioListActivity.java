/*
 * Lists the user's collected audio in pages of 20, with pull-to-refresh and adapter-driven
 * load-more, and lets the user remove items from the collection. initView creates the audio
 * manager, focus handler, empty view and adapter, and initListener then requests voice-call audio
 * focus, so initView must run first. Refresh and load-more both wait 1.5 s on uiHandler before
 * calling loadPage. They share the page counter: refresh sets it back to 1, and each non-empty
 * page moves it forward by one. Removing an item calls the API, drops the row and posts
 * Update_Collect_List. onDestroy stops playback, clears pending posts and gives up audio focus.
 */
package com.ralveza.vcs.app.activity;

import app.support.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.bean.VoiceContParentsBean;
import com.welsalia.frame.http.HttpResult;
import com.welsalia.frame.common.BusEntity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.RxView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.data.adapter.MyCollectAudioListAdapter;
import com.ralveza.vcs.app.dialog.ProgressDialog;
import com.ralveza.vcs.app.util.AudioFocusHandler;
import com.ralveza.vcs.app.util.AudioPlayerManager;
import com.welsalia.base.util.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import base.BaseActivity;
import observer.HttpObserver;

@ContentView(R.layout.activity_my_collect_audio_list)
public class MyCollectAudioListActivity extends BaseActivity {
    @ViewInject(R.id.iv_left_back)
    ImageView ivBack;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created once in initView and used by initListener and onDestroy, so it must exist before
     * either runs.
     */
    private AudioManager audioManager = null;
    private AudioFocusHandler audioFocusListener;
    private MyCollectAudioListAdapter adapter;

    private View emptyView;
    /**
     * Next page to request, counting from 1; page 1 replaces the list and later pages append to
     * it.
     */
    private int page = 1;

    private int pageSize = 20;

    /**
     * Bound to the thread that builds the activity, which is the main thread, so the delayed loads
     * run there.
     */
    private Handler uiHandler = new Handler();
    private ProgressDialog progressDialog =null;
    @Override
    protected void initView(Bundle savedInstanceState) {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioFocusListener == null) {
            audioFocusListener = new AudioFocusHandler();
        }
        // Inflated once and reused whenever the list becomes empty.
        emptyView = getLayoutInflater().inflate(R.layout.layout_mine_menu_empty, null);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // The refresh layout's own load-more is off; paging comes from the adapter's listener
        // below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        if (adapter == null) {
            adapter = new MyCollectAudioListAdapter(getSupportFragmentManager());
        }
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        adapter.setItemActionListener(this::cancelCollect);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Focus is held for the voice-call stream until onDestroy abandons it.
        audioManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        RxView.setOnClickListeners(this::onViewClick, ivBack);
    }

    @Override
    protected void initData() {
        loadPage();
    }

    private void onViewClick(View v) {
        if (v.getId() == R.id.iv_left_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioPlayerManager.getInstance().stop();
        if(uiHandler!=null){
            // Drops any pending delayed refresh or load-more so none runs after the screen is
            // destroyed.
            uiHandler.removeCallbacksAndMessages(null);
        }

        if(audioManager!=null){
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    private void onRefresh(RefreshLayout layout) {
        uiHandler.postDelayed(this::refreshList, 1500);
    }

    private void onLoadMore() {
        uiHandler.postDelayed(this::loadMoreList, 1500);
    }

    private void refreshList() {
        // Setting page back to 1 makes the next success replace the list instead of appending. The
        // spinner is finished here as soon as the request starts.
        page = 1;
        loadPage();
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
    }

    /**
     * Requests the page that the previous success already advanced to.
     */
    private void loadMoreList() {
        loadPage();
        refreshLayout.finishRefresh();
    }

    private void loadPage() {
        subscribe(apiService.getCollectList(UserInfoUtils.getUserId(mContext), page, pageSize), new HttpObserver<HttpResult<VoiceContParentsBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<VoiceContParentsBean> voiceContParentsBeanHttpResult) {
                // When the result or its data is null, nothing runs, including finishRefresh and
                // loadMoreComplete.
                if (voiceContParentsBeanHttpResult != null && voiceContParentsBeanHttpResult.getData() != null) {
                    List<VoiceContBean> dataList = voiceContParentsBeanHttpResult.getData().getContent();
                    if (dataList != null && dataList.size() > 0) {
                        if (page == 1) {
                            adapter.setNewData(dataList);
                        } else {
                            adapter.addData(dataList);
                        }

                        // Example: with totalNum 45, pages 1 and 2 bring 40 items and page 3
                        // brings 5. The count then matches, so the list shows load end, and page
                        // still moves on to 4.
                        if (adapter.getData().size() == voiceContParentsBeanHttpResult.getData().getTotalNum()) {
                            showLoadEnd(recyclerView, adapter);
                        }
                        page++;
                    } else {
                        // An empty first page clears the list and shows the empty view; an empty
                        // later page marks the end.
                        if (page == 1) {
                            adapter.setNewData(new ArrayList<>());
                            adapter.setEmptyView(emptyView);
                        } else {
                            showLoadEnd(recyclerView, adapter);
                        }
                    }
                    refreshLayout.finishRefresh();
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(int i, String msg) {
                refreshLayout.finishRefresh();
                adapter.loadMoreComplete();
                ToastUtils.show(mContext, msg);
            }
        });
    }

    /**
     * Acts only on items flagged as collected. The progress dialog is created once and reused for
     * later removals.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void cancelCollect(VoiceContBean item, int position) {
        if(progressDialog == null){
            progressDialog = ProgressDialog.newInstance("取消中...");
        }
        if (item.isCollectFlag()) {
            progressDialog.setMargin(100).show(getSupportFragmentManager(), ProgressDialog.class.getName());
            subscribe(apiService.cancelAudioCollect(item.getId(), UserInfoUtils.getUserId(mContext)), new HttpObserver<HttpResult<Boolean>>(null, false) {
                @Override
                public void onSuccess(HttpResult<Boolean> successResHttpResult) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (Boolean.TRUE.equals(successResHttpResult.getData()) && adapter != null) {
                        item.setCollectFlag(false);
                        // Removes by the position given when the action fired, then redraws the
                        // whole list.
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();
                        // After the last item is removed, the empty view takes its place.
                        if (adapter.getData().size() == 0) {
                            adapter.setEmptyView(emptyView);
                        }
                        ToastUtils.showWithIcon(mContext, R.mipmap.icon_collect_success, "已取消收藏该语音", "再次点击可重新收藏");
                        // Tells other screens that the collection list has changed.
                        EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_Collect_List));
                    } else {
                        ToastUtils.showWithIcon(mContext, R.mipmap.icon_collect_fail, "取消收藏该语音失败", "再次点击可重新收藏");
                    }
                }

                @Override
                public void onError(int i, String s) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.show(mContext, s);
                }
            });
        }
    }
}
