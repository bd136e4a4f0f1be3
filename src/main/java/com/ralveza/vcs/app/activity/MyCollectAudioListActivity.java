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
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.RxView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.utils.AudioPlayer;
import com.ralveza.vcs.app.utils.AudioFocusListener;


import h5.f_2;

import java.util.ArrayList;
import java.util.List;

import o.TokenUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import p5.AudioListAdapter;

import r5.ProgressDialog;

import z.BaseActivity;
import observer.HttpObserver;

@ContentView(R.layout.activity_my_collect_audio_list)
public class MyCollectAudioListActivity extends BaseActivity {
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.rv_list)
    RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private AudioManager audioManager = null;
    private AudioFocusListener audioFocusListener;
    private AudioListAdapter adapter;

    private View emptyView;
    private int page = 1;

    private int pageSize = 20;

    private Handler uiHandler = new Handler();
    private ProgressDialog progressDialog =null;
    @Override
    protected void initView(Bundle savedInstanceState) {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioFocusListener == null) {
            audioFocusListener = new AudioFocusListener();
        }
        // Inflated without a parent so the adapter can attach it as its empty view.
        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_audios, null);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        refreshLayout.x(false);
        refreshLayout.y(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        if (adapter == null) {
            adapter = new AudioListAdapter(getSupportFragmentManager());
        }
        recyclerView.setAdapter(adapter);

        refreshLayout.A(this::onRefresh);
        adapter.T(this::onLoadMore, recyclerView);
        adapter.setOnCancelCollectListener(this::cancelCollect);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Focus is requested on the voice-call stream and released in onDestroy.
        audioManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        RxView.setOnClickListeners(this::onViewClick, ivBack);
    }

    @Override
    protected void initData() {
        loadPage();
    }

    private void onViewClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioPlayer.getInstance().stop();
        // Drops pending delayed refresh or load-more posts so they do not run after the activity
        // is destroyed.
        if(uiHandler!=null){
            uiHandler.removeCallbacksAndMessages(null);
        }

        if(audioManager!=null){
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Refresh and load-more are delayed 1.5 s before the request is sent.
     */
    private void onRefresh(f_2 layout) {
        uiHandler.postDelayed(this::refreshList, 1500);
    }

    private void onLoadMore() {
        uiHandler.postDelayed(this::loadMoreList, 1500);
    }

    /**
     * Resets to page 1 so the result replaces the list instead of appending.
     */
    private void refreshList() {
        page = 1;
        loadPage();
        refreshLayout.m();
        adapter.G();
    }

    private void loadMoreList() {
        loadPage();
        refreshLayout.m();
        adapter.G();
    }

    /**
     * page is incremented only when a non-empty page arrives, so a failed or empty load retries
     * the same page next time.
     */
    private void loadPage() {
        subscribe(apiService.getCollectList(TokenUtil.getToken(mContext), page, pageSize), new HttpResultObserver<HttpResult<VoiceContParentsBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<VoiceContParentsBean> voiceContParentsBeanHttpResult) {
                if (voiceContParentsBeanHttpResult != null && voiceContParentsBeanHttpResult.getData() != null) {
                    List<VoiceContBean> dataList = voiceContParentsBeanHttpResult.getData().getContent();
                    if (dataList != null && dataList.size() > 0) {
                        if (page == 1) {
                            adapter.Q(dataList);
                        } else {
                            adapter.f(dataList);
                        }

                        // Loading ends when the number of held items equals the server total, e.g.
                        // 40 items after two pages of 20 with totalNum 40.
                        if (adapter.o().size() == voiceContParentsBeanHttpResult.getData().getTotalNum()) {
                            showLoadEnd(recyclerView, adapter);
                        }
                        page++;
                    } else {
                        // An empty first page clears the list and shows the empty view; an empty
                        // later page just ends loading.
                        if (page == 1) {
                            adapter.Q(new ArrayList<>());
                            adapter.O(emptyView);
                        } else {
                            showLoadEnd(recyclerView, adapter);
                        }
                    }
                    // Stops the refresh and load-more indicators for any response with data; a
                    // null result or null data leaves them running.
                    refreshLayout.m();
                    adapter.G();
                }
            }

            @Override
            public void onError(int i, String msg) {
                refreshLayout.m();
                adapter.G();
                ToastUtils.show(mContext, msg);
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void cancelCollect(VoiceContBean item, int position) {
        if(progressDialog == null){
            progressDialog = ProgressDialog.newInstance("取消中...");
        }
        if (item.isCollectFlag()) {
            progressDialog.setMargin(100).show(getSupportFragmentManager(), ProgressDialog.class.getName());
            subscribe(apiService.cancelAudioCollect(item.getId(), TokenUtil.getToken(mContext)), new HttpResultObserver<HttpResult<Boolean>>(null, false) {
                @Override
                public void onSuccess(HttpResult<Boolean> successResHttpResult) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The list position captured at tap time is removed, so it must still match
                    // that item when the response arrives.
                    if (successResHttpResult.getData() && adapter != null) {
                        item.setCollectFlag(false);
                        adapter.o().remove(position);
                        adapter.notifyDataSetChanged();
                        if (adapter.o().size() == 0) {
                            adapter.O(emptyView);
                        }
                        ToastUtils.showWithIcon(mContext, R.mipmap.ic_check_dialog, "已取消收藏该语音", "再次点击可重新收藏");
                        // Event 2002 tells other screens that a collected item was removed.
                        EventBusUtils.sendEvent(new BaseEvent<>(2002));
                    } else {
                        ToastUtils.showWithIcon(mContext, R.mipmap.ic_fail_dialog, "取消收藏该语音失败", "再次点击可重新收藏");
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
