/*
 * Shows the user's collections in a floating panel with two tabs: collected content items, and
 * collected voice packages. Both tabs share listRecycler, and each load sets its own adapter on
 * it. Tapping a voice package hides the list container and shows a detail container. There, that
 * package's audio content is paged through with pull-to-refresh and adapter load-more. The paging
 * state pageIndex, hasMore and selectedVoice is shared by the click, refresh and load-more paths.
 * pageIndex must be back at 1 before a fresh load so the response replaces the detail list instead
 * of appending to it. Every request goes through subscribe, which runs it on the io scheduler and
 * delivers results on the main thread.
 */
package com.ralveza.vcs.app.view;

import app.support.ToastUtils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welsalia.frame.bean.MyCollectVoicesBean;
import com.welsalia.frame.bean.PageInfo;
import com.welsalia.frame.bean.VoiceBean;
import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.bean.VoiceContParentsBean;
import com.welsalia.frame.http.API;
import com.welsalia.frame.http.HttpResult;
import com.welsalia.frame.http.RetrofitService;
import com.welsalia.frame.rxbase.utils.RxView;
import com.ralveza.vcs.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralveza.vcs.app.util.DensityUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.welsalia.base.util.UserInfoUtils;

import com.ralveza.vcs.app.data.adapter.floatview.MyFloatCollectListAdapter;
import com.ralveza.vcs.app.data.adapter.floatview.MyFloatCollectVoicesListAdapter;
import com.ralveza.vcs.app.data.adapter.floatview.MyFloatVoicePackageListAdapter;

import observer.HttpObserver;

public class MyFloatCollectView extends LinearLayout {
    /**
     * listRecycler shows contentAdapter or voiceAdapter, whichever tab loaded last; detailRecycler
     * always shows detailAdapter.
     */
    private RecyclerView listRecycler, detailRecycler;
    private MyFloatVoicePackageListAdapter detailAdapter;
    private MyFloatCollectListAdapter contentAdapter;
    private MyFloatCollectVoicesListAdapter voiceAdapter;
    private LinearLayout listContainer, detailContainer;
    private View rootView;
    private CompositeDisposable disposables;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Bound to the thread that builds the view; it carries the 1500 ms delays before refresh and
     * load-more run.
     */
    private Handler handler = new Handler();
    private TextView tabContent, tabVoices, titleText, countText;
    private ImageView backButton, floatButton;
    private SmartRefreshLayout refreshLayout;
    /**
     * pageIndex is the 1-based page of the detail list, and each request asks for pageSize items.
     */
    private int pageIndex = 1, pageSize = 20;
    /**
     * Set by onItemClick and reused by refresh and load-more; null until a voice package has been
     * tapped.
     */
    private VoiceBean selectedVoice = null;
    protected API apiService = RetrofitService.getInstance().getApiServer();
    /**
     * Taken from the last response's PageInfo.isMore; it keeps its old value when a response has
     * no page info.
     */
    private boolean hasMore = false;

    public MyFloatCollectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Must run after initViews, which creates the views and voiceAdapter; only the voices list
     * gets an item listener, so only voice packages open the detail view.
     */
    private void bindListeners() {
        RxView.setOnClickListeners(this::onViewClick, tabContent, tabVoices, backButton);
        voiceAdapter.setOnItemClickListener(this::onItemClick);
    }

