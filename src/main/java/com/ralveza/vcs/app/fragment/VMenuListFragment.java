/*
 * Shows a paged, pull-to-refresh list of voice entries, loaded from a server collect list when
 * type is 0 and from a local database query filtered by type otherwise. initView wires the refresh
 * and load-more listeners, which either reset or keep the shared page counter and then call
 * loadData; loadData replaces or appends adapter data and advances page. An Update_DB_List event
 * reloads from page one, and the adapter's callback cancels a collected entry on the server and
 * removes it from the list. Audio focus is requested in initListener and released in onDestroy,
 * along with pending handler work and playback.
 */
package com.ralveza.vcs.app.fragment;

import android.media.AudioManager;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsalia.base.util.DevicesIdUtils;
import com.welsalia.frame.base.BaseFragment;
import observer.HttpObserver;
import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.bean.VoiceContParentsBean;
import com.welsalia.frame.http.HttpResult;
import com.welsalia.frame.common.BusEntity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.LogUtil;
import app.support.ToastUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.adapter.VMenuListAdapter;
import com.ralveza.vcs.app.db.FileBeanHelper;
import com.ralveza.vcs.app.dialog.ProgressDialog;
import com.ralveza.vcs.app.util.AudioPlayerManager;
import com.ralveza.vcs.app.util.AudioFocusHandler;

import java.util.ArrayList;
import java.util.List;

public class VMenuListFragment extends BaseFragment {
    /**
     * Selects the data source: 0 means the server collect list, and any other value is passed to
     * FileBeanHelper as the query filter.
     */
    private int type;
    /**
     * One-based number of the next page to fetch; refresh and Update_DB_List reset it to 1, and
     * loadData increments it after a page is handled.
     */
    private int page = 1;
    /**
     * Page size for local database queries only.
     */
    private int limit = 10;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshlayout;
    private View empty_view;
    private VMenuListAdapter listAdapter;
    private AudioManager audioManager = null;
    private AudioFocusHandler myOnAudioFocusChangeListener;
    /**
     * Runs the 1500 ms delayed local reloads; its queued callbacks are cleared in onDestroy.
     */
    Handler handler = new Handler();
    /**
     * Page size for server requests only.
     */
    private int size = 20;
    /**
     * Created on the first handleCollect call and reused afterwards.
     */
    ProgressDialog progressDialog = null;

    public VMenuListFragment(int type) {
        this.type = type;
    }

