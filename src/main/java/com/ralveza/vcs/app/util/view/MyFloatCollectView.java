/*
 * Shows a floating panel with the user's collected clips, their collected voice packages and, for
 * a chosen package, a paged list of its clips. Construction inflates the layout, finds the views,
 * wires click, refresh and load-more listeners, and then loads the clip collection. The two tabs
 * share one list and swap its adapter when their data arrives. Tapping a package hides the list
 * layout, shows the detail layout and loads page 1. Paging state (page, hasMore, selectedVoice) is
 * shared by refresh, load more and the detail request, and every request goes through subscribe
 * into one CompositeDisposable.
 */
package com.ralveza.vcs.app.util.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welsalia.base.util.UserInfoUtils;
import com.welsalia.frame.bean.MyCollectVoicesBean;
import com.welsalia.frame.bean.PageInfo;
import com.welsalia.frame.bean.VoiceBean;
import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.bean.VoiceContParentsBean;
import com.welsalia.frame.http.API;
import com.welsalia.frame.http.HttpResult;
import com.welsalia.frame.http.RetrofitService;
import com.welsalia.frame.rxbase.utils.RxView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.data.adapter.floatview.MyFloatCollectListAdapter;
import com.ralveza.vcs.app.data.adapter.floatview.MyFloatCollectVoicesListAdapter;
import com.ralveza.vcs.app.data.adapter.floatview.MyFloatVoicePackageListAdapter;
import com.ralveza.vcs.app.util.DensityUtil;

import observer.HttpObserver;