    private void initViews() {
        listContainer = rootView.findViewById(R.id.ll_show_data);
        detailContainer = rootView.findViewById(R.id.ll_show_detail);

        titleText = rootView.findViewById(R.id.tv_title);
        countText = rootView.findViewById(R.id.tv_count);
        backButton = rootView.findViewById(R.id.iv_back);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        detailRecycler = rootView.findViewById(R.id.recycler);
        detailRecycler.setHasFixedSize(true);
        detailRecycler.setItemAnimator(null);
        // The layout's own load-more is off; paging comes from the adapter's load-more listener
        // set below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        detailRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        floatButton = rootView.findViewById(R.id.iv_info_float_out_btn);

        listRecycler = rootView.findViewById(R.id.common_list_recyclerView);
        tabContent = rootView.findViewById(R.id.tab_book);
        tabVoices = rootView.findViewById(R.id.tab_podcast);

        listRecycler.setHasFixedSize(true);
        listRecycler.setItemAnimator(null);
        listRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // Adapters are built once and reused on every tab switch; the content tab's adapter is
        // attached first as the default.
        if (null == contentAdapter) contentAdapter = new MyFloatCollectListAdapter();
        listRecycler.setAdapter(contentAdapter);

        // Not attached here; loadCollectVoices attaches it when the voices tab loads.
        if (null == voiceAdapter) voiceAdapter = new MyFloatCollectVoicesListAdapter(context);
        if (null == detailAdapter) detailAdapter = new MyFloatVoicePackageListAdapter();
        detailRecycler.setAdapter(detailAdapter);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // Load-more attaches to detailRecycler, which this adapter is shown in.
        detailAdapter.setOnLoadMoreListener(this::onLoadMore, detailRecycler);
    }