    @Override
    public Object getContentLayout() {
        return R.layout.fragment_mine_menu_listview;
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        // The null guards keep the same manager and listener if initView runs again; onDestroy
        // abandons focus with this listener, so it must be the instance used in the request.
        if (audioManager == null) {
            audioManager = (AudioManager)getActivity().getSystemService(getActivity().AUDIO_SERVICE);
        }
        if (myOnAudioFocusChangeListener == null) {
            myOnAudioFocusChangeListener = new AudioFocusHandler();
        }
        // Inflated without a parent; it becomes the adapter's empty view when the first page or
        // the last remaining item is gone.
        empty_view = getLayoutInflater().inflate(R.layout.layout_mine_menu_empty, null);
        refreshlayout = root.findViewById(R.id.refreshlayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // The layout's own load-more is off; paging is driven by the adapter's load-more listener
        // below.
        refreshlayout.setEnableLoadMore(false);
        refreshlayout.setEnableRefresh(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter survives view recreation, so loaded rows and its listeners are kept.
        if (listAdapter == null) {
            listAdapter = new VMenuListAdapter(getChildFragmentManager());
        }
        recyclerView.setAdapter(listAdapter);
        // The server refresh calls finishRefresh at once, before the response; loadData calls it
        // again when the response arrives. The local branch waits 1500 ms, then queries
        // synchronously.
        refreshlayout.setOnRefreshListener(refreshlayout -> {
            if (type == 0) {
                page = 1;
                loadData();
                refreshlayout.finishRefresh();
                listAdapter.loadMoreComplete();
            } else {
                handler.postDelayed(() -> {
                    page = 1;
                    loadData();
                    refreshlayout.finishRefresh();
                    listAdapter.loadMoreComplete();
                }, 1500);
            }
        });
        // Does not reset page, so the next page is appended; from the server, loading more ends
        // when the response arrives.
        listAdapter.setOnLoadMoreListener(() -> {
            // The local branch also calls loadMoreComplete after its synchronous load, while the
            // server branch leaves that to the response.
            if (type == 0) {
                loadData();
                refreshlayout.finishRefresh();
            } else {
                handler.postDelayed(() -> {
                    loadData();
                    refreshlayout.finishRefresh();
                    listAdapter.loadMoreComplete();
                }, 1500);
            }
        }, recyclerView);
        listAdapter.setCallBack((voiceContBean, position) -> {
            handleCollect(voiceContBean, position);
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        // 请求焦点
        audioManager.requestAudioFocus(myOnAudioFocusChangeListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    /**
     * The server branch is asynchronous and advances page only when a non-empty page arrives.
     * Example with size 20 and totalNum 25: page 1 gives 20 rows, page becomes 2; page 2 gives 5,
     * the adapter holds 25, which equals totalNum, so load-more ends and page becomes 3.
     */
    private void loadData() {
        if (type == 0) {
            addSubscription(api.getCollectList(DevicesIdUtils.getDeviceId(context), page, size), new HttpObserver<HttpResult<VoiceContParentsBean>>(null, false) {
                @Override
                public void onSuccess(HttpResult<VoiceContParentsBean> result) {
                    if (result != null && result.getData() != null) {
                        List<VoiceContBean> data = result.getData().getContent();
                        if (data != null && data.size() > 0) {
                            if (page == 1) {
                                listAdapter.setNewData(data);
                            } else {
                                listAdapter.addData(data);
                            }
                            // Uses exact equality, so load-more ends here only when the adapter
                            // count matches totalNum exactly.
                            if (listAdapter.getData().size() == result.getData().getTotalNum()) {
                                updateLoadMore(recyclerView, listAdapter);
                            }
                            page++;
                        } else {
                            // An empty first page clears the list and shows the empty view; an
                            // empty later page ends load-more.
                            if (page == 1) {
                                listAdapter.setNewData(new ArrayList<>());
                                listAdapter.setEmptyView(empty_view);
                            } else {
                                updateLoadMore(recyclerView, listAdapter);
                            }
                        }
                        refreshlayout.finishRefresh();
                        listAdapter.loadMoreComplete();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    refreshlayout.finishRefresh();
                    listAdapter.loadMoreComplete();
                    ToastUtils.show(getActivity(), msg);
                }
            });
        } else {
            // Synchronous, and page advances even after an empty result. Example with limit 10 and
            // 23 rows: pages 1 to 3 return 10, 10 and 3; page 4 is empty, load-more ends and page
            // becomes 5.
            List<VoiceContBean> data = FileBeanHelper.getInstance().findFileList(type, page, limit);
            LogUtil.e(new Gson().toJson(data));
            if (data != null && data.size() > 0) {
                if (page == 1) {
                    listAdapter.setNewData(data);
                } else {
                    listAdapter.addData(data);
                }
            } else {
                if (page == 1) {
                    listAdapter.setNewData(new ArrayList<>());
                    listAdapter.setEmptyView(empty_view);
                } else {
                    updateLoadMore(recyclerView, listAdapter);
                }
            }
            page++;
        }
    }

    @Override
    public void receiveEvent(BaseEvent baseEvent) {
        super.receiveEvent(baseEvent);
        // Only Update_DB_List is handled here; it reloads from page one for either source.
        if (baseEvent.getType() == BusEntity.Update_DB_List) {
            page = 1;
            loadData();
        }
    }

    /**
     * Acts only when the entry is currently collected; for any other entry nothing happens.
     */
    private void handleCollect(VoiceContBean voiceContBean, int position) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.newInstance("提交中...");
        }
        if (voiceContBean.isCollectFlag()) {//取消收藏
            progressDialog.setMargin(100).show(getChildFragmentManager());
            progressDialog.setMessage("取消中...");
            addSubscription(api.cancelAudioCollect(voiceContBean.getId(), DevicesIdUtils.getDeviceId(context)), new HttpObserver<HttpResult<Boolean>>(null, false) {
                @Override
                public void onSuccess(HttpResult<Boolean> result) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // A null value counts as a failure.
                    if (Boolean.TRUE.equals(result.getData()) && listAdapter != null) {
                        voiceContBean.setCollectFlag(false);
                        // Removes by the position passed to the callback, then redraws the whole
                        // list.
                        listAdapter.getData().remove(position);
                        listAdapter.notifyDataSetChanged();
                        if (listAdapter.getData().size() == 0) {
                            listAdapter.setEmptyView(empty_view);
                        }
                        ToastUtils.show(getActivity(), "取消收藏成功！");
                        // Announces the change as Update_Collect_List; this fragment itself reacts
                        // only to Update_DB_List.
                        EventBusUtils.sendEvent(new BaseEvent<String>(BusEntity.Update_Collect_List));//取消了收藏
                    } else {
                        ToastUtils.show(getActivity(), "取消收藏失败！");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.show(getActivity(), msg);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared player singleton.
        AudioPlayerManager.getInstance().stop();
        if (handler != null) {
            // A null token removes every pending delayed reload, so none runs after the fragment
            // is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(myOnAudioFocusChangeListener);
        }
    }
}
