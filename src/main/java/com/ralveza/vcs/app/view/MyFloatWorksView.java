/*
 * Shows a pull-to-refresh, paged list of stored files of type 1 read through FileBeanHelper, ten
 * per page. loadPage replaces or appends the adapter data, sets hasMore and advances pageNo. A
 * refresh resets pageNo to 1, and load-more reads the next page, each after a 1.5 s delay on the
 * handler. When any page comes back shorter than pageSize, or a later page is empty,
 * finishLoadMore waits 50 ms for layout and then uses canScroll to choose how the adapter ends its
 * load-more footer.
 */
package com.ralveza.vcs.app.view;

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

import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.db.FileBeanHelper;
import com.ralveza.vcs.app.util.DensityUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.ralveza.vcs.app.data.adapter.floatview.MyFloatWhineListAdapter;

public class MyFloatWorksView extends LinearLayout {
    private Context context;
    private ImageView arrowView;
    private LayoutInflater inflater;
    private View rootView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MyFloatWhineListAdapter adapter;
    /**
     * Created in the constructor on the constructing thread's looper; used only to delay refresh
     * and load-more.
     */
    private Handler handler;
    /**
     * fileType selects which stored files are listed; pageNo is the next 1-based page to read;
     * hasMore is true only after a full page.
     */
    private int fileType=1;
    private int pageNo=1;
    private int pageSize=10;
    private boolean hasMore=false;

    /**
     * The first page is read during construction, through initView and initData.
     */
    public MyFloatWorksView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        handler=new Handler();
        initView(context);
    }

    /**
     * Needs at least one element, because ints[0] is read first; a span count gives a non-empty
     * array.
     */
    private int maxOf(int[] ints) {
        int max = ints[0];
        for (int x : ints) {
            if (x > max) {
                max = x;
            }
        }
        return max;
    }

    private int minOf(int[] ints) {
        int min = ints[0];
        for (int x : ints) {
            if (x < min) {
                min = x;
            }
        }
        return min;
    }


    private void initView(Context context) {
        this.context=context;
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.app_layout_works_view, null);
        addView(rootView);
        findViews();
        initListeners();
        initData();
    }

    private void initData() {
        loadPage();
    }

    private void initListeners() {

    }


    private void findViews() {
        arrowView = rootView.findViewById(R.id.arrow_view);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Fixed size and no item animator, so appending pages causes no change animations.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // The refresh layout's own load-more is off; loading more is driven by the adapter's
        // footer listener below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        if (adapter == null) {
            adapter = new MyFloatWhineListAdapter();
        }
        // 设置适配器
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(event -> onRefresh(event));
        adapter.setOnLoadMoreListener(() -> onLoadMore(), recyclerView);
    }

    /**
     * 判断 RecyclerView 否滑动
     * @return --true: RV可滑动 --false: RV已经 滑到--底部--并且RV元素全部展示 || RV--不可滑动
     * */
    private boolean canScroll(RecyclerView.LayoutManager layoutManager, BaseQuickAdapter adapter) {
        // Stays 0 when the layout manager matches none of the branches.
        int lastVisibleItemPosition = 0;
        int firstVisibleItemPosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            lastVisibleItemPosition = linearManager.findLastVisibleItemPosition();
            firstVisibleItemPosition = linearManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            lastVisibleItemPosition = gridManager.findLastVisibleItemPosition();
            firstVisibleItemPosition = gridManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // One position per span: the last visible is the largest and the first visible the
            // smallest, e.g. last positions [7, 9] give 9 and first positions [0, 1] give 0.
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            lastVisibleItemPosition = maxOf(lastPositions);
            int[] firstPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPositions);
            firstVisibleItemPosition = minOf(firstPositions);
        }
        // All items fit on screen: with 3 items shown, last is 2, 2 + 1 == 3 and first is 0, so
        // false; with 20 items and last 9, true.
        if (lastVisibleItemPosition + 1 == adapter.getItemCount() && firstVisibleItemPosition == 0) {
            // 此时，recyclerView 不可滑动 并且 adapter数据已经全部显示
            return false;
        } else {
            return true;
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Page 1 makes loadPage replace the data; loadPage runs synchronously, so the refresh
        // indicator can be finished right after.
        pageNo = 1;
        loadPage();//执行刷新
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
    }
    private void onRefresh(RefreshLayout event) {
        // The 1.5 s delay keeps the refresh animation visible before the reload.
        handler.postDelayed(() -> refreshData(),1500);
    }
    /**
     * 加载更多数据
     */
    private void loadMore() {
        // pageNo already points at the next page, because loadPage advanced it after the previous
        // read.
        if (hasMore){
            loadPage();// 加载更多数据
            refreshLayout.finishRefresh();
            adapter.loadMoreComplete();
        }
    }
    private void onLoadMore() {
        handler.postDelayed(() -> loadMore(),1500);
    }


    // 分页请求
    private void loadPage() {
        List<VoiceContBean> fileList = FileBeanHelper.getInstance().findFileList(fileType, pageNo, pageSize);
        LogUtil.e(new Gson().toJson(fileList));
        if (fileList!=null&&fileList.size()>0){
            // Page 1 replaces the list and later pages append to it.
            if (pageNo==1){
                adapter.setNewData(fileList);
            }else {
                adapter.addData(fileList);
            }
            // A short page is the last one: 23 files come back as 10, 10 and 3, and the third read
            // sets hasMore to false.
            if (fileList.size()<pageSize){
                this.hasMore=false;
                finishLoadMore(recyclerView,adapter);
            }else {
                this.hasMore=true;
            }
        }else {
            // An empty first page clears the list and leaves hasMore as it was.
            if (pageNo==1){
                adapter.setNewData(new ArrayList<VoiceContBean>());
            }else {
                this.hasMore=false;
                finishLoadMore(recyclerView,adapter);
            }
        }
        // Advances even when the read returned nothing.
        pageNo++;//成功获取到了，页码+1
    }



    /**
     * 当数据都有了，recyclerView 显示出来之后，判断是否可滑动，并据此设置加载更多的结束状态
     * */
    public void finishLoadMore(RecyclerView recyclerView, BaseQuickAdapter adapter) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The 50 ms delay lets the RecyclerView lay out the new items before canScroll reads
        // visible positions.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canScroll(layoutManager, adapter)) {
                    // The argument is the adapter's "gone" flag: a scrollable list keeps the end
                    // footer, while a list that fits on screen hides it.
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }, 50);
    }

    /**
     * true (right side) sets a 31dp margin and false 161dp for the arrow.
     */
    public void setViewRight(boolean isRight) {
        // 创建一个新的 LayoutParams 并设置 margin
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        if (isRight) {
            params.setMargins(DensityUtil.dp2px(context, 31.0F), 0, 0, 0);
        } else {
            params.setMargins(DensityUtil.dp2px(context, 161.0F), 0, 0, 0);
        }
        // The new params carry only the left margin.
        arrowView.setLayoutParams(params);
    }

}
