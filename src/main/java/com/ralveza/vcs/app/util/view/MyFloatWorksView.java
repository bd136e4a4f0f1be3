/*
 * Shows a vertical, paged list of voice items for the configured category inside a floating panel,
 * and fills it as soon as the panel is constructed. loadData is the one path into the adapter: it
 * fetches the current page from FileBeanHelper, replaces the list on page 1 or appends to it
 * otherwise, and then advances the page counter. Pull-to-refresh and the adapter's load-more
 * callback both wait 1.5 s on the shared handler, then either reload from page 1 or fetch the next
 * page. A short or empty page closes load-more through updateLoadMoreState.
 */
package com.ralveza.vcs.app.util.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralveza.vcs.app.db.FileBeanHelper;

import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.data.adapter.floatview.MyFloatWhineListAdapter;
import com.ralveza.vcs.app.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Floating list of the user's saved voice items, loaded page by page from FileBeanHelper with
 * pull-to-refresh and load-more.
 */
public class MyFloatWorksView extends LinearLayout {
    /**
     * Bound to the looper of the thread that builds the view, so the delayed reload and load-more
     * tasks run on that thread.
     */
    public Handler handler=new Handler();
    public View rootView;
    public ImageView arrowView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public MyFloatWhineListAdapter adapter;
    public Context context;
    public LayoutInflater inflater;
    public int category=1;
    /**
     * One-based number of the page to request next; loadData increments it after every call, so it
     * reads 2 once the first load is done.
     */
    public int page=1;
    public int pageSize=10;
    /**
     * Set true after a full page, and false after a short page or an empty later page; loadMore
     * does nothing while it is false.
     */
    public boolean hasMore=false;

    public MyFloatWorksView(Context context) {
        super(context);
        init(context);
    }

    public MyFloatWorksView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyFloatWorksView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public final void init(Context context) {
        this.context=context;
        inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's layout attributes are dropped and addView gives
        // it this LinearLayout's default params.
        rootView = inflater.inflate(R.layout.view_float_myworks, null);
        addView(rootView);
        initViews();
        initHooks();
        initData();

    }

    public final void initData() {
        loadData();
    }

    public final void initHooks() {
    }

    public final void initViews() {
        this.arrowView = rootView.findViewById(R.id.iv_top_arrow);
        this.refreshLayout = rootView.findViewById(R.id.refreshlayout);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);

        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemAnimator(null);
        // Paging comes from the adapter's load-more listener below, not from the refresh layout,
        // which handles only pull-to-refresh.
        this.refreshLayout.setEnableLoadMore(false);
        this.refreshLayout.setEnableRefresh(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        if (adapter == null) {
            adapter = new MyFloatWhineListAdapter();
        }
        this.recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshlayout -> onRefresh(refreshlayout));
        adapter.setOnLoadMoreListener(() -> scheduleLoadMore(), recyclerView);
    }

    /**
     * The refresh spinner keeps showing until reload calls finishRefresh 1500 ms later.
     */
    private void onRefresh(RefreshLayout refreshlayout) {
        handler.postDelayed(()->reload(),1500);
    }
    /**
     * Page 1 replaces the adapter data, then the refresh spinner and the adapter's load-more state
     * are both finished.
     */
    private void reload(){
        page=1;
        loadData();
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
    }

    private void scheduleLoadMore() {
        handler.postDelayed(()->loadMore(),1500);
    }
    private void loadMore(){
        // loadData() already advances the page after each load
        if(!hasMore){
            return;
        }
        loadData();
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
    }
    /**
     * Posted 50 ms later so the visible positions are read after the new items have had time to be
     * laid out.
     */
    public void updateLoadMoreState(RecyclerView recyclerView, final BaseQuickAdapter adapter) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A list that scrolls gets loadMoreEnd(false) and one that fits entirely on screen
                // gets loadMoreEnd(true).
                boolean scrollable = isScrollable(layoutManager, adapter);
                if (scrollable) {
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }, 50);
    }

    /**
     * With 10 items and positions 0 to 9 visible, lastItem + 1 equals 10 and the first position is
     * 0, so it returns false; with only 0 to 6 visible, 7 != 10 and it returns true. For a
     * staggered grid it takes the largest last position and the smallest first position over all
     * spans.
     */
    public final boolean isScrollable(RecyclerView.LayoutManager layoutManager, BaseQuickAdapter adapter) {
        int lastItem = 0;
        int firstVisiblePosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastItem = linearLayoutManager.findLastVisibleItemPosition();
            firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            lastItem = gridLayoutManager.findLastVisibleItemPosition();
            firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(into);
            lastItem = findMax(into);

            into = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(into);
            firstVisiblePosition = findMin(into);
        }
        return (lastItem + 1 != adapter.getItemCount()) || (firstVisiblePosition != 0);
    }

    /**
     * Seeds from index 0, so the array must hold at least one entry; the staggered-grid caller
     * sizes it to the span count.
     */
    public final int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public final int findMin(int[] firstPositions) {
        int min = firstPositions[0];
        for (int value : firstPositions) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }



    public final void loadData(){
        List<VoiceContBean> datas=FileBeanHelper.getInstance().findFileList(category,page,pageSize);
        LogUtil.e(new Gson().toJson(datas));
        // A page shorter than pageSize, such as 7 of 10, is the last one and closes load-more.
        if(datas!=null &&datas.size()>0){
            if(page == 1){
                adapter.setNewData(datas);
            }else {
                adapter.addData(datas);
            }
            if(datas.size()<pageSize){
                hasMore=false;
                updateLoadMoreState(recyclerView,adapter);
            }else{
                hasMore=true;
            }
        }else{
            // An empty first page clears the list, and an empty later page ends paging.
            if(page ==1){
                adapter.setNewData(new ArrayList<>());
            }else{
                hasMore=false;
                updateLoadMoreState(recyclerView,adapter);
            }
        }
        // Runs on every path, including an empty result, so page always names the one after the
        // page just requested.
        page++;
    }
    /**
     * Sets a left margin of 31 dp when isRight is true and 161 dp otherwise; the new wrap-content
     * RelativeLayout params replace the arrow's existing ones.
     */
    public void setViewRight(boolean isRight){
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (isRight){
            layoutParams.setMargins(DensityUtil.dp2px(context,31),0,0,0);
        }else {
            layoutParams.setMargins(DensityUtil.dp2px(context,161),0,0,0);
        }
        arrowView.setLayoutParams(layoutParams);
    }

}