import app.support.ToastUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MyFloatCollectView extends LinearLayout {

    public LayoutInflater inflater;
    public Context context;
    public View rootView;
    public RecyclerView recyclerView;
    public ImageView backButton,topArrow;
    public TextView voicesNameView,voicesNumView;
    public RecyclerView detailsRecyclerView;
    public TextView tabSpeechSounds, tabVoicePackage;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so the
     * delayed refresh and load-more tasks run there, normally the main thread.
     */
    public Handler handler = new Handler();
    //获取模块Api接口
    public API api = RetrofitService.getInstance().getApiServer();
    /**
     * page is the 1-based detail page sent to getAudioCont and pageSize the clips asked for per
     * request. Item clicks and refresh reset page to 1, and load more raises it.
     */
    public int page = 1, pageSize = 20;
    public MyFloatCollectListAdapter listAdapter;
    public SmartRefreshLayout refreshLayout;
    public MyFloatCollectVoicesListAdapter voicesAdapter;
    public MyFloatVoicePackageListAdapter packageAdapter;

    //获取到当前点击的对象
    public VoiceBean selectedVoice = null;
    /**
     * Only one of these two is visible at a time: the tab lists (cont) or a package's clip list
     * (desc).
     */
    public LinearLayout voicesContLayout,voicesDescLayout;
    /**
     * Set from the pageInfo of each detail response. If a response has no pageInfo, the value from
     * the previous response stays.
     */
    public boolean hasMore = false;
    public MyFloatCollectView(Context context) {
        super(context);
        init(context);
    }

    public MyFloatCollectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyFloatCollectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The order matters: views must be found before listeners are bound and before
     * selectCollectTab styles the tabs. Inflating with a null parent ignores the layout root's
     * layout_ attributes, so addView gives the root this LinearLayout's default params.
     */
    public final void init(Context context) {
        this.context = context;
        if (api == null) {
            api = RetrofitService.getInstance().getApiServer();
        }
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.view_float_mycollect, null);
        this.addView(rootView);
        initViews();
        bindListeners();
        selectCollectTab();
    }

    /**
     * recyclerView starts with listAdapter and detailsRecyclerView always holds packageAdapter.
     * voicesAdapter is only created here and is attached when voice-package data arrives.
     */
    public final void initViews() {
        voicesContLayout = rootView.findViewById(R.id.layout_voices_cont);
        voicesDescLayout = rootView.findViewById(R.id.layout_voices_desc);
        voicesNameView = rootView.findViewById(R.id.tv_voices_name);
        voicesNumView = rootView.findViewById(R.id.tv_voices_num);

        backButton = rootView.findViewById(R.id.iv_back);
        refreshLayout = rootView.findViewById(R.id.refreshlayout);
        detailsRecyclerView = rootView.findViewById(R.id.recyclerViewDetails);
        detailsRecyclerView.setHasFixedSize(true);
        detailsRecyclerView.setItemAnimator(null);
        // The refresh layout's own load-more is off; paging comes from packageAdapter's load-more
        // listener bound to detailsRecyclerView.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        detailsRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        topArrow = rootView.findViewById(R.id.iv_top_arrow);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        tabSpeechSounds = rootView.findViewById(R.id.tab_speech_sounds);
        tabVoicePackage = rootView.findViewById(R.id.tab_voice_package);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        if(listAdapter == null){
            listAdapter = new MyFloatCollectListAdapter();
        }
        recyclerView.setAdapter(listAdapter);
        if(voicesAdapter == null){
            voicesAdapter = new MyFloatCollectVoicesListAdapter(context);
        }
        if(packageAdapter == null){
            packageAdapter = new MyFloatVoicePackageListAdapter();
        }
        detailsRecyclerView.setAdapter(packageAdapter);
        refreshLayout.setOnRefreshListener(refreshlayout -> onRefresh(refreshlayout));
        packageAdapter.setOnLoadMoreListener(() -> onLoadMore(),detailsRecyclerView);
    }

    /**
     * Must run after initViews, which creates voicesAdapter. The two tabs and the back button all
     * go to onViewClick, which branches on the view id.
     */
    public final void bindListeners() {
        RxView.setOnClickListeners(v -> onViewClick(v), tabSpeechSounds, tabVoicePackage,backButton);
        // Only the voice-package list opens the detail view; the clip-collection adapter gets no
        // item listener here.
        voicesAdapter.setOnItemClickListener((adapter,view,position) -> onItemClick(adapter,view,position));
    }


    /**
     * Gives the same styling as the speech-sounds branch of onViewClick: the chosen tab is white
     * at 14 sp and the other is gray at 13 sp. Playback on the clip list is stopped before the
     * list reloads.
     */
    public void selectCollectTab(){
        tabSpeechSounds.setTextColor(getResources().getColor(R.color.white));
        tabSpeechSounds.setTextSize(14);
        tabVoicePackage.setTextColor(Color.parseColor("#AFB9BF"));
        tabVoicePackage.setTextSize(13);
        if(listAdapter != null){
            listAdapter.stopPlayback();
        }
        loadCollectList();
    }

    /**
     * A tab change only restyles the tabs and starts a request. The shared list swaps its adapter
     * when the response arrives, so a failed request leaves the previous tab's rows showing.
     */
    private void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_speech_sounds) {
            tabSpeechSounds.setTextColor(getResources().getColor(R.color.white));
            tabSpeechSounds.setTextSize(14);
            tabVoicePackage.setTextColor(Color.parseColor("#AFB9BF"));
            tabVoicePackage.setTextSize(13);
            if(listAdapter != null){
                listAdapter.stopPlayback();
            }
            loadCollectList();
        } else if (id == R.id.tab_voice_package) {
            tabVoicePackage.setTextColor(getResources().getColor(R.color.white));
            tabVoicePackage.setTextSize(14);
            tabSpeechSounds.setTextColor(Color.parseColor("#AFB9BF"));
            tabSpeechSounds.setTextSize(13);
            if(listAdapter != null){
                listAdapter.stopPlayback();
            }
            loadCollectVoices();
        } else  if (id == R.id.iv_back){
            // Back stops playback in the package's clip list before the detail layout is hidden.
            if(packageAdapter != null){
                packageAdapter.stopPlayback();
            }
            voicesContLayout.setVisibility(VISIBLE);
            voicesDescLayout.setVisibility(GONE);
        }
    }

    /**
     * The layouts swap before the request goes out, so the detail list keeps the last package's
     * clips until the response arrives. A null item still swaps the layouts but loads nothing.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position){
        voicesContLayout.setVisibility(GONE);
        voicesDescLayout.setVisibility(VISIBLE);
        selectedVoice = (VoiceBean) adapter.getItem(position);
        //开始请求数据
        if(selectedVoice != null){
            // Page 1 makes the response replace the detail list instead of adding to it.
            page = 1;
            loadVoiceContent(selectedVoice);
        }
    }


    /**
     * After 1.5 s the handler reloads page 1 of selectedVoice. The refresh indicator and load-more
     * state are ended as soon as the request is issued, and the response handler ends them again.
     */
    private void onRefresh(RefreshLayout refreshlayout){
        handler.postDelayed(() -> {
            page = 1;
            loadVoiceContent(selectedVoice);
            refreshLayout.finishRefresh();
            packageAdapter.loadMoreComplete();
        }, 1500L);
    }

    private void onLoadMore() {
        // The page number goes up before hasMore is checked; loading more ends when the response
        // arrives.
        handler.postDelayed(() -> {
            page++;
            // When hasMore is false no request goes out. The end-of-list footer was already set by
            // updateLoadMoreState on the response that reported no more pages.
            if(hasMore){
                loadVoiceContent(selectedVoice);
                refreshLayout.finishRefresh();
            }
        }, 1500L);
    }


    /***
     * 更新收藏数据
     */
    public final void loadCollectList(){
        HttpObserver<HttpResult<VoiceContParentsBean>> observer = new HttpObserver<HttpResult<VoiceContParentsBean>>(null, false) {
            @Override
            public void onError(int code, String msg) {
                //失败数据
            }

            @Override
            public void onSuccess(HttpResult<VoiceContParentsBean> result) {
                if (result != null && result.getData() != null) {
                    List<VoiceContBean> list = result.getData().getContent();
                    // A missing list leaves whatever the adapter already shows; an empty one is shown
                    // empty.
                    if (list != null) {
                        if(listAdapter == null){
                            listAdapter = new MyFloatCollectListAdapter();
                        }
                        // The adapter is set again because the voice-package tab may have put
                        // voicesAdapter on the shared list.
                        recyclerView.setAdapter(listAdapter);
                        listAdapter.setNewData(list);
                    }
                }
            }
        };
        // Page 1 with a size of 1000000 fetches the whole collection in one call, so this tab does
        // no paging. Errors are ignored and the current rows stay.
        subscribe(api.getCollectList(UserInfoUtils.getUserId(context),  1,1000000), observer);
    }

    /***
     * 更新收藏音色包数据
     */
    public final void loadCollectVoices(){
        HttpObserver<HttpResult<MyCollectVoicesBean>> observer = new HttpObserver<HttpResult<MyCollectVoicesBean>>(null, false) {
            @Override
            public void onError(int code, String msg) {}

            @Override
            public void onSuccess(HttpResult<MyCollectVoicesBean> result) {
                if (result != null) {
                    if(result.getData()!= null) {
                        String urlPre = result.getData().getUrlPre();
                        List<VoiceBean> list = result.getData().getContent();
                        // The null check is part of the loop condition, so a null list skips the
                        // loop and is still handed to the adapter.
                        for (int i = 0; list != null && i < list.size(); i++) {
                            String cover = list.get(i).getTitleCover();
                            // A cover path that does not start with "http" gets urlPre put in
                            // front of it. For example, urlPre "P" and cover "c.png" give
                            // "Pc.png". Full URLs and missing covers are kept as they are.
                            if (cover != null && !cover.startsWith("http")) {
                                list.get(i).setTitleCover(urlPre + cover);
                            }
                        }
                        if(voicesAdapter == null){
                            voicesAdapter = new MyFloatCollectVoicesListAdapter(context);
                        }
                        // Puts voicesAdapter on the shared list, which replaces whatever the clip
                        // tab showed.
                        recyclerView.setAdapter(voicesAdapter);
                        voicesAdapter.setNewData(list);
                    }
                }
            }
        };
        subscribe(api.getCollectVoices(UserInfoUtils.getUserId(context)), observer);
    }

    /***
     * 更新语音包详情
     */
    public final void loadVoiceContent(VoiceBean voice) {
        String userId = UserInfoUtils.getUserId(context);
        HttpObserver<HttpResult<VoiceContParentsBean>> observer = new HttpObserver<HttpResult<VoiceContParentsBean>>(null, false) {
            @Override
            public void onError(int code, String msg) {
                // On failure the message is shown, and the refresh and load-more indicators are
                // ended so they do not keep spinning.
                ToastUtils.show(context,msg);
                refreshLayout.finishRefresh();
                packageAdapter.loadMoreComplete();
            }

            @Override
            public void onSuccess(HttpResult<VoiceContParentsBean> result) {
                List<VoiceContBean> list = null;
                PageInfo pageInfo = null;
                if (result != null && result.getData() != null) {
                    list = result.getData().getContent();
                    pageInfo = result.getData().getPageInfo();
                    if(pageInfo != null){
                        hasMore = pageInfo.isMore();
                    }
                    // Four cases. Rows on page 1 replace the list, and rows on a later page are
                    // appended. With no rows, page 1 clears the list and a later page marks the
                    // end. For example, page 1 with 20 rows and isMore true replaces the list and
                    // leaves load more on, while page 3 with no rows calls updateLoadMoreState.
                    if (list != null && list.size() > 0) {
                        if(page == 1){
                            packageAdapter.setNewData(list);
                        }else{
                            packageAdapter.addData(list);
                        }
                        if(!hasMore){
                            updateLoadMoreState(detailsRecyclerView, packageAdapter);
                        }
                    }else{
                        if(page == 1){
                            packageAdapter.setNewData(new ArrayList<>());
                        }else{
                            updateLoadMoreState(detailsRecyclerView, packageAdapter);
                        }
                    }
                    // These run only when the response has data; a null result or null data leaves
                    // both indicators as they were.
                    refreshLayout.finishRefresh();
                    packageAdapter.loadMoreComplete();
                    voicesNameView.setText(voice.getName());
                    if(pageInfo != null){
                        // The subtitle shows the total clip count; for example, totalNum 42 gives
                        // "（42个内容）".
                        voicesNumView.setText("（"+pageInfo.getTotalNum()+"个内容）");
                    }
                }
            }
        };
        // page is read when the request is built, so a later change to page does not affect a
        // request already sent.
        subscribe(api.getAudioCont(voice.getId(), userId, page, pageSize), observer);
    }

    /**
     * Stops whatever the clip lists are counting down or playing (the float window calls this
     * before it toggles the panel).
     */
    public void release() {
        // Both clip lists are stopped and their playing flags cleared. The package list
        // (voicesAdapter) is not touched, and pending requests are left running.
        if (listAdapter != null) {
            listAdapter.stopPlayback();
            listAdapter.playing = false;
        }
        if (packageAdapter != null) {
            packageAdapter.stopPlayback();
            packageAdapter.playing = false;
        }
    }

    /**
     * Creates the composite lazily, as subscribe does, so either can be the first call.
     */
    public void addDisposable(Disposable disposable){
        if(disposables == null){
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * The composite is disposed but not dropped. RxJava disposes anything added to a disposed
     * CompositeDisposable right away, so requests made through subscribe after this call are
     * cancelled at once.
     */
    public final void clearDisposables(){
        if(disposables != null){
            disposables.dispose();
        }
    }

    /**
     * Moves the top arrow by its left margin: 71 dp when right is true and 115 dp otherwise. The
     * new WRAP_CONTENT params replace any earlier params on the arrow.
     */
    public void setViewRight(boolean right) {
        MarginLayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(right){
            params.setMargins(DensityUtil.dp2px(context, 71), 0, 0, 0);
        }else{
            params.setMargins(DensityUtil.dp2px(context, 115), 0, 0, 0);
        }
        topArrow.setLayoutParams(params);
    }

    /**
     * The 50 ms delay lets the list lay out the new rows, so the visible positions the check reads
     * include them. loadMoreEnd(true) hides the end footer when every row fits on screen; false
     * keeps it showing for a list that scrolls.
     */
    public void updateLoadMoreState(final RecyclerView recyclerView, final BaseQuickAdapter adapter) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean scrollable = isListScrollable(layoutManager,adapter);
                if (scrollable) {
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }, 50);
    }

    /**
     * A list counts as not scrollable only when its first visible position is 0 and its last is
     * the adapter's final index. For example, with 5 items, first 0 and last 4 give 4 + 1 == 5, so
     * the result is false. When nothing is visible the finders return -1, which fails the == 0
     * test, so the result is true.
     */
    public final boolean isListScrollable(RecyclerView.LayoutManager layoutManager, BaseQuickAdapter adapter) {
        int lastItemPosition = 0;
        int firstItemPosition = 0;
        boolean result = false;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            lastItemPosition = gridLayoutManager.findLastVisibleItemPosition();
            firstItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one position per span, so the largest last position and the
            // smallest first position are taken across the spans.
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            lastItemPosition = findMaxPosition(lastPositions);

            int[] firstPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPositions);
            firstItemPosition = findMinPosition(firstPositions);

        }
        // 全部条目都可见时视为不可滚动
        if (lastItemPosition + 1 == adapter.getItemCount() && firstItemPosition == 0) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Needs at least one element, since the scan starts from index 0. For example, {3, 7, 5} gives
     * 7.
     */
    public final int findMaxPosition(int[] lastPositions) {
        int maxPos = lastPositions[0];
        for (int pos : lastPositions) {
            if (pos > maxPos) {
                maxPos = pos;
            }
        }
        return maxPos;
    }

    /**
     * Also needs a non-empty array. For example, {2, 0, 1} gives 0.
     */
    public final int findMinPosition(int[] firstPositions) {
        int minPos = firstPositions[0];
        for (int pos : firstPositions) {
            if (pos < minPos) {
                minPos = pos;
            }
        }
        return minPos;
    }

    /**
     * The request runs on the IO scheduler and its callbacks run on the main thread, so the
     * observers can touch views. Each subscription joins the composite that clearDisposables
     * disposes.
     */
    public void subscribe(Observable<?> observable, HttpObserver observer) {
        if(disposables == null){
            disposables = new CompositeDisposable();
        }
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public Disposable disposable;

    /**
     * Created lazily by subscribe or addDisposable, and null until the first request.
     */
    public CompositeDisposable disposables;

}
