/*
 * Lists the user's locally stored whine recordings page by page and lets each one be deleted.
 * FileBeanHelper supplies the rows synchronously, filtered by whineType and paged by page and
 * pageSize, so each load is complete when the call returns. initData builds the audio manager,
 * focus handler, empty view, list and adapter, and connects refresh, load-more and delete.
 * initView then loads page 1. Deleting, refreshing and the Update_Whine_List event each reset page
 * to 1 and reload, while load-more reads the next page.
 */
package com.ralveza.vcs.app.module.old;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralveza.vcs.app.db.FileBeanHelper;



import com.welsalia.frame.base.BaseActivity;
import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.common.BusEntity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.welsalia.frame.rxbase.utils.RxView;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.data.adapter.MyWhineAudioListAdapter;
import com.ralveza.vcs.app.util.AudioFocusHandler;
import com.ralveza.vcs.app.util.AudioPlayerManager;

import app.support.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 我的吐槽列表
 */
@ContentView(R.layout.activity_my_whine_list)
public class MyWhineListActivity extends BaseActivity {

    @ViewInject(R.id.iv_left_back)
    public ImageView backButton;
    @ViewInject(R.id.refreshlayout)
    public SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    public RecyclerView recyclerView;
    public View emptyView;

    public AudioManager audioManager = null;
    public AudioFocusHandler focusListener ;
    public MyWhineAudioListAdapter adapter;
    public Handler handler = new Handler();
    /**
     * Filter passed unchanged to every FileBeanHelper query.
     */
    public int whineType = 1;
    /**
     * Next page to read, 1-based; loadWhineList advances it after every read, whether the page was
     * empty or not.
     */
    public int page = 1;
    public int pageSize = 10;

    private void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left_back) {//返回键
            this.finish();
        }
    }

    /**
     * loadWhineList reads the database before returning, so the indicators are closed only after
     * the new rows are in the adapter.
     */
    private void refreshList() {
        page = 1;
        loadWhineList();
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
    }

    private void onRefresh(RefreshLayout layout) {
        // Refresh and load-more each wait 1500 ms, and onDestroy removes any run still pending.
        handler.postDelayed(this::refreshList, 1500);
    }

    private void loadMore() {
        loadWhineList();
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
    }

    private void onLoadMore() {
        handler.postDelayed(this::loadMore, 1500);
    }

    //请求吐槽列表
    public final void loadWhineList() {
        // Returns the rows directly on the calling thread, so there is no callback to wait for.
        List<VoiceContBean> audioConts = FileBeanHelper.getInstance().findFileList(whineType, page, pageSize);
        LogUtil.e(new Gson().toJson(audioConts));
        if (null != audioConts && audioConts.size() > 0) {
            // Page 1 replaces the rows; later pages append.
            if (page == 1) {
                adapter.setNewData(audioConts);
            } else {
                adapter.addData(audioConts);
            }
        } else {
            // An empty first page shows the empty view. An empty later page means the end was
            // reached, so it goes to updateLoadMore.
            if (page == 1) {
                adapter.setNewData(new ArrayList<>());
                //设置空视图
                adapter.setEmptyView(emptyView);
            } else {
                updateLoadMore(recyclerView, adapter);
            }
        }
        // Advanced even after an empty page. Example: the first load reads page 1 and leaves 2,
        // and load more reads page 2 and leaves 3; if page 2 was empty, the next load more still
        // asks for page 3.
        page++;
    }

    @Override
    public void initView() {
        loadWhineList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioPlayerManager.getInstance().stop();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if(null != audioManager){
            audioManager.abandonAudioFocus(focusListener);
        }
        if(null != adapter){
            // Also stops playback run by the adapter, besides the shared player stopped above.
            adapter.stopPlayback();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        RxView.setOnClickListeners(this::onClick, backButton);
    }

    @Override
    public void receiveEvent(BaseEvent event) {
        super.receiveEvent(event);
        // An Update_Whine_List event reloads from page 1 so the new rows replace the old ones.
        if(event.getType() == BusEntity.Update_Whine_List){
            //刷新列表
            page = 1;
            loadWhineList();
        } else if(event.getType() == BusEntity.PlayAudioVoice){
            //丢失音频焦点的处理
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
            LogUtil.info("====>>>>接收到了通知播放音频");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if(null == focusListener){
            focusListener = new AudioFocusHandler();
        }
        emptyView = getLayoutInflater().inflate(R.layout.layout_mine_menu_empty, null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        //创建LinearLayoutManager(HORIZONTAL表示横向排列,VERTICAL表示竖向排列)
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置适配器
        if (null == adapter) {
            adapter = new MyWhineAudioListAdapter(getSupportFragmentManager());
        }
        recyclerView.setAdapter(adapter);

        adapter.setHandleFileListener(new MyWhineAudioListAdapter.HandleFileListener() {
            @Override
            public void onHandleFile(VoiceContBean voiceContBean) {
                // Removes the recording from the database, then reloads from page 1 so the list is
                // rebuilt rather than edited in place.
                FileBeanHelper.getInstance().deleteFileBean(voiceContBean);
                ToastUtils.show(MyWhineListActivity.this.activity, "删除成功~");
                page = 1;
                MyWhineListActivity.this.loadWhineList();
            }
        });

        //刷新
        refreshLayout.setOnRefreshListener(this::onRefresh);
        //加载更多
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);

    }
}
