/*
 * Fragment base on top of FrameworkFragment that adds a Retrofit API handle, RxJava subscriptions
 * tied to the view, a foreground/background page state, and a custom centred toast. Subscriptions
 * added with addSubscription go into a composite. onViewDestroyed disposes that composite and
 * drops it, so a recreated view starts with a fresh one. pageState is set by onResume and onPause
 * and exposed through PageStateProvider. EventBus is switched on here, so FrameworkFragment
 * registers these fragments on their first resume after each view creation.
 */
package com.welsalia.frame.base;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralveza.vcs.app.R;
import com.welsalia.frame.http.API;
import com.welsalia.frame.http.RetrofitService;
import com.welsalia.topon.module.common.PageState;
import com.chad.library.adapter.base.BaseQuickAdapter;

import observer.HttpObserver;

import app.pagestate.PageStateProvider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class BaseFragment extends FrameworkFragment implements PageStateProvider {
    public CompositeDisposable disposables;
    public API api;
    public PageState pageState;

    /**
     * The API is taken at construction, and the page counts as FOREGROUND before its first resume.
     */
    public BaseFragment() {
        this.api = RetrofitService.getInstance().getApiServer();
        this.pageState = PageState.FOREGROUND;
    }


    /**
     * An empty default for the abstract initView, so subclasses only need to supply
     * getContentLayout.
     */
    @Override
    public void initView(View rootView) {

    }



    /**
     * Overrides FrameworkFragment's false, so subclasses of this class register in
     * FrameworkFragment.onResume.
     */
    @Override
    public boolean isEventBusEnabled() {//EventBus是否可用
        return true;
    }

    @Override
    public void onViewDestroyed(View rootView) {
        // Runs from FrameworkFragment.onDestroyView, so requests end with the view rather than
        // with the whole fragment.
        disposeSubscriptions();
        super.onViewDestroyed(rootView);
    }

    /**
     * Same 50 ms deferred check as the activity version. The footer is hidden when every item
     * already fits on screen.
     */
    public void updateLoadMore(RecyclerView mRecyclerView, BaseQuickAdapter mAdapter){
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean canScroll = canScroll(layoutManager, mAdapter);
                //判断是否可以上滑
                if (canScroll){
                    mAdapter.loadMoreEnd(false);

                }else{
                    mAdapter.loadMoreEnd(true);

                }
            }
        },50);
    }

    /**
     * 在这里判断是否可以上滑，如果底部条目下面没有更多的itemView，那么就让adapter设置可以继续显示loadView
     */
    public final boolean canScroll(RecyclerView.LayoutManager layoutManager, BaseQuickAdapter mAdapter) {
        // Only the first and last visible positions are compared with the item count. For example,
        // 8 items with 0..7 visible returns false, and a null layout manager leaves both positions
        // at 0.
        int lastVisiblePosition = 0, firstVisiblePosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
            lastVisiblePosition = maxValue(lastPositions);//得到最后显示的view的位置
            int[] firstPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstPositions);
            firstVisiblePosition = minValue(firstPositions);//得到第一个显示的view的位置
        }

        return (lastVisiblePosition + 1)!=mAdapter.getItemCount()||firstVisiblePosition!=0;
    }

    /**
     * array[0] means an empty array throws. The span-count arrays always have at least one entry.
     */
    public final int maxValue(int[] array){
        int max = array[0]; //初始化最大值
        for(int num:array){
            if(num>max)
                max=num;
        }
        return max;
    }

    public final int minValue(int[] array){
        int min = array[0]; //初始化最小值
        for(int num:array){
            if(num<min)
                min=num;
        }
        return min;
    }

    //---------------------------------RxJava---------------------------------

    /**
     * 释放Rxjava订阅者
     */
    public final void disposeSubscriptions() {
        if (disposables != null) {
            disposables.dispose();
            // 视图重建后需要新的容器，已释放的容器会立即取消新订阅
            disposables = null;
        }
    }

    /**
     * After disposeSubscriptions has nulled the field, this builds a new composite, so
     * subscriptions made after a view rebuild are kept.
     */
    public void addSubscription(Observable<?> observable, HttpObserver subscriber) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(subscriber));
    }


    /**
     * A res of 0 hides the icon, and any other value is shown as the icon image. The fragment must
     * be attached, because getActivity() is used for the root lookup and the toast context.
     */
    public void showToast(int res, String str) {

        View toastRoot = getLayoutInflater().inflate(R.layout.comm_toast_layout,(LinearLayout) getActivity().findViewById(R.id.root_layout));
        ImageView imageView = toastRoot.findViewById(R.id.iv_show_icon);
        if (res!=0){
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(res);
        }else{
            imageView.setVisibility(View.GONE);
        }
        TextView textView = toastRoot.findViewById(R.id.tv_show_msg);
        textView.setText(str);
        // The toast is built on the application context and shown centred vertically for the long
        // duration.
        Toast toast = new Toast(getActivity().getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * Same order as the activity: reset Retrofit, then fetch the API from the rebuilt instance.
     */
    public void resetApi() {
        RetrofitService.getInstance().resetRetrofit();
        api = null;
        api = RetrofitService.getInstance().getApiServer();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

    }
    @Override
    public void onPause() {
        super.onPause();
        // getPageState reports BACKGROUND from pause until the next onResume sets FOREGROUND
        // again.
        this.pageState = PageState.BACKGROUND;
    }

    @NonNull
    @Override
    public PageState getPageState() {
        return this.pageState;
    }
    @Override
    public void onResume() {
        super.onResume();
        this.pageState = PageState.FOREGROUND;
    }

}