    // True when the visible range does not cover the whole list, i.e. the list can scroll.
    private boolean isScrollable(RecyclerView.LayoutManager layoutManager, BaseQuickAdapter adapter) {
        int lastPos = 0, firstPos = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            lastPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            firstPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastPos = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            firstPos = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Each span reports its own edge positions, so the largest last position and the
            // smallest first position give the range for the whole grid.
            int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
            lastPos = maxOf(lastPositions);

            int[] firstPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstPositions);
            firstPos = minOf(firstPositions);
        }
        // Example: with 20 items and positions 0 to 19 visible, lastPos + 1 equals 20 and firstPos
        // is 0, so the result is false; with only 0 to 11 visible it is true.
        return (lastPos + 1 != adapter.getItemCount() || firstPos != 0);
    }

    private int maxOf(int[] positions) {
        // Reads the first element before looping, so the array must not be empty.
        int max = positions[0];
        for (int position : positions) {
            if (position > max) max = position;
        }
        return max;
    }

    private int minOf(int[] positions) {
        int min = positions[0];
        for (int position : positions) {
            if (position < min) min = position;
        }
        return min;
    }

    /**
     * The chosen tab turns white at 14 sp and the other grey at 13 sp, and playback in the content
     * list stops before the list is reloaded.
     */
    private void onViewClick(View view) {
        if (view.getId() == R.id.tab_book) {
            tabContent.setTextColor(getResources().getColor(R.color.white));
            tabContent.setTextSize(14);
            tabVoices.setTextColor(Color.parseColor("#AFB9BF"));
            tabVoices.setTextSize(13);
            if (null != contentAdapter) contentAdapter.stopPlayback();
            loadCollectList();
        } else if (view.getId() == R.id.tab_podcast) {
            tabVoices.setTextColor(getResources().getColor(R.color.white));
            tabVoices.setTextSize(14);
            tabContent.setTextColor(Color.parseColor("#AFB9BF"));
            tabContent.setTextSize(13);
            if (null != contentAdapter) contentAdapter.stopPlayback();
            loadCollectVoices();
        } else if (view.getId() == R.id.iv_back) {
            // Going back stops detail playback but keeps the detail data, which the next item tap
            // replaces.
            if (null != detailAdapter) detailAdapter.stopPlayback();
            listContainer.setVisibility(View.VISIBLE);
            detailContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The containers switch before the item is read, so pageIndex is reset only when a package was
     * actually found.
     */
    private void onItemClick(BaseQuickAdapter listAdapter, View view, int position) {
        listContainer.setVisibility(View.GONE);
        detailContainer.setVisibility(View.VISIBLE);
        selectedVoice = (VoiceBean) listAdapter.getItem(position);
        if (null != selectedVoice) {
            pageIndex = 1;
            loadAudioContent(selectedVoice);
        }
    }

    /**
     * finishRefresh and loadMoreComplete run at once, before the response; loadAudioContent calls
     * them again when the request ends.
     */
    private void refreshData() {
        pageIndex = 1;
        loadAudioContent(selectedVoice);
        refreshLayout.finishRefresh();
        detailAdapter.loadMoreComplete();
    }

    private void onRefresh(RefreshLayout event) {
        // The reload waits 1500 ms on the handler before reading selectedVoice.
        handler.postDelayed(this::refreshData, 1500);
    }

    private void loadNextPage() {
        // pageIndex advances even when hasMore is false and no request follows. Example: after
        // page 2 returned isMore true, page 3 is fetched.
        pageIndex++;
        // Loading more ends when the response arrives.
        if (hasMore) {
            loadAudioContent(selectedVoice);
            refreshLayout.finishRefresh();
        }
    }

    private void onLoadMore() {
        handler.postDelayed(this::loadNextPage, 1500);
    }

    private void loadCollectList() {
        // Asks for page 1 with a page size of 1000000, which fetches the whole collection in one
        // request; errors are ignored and leave the list as it was.
        subscribe(apiService.getCollectList(UserInfoUtils.getUserId(context), 1, 1000000), new HttpObserver<HttpResult<VoiceContParentsBean>>(null, false) {
            @Override
            public void onError(int errorCode, String message) {

            }

            @Override
            public void onSuccess(HttpResult<VoiceContParentsBean> voiceListHttpResult) {
                if (null != voiceListHttpResult && null != voiceListHttpResult.getData()) {
                    List<VoiceContBean> voiceBeanList = voiceListHttpResult.getData().getContent();
                    // A missing result leaves the previous list on screen; an empty one is shown empty.
                    if (null != voiceBeanList) {
                        if (null == contentAdapter) contentAdapter = new MyFloatCollectListAdapter();
                        listRecycler.setAdapter(contentAdapter);
                        contentAdapter.setNewData(voiceBeanList);
                    }
                }
            }
        });
    }

    private void loadCollectVoices() {
        // Errors are ignored, so a failed request leaves listRecycler showing the previous tab's
        // adapter.
        subscribe(apiService.getCollectVoices(UserInfoUtils.getUserId(context)), new HttpObserver<HttpResult<MyCollectVoicesBean>>(null, false) {
            @Override
            public void onError(int errorCode, String message) {
            }

            @Override
            public void onSuccess(HttpResult<MyCollectVoicesBean> voiceListHttpResult) {
                if (null != voiceListHttpResult && null != voiceListHttpResult.getData()) {
                    String urlPre = voiceListHttpResult.getData().getUrlPre();
                    List<VoiceBean> voiceBeanList = voiceListHttpResult.getData().getContent();
                    // Missing content gives an empty list, and a missing cover is kept as it is.
                    for (int i = 0; null != voiceBeanList && i < voiceBeanList.size(); i++) {
                        String url = voiceBeanList.get(i).getTitleCover();
                        // Relative covers are prefixed with urlPre, so a cover of "a.png" becomes
                        // urlPre followed by "a.png"; values already starting with "http", https
                        // included, are kept.
                        if (null != url && !url.startsWith("http")) {
                            voiceBeanList.get(i).setTitleCover(urlPre + url);
                        }
                    }
                    if (null == voiceAdapter) voiceAdapter = new MyFloatCollectVoicesListAdapter(context);
                    listRecycler.setAdapter(voiceAdapter);
                    voiceAdapter.setNewData(voiceBeanList);
                }
            }
        });
    }

    private void loadAudioContent(VoiceBean voiceBean) {
        // The field pageIndex is read both when the request is built and when the response
        // arrives, and at response time it decides between replacing the list and appending to it.
        subscribe(apiService.getAudioCont(voiceBean.getId(), UserInfoUtils.getUserId(context), pageIndex, pageSize), new HttpObserver<HttpResult<VoiceContParentsBean>>(null, false) {
            @Override
            public void onError(int errorCode, String message) {
                // Ends both the refresh and the load-more spinners so the list does not stay stuck
                // in a loading state after a failure.
                ToastUtils.showToast(context, message);
                refreshLayout.finishRefresh();
                detailAdapter.loadMoreComplete();
            }

            @Override
            public void onSuccess(HttpResult<VoiceContParentsBean> voiceListHttpResult) {
                if (null != voiceListHttpResult && null != voiceListHttpResult.getData()) {
                    List<VoiceContBean> voiceBeanList = voiceListHttpResult.getData().getContent();
                    PageInfo pageInfo = voiceListHttpResult.getData().getPageInfo();
                    if (null != pageInfo) hasMore = pageInfo.isMore();
                    // Example: page 1 with 20 items and isMore false replaces the list and ends
                    // load-more; an empty page 3 ends load-more without touching the loaded items.
                    if (null != voiceBeanList && voiceBeanList.size() > 0) {
                        if (pageIndex == 1) detailAdapter.setNewData(voiceBeanList);
                        else detailAdapter.addData(voiceBeanList);
                        if (!hasMore) updateLoadMoreState(detailRecycler, detailAdapter);
                    } else {
                        if (pageIndex == 1) detailAdapter.setNewData(new ArrayList<>());
                        else updateLoadMoreState(detailRecycler, detailAdapter);
                    }
                    // Runs only when the response carries data; a response without data leaves
                    // both spinners to the calls made in refreshData.
                    refreshLayout.finishRefresh();
                    detailAdapter.loadMoreComplete();
                    titleText.setText(voiceBean.getName());
                    if (null != pageInfo) {
                        // Shows the total item count of the package, taken from PageInfo, in
                        // full-width parentheses.
                        countText.setText("（" + pageInfo.getTotalNum() + "个内容）");
                    }
                }
            }
        });
    }

    private void init(Context context) {
        this.context = context;
        if (null == apiService) apiService = RetrofitService.getInstance().getApiServer();
        inflater = LayoutInflater.from(context);
        // With a null parent the root's XML layout params are dropped, and addView gives it this
        // LinearLayout's defaults.
        rootView = inflater.inflate(R.layout.layout_float_collect_out_view, null);
        addView(rootView);
        // Order matters: views and adapters must exist before listeners are bound and before the
        // first tab load touches tabContent and tabVoices.
        initViews();
        bindListeners();
        selectContentTab();
    }

    public void setViewRight(boolean isRight) {
        // Fresh wrap-content params replace whatever the button had, so only the left margin set
        // here remains.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Left margin of 71 dp when isRight is true and 115 dp otherwise, converted to pixels for
        // the current density.
        if (isRight) layoutParams.setMargins(DensityUtil.dp2px(context, 71), 0, 0, 0);
        else layoutParams.setMargins(DensityUtil.dp2px(context, 115), 0, 0, 0);
        floatButton.setLayoutParams(layoutParams);
    }

    // Marks loading as finished once the list has been laid out, depending on whether it scrolls.
    public void updateLoadMoreState(RecyclerView viewRecycler, BaseQuickAdapter listAdapter) {
        RecyclerView.LayoutManager layoutManager = viewRecycler.getLayoutManager();
        // The 50 ms delay lets the RecyclerView lay out newly added items before the visible
        // positions are read.
        viewRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isScrollable(layoutManager, listAdapter)) {
                    // A scrollable list keeps the end-of-data footer visible; when all items fit
                    // on screen, passing true hides it.
                    listAdapter.loadMoreEnd(false);
                } else {
                    listAdapter.loadMoreEnd(true);
                }
            }
        }, 50);
    }

    public void subscribe(Observable<?> observable, HttpObserver httpResultObserver) {
        // Created on first use; every request is added here so it can be disposed together with
        // the others.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(httpResultObserver));
    }

    /**
     * Called from init, so the content tab is selected and its list requested as soon as the view
     * is built.
     */
    public void selectContentTab() {
        tabContent.setTextColor(getResources().getColor(R.color.white));
        tabContent.setTextSize(14);
        tabVoices.setTextColor(Color.parseColor("#AFB9BF"));
        tabVoices.setTextSize(13);
        if (null != contentAdapter) contentAdapter.stopPlayback();
        loadCollectList();
    }
}
