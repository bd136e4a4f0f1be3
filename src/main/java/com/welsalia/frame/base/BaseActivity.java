/*
 * Base activity that runs a fixed setup sequence in onCreate and undoes it in onDestroy. In
 * onCreate it adds itself to AppManager, applies the status bar style, makes sure the Retrofit API
 * is present, registers with EventBus unless a subclass turns that off, injects views through
 * xUtils, and then calls initData, initView and initListener in that order. onDestroy unregisters
 * EventBus, leaves AppManager and disposes both the single disposable and the CompositeDisposable
 * that collects RxJava subscriptions. updateLoadMore and canScroll decide whether a
 * BaseQuickAdapter list should keep its load-more footer.
 */
package com.welsalia.frame.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welsalia.frame.http.API;
import com.welsalia.frame.http.RetrofitService;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import observer.HttpObserver;

import app.support.AppManager;
import app.support.DeviceUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity {

   public Activity activity;
    /**
     * Taken when the instance is built; onCreate fetches it again if the field is null.
     */
    public API api = RetrofitService.getInstance().getApiServer();
    /**
     * Single disposable that is separate from the composite; onDestroy disposes it and clears it.
     */
    public Disposable disposable;
    /**
     * Created lazily by addSubscription or addDisposable, so it stays null until the first call.
     */
    public CompositeDisposable disposables;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared again in onDestroy.
        activity = this;
        AppManager.getInstance().add(this);
        initStatusBar();
        if (api == null) {
            api = RetrofitService.getInstance().getApiServer();
        }
        // Registration comes before initData, so subclass handlers can already receive events
        // while setup runs.
        if (isEventBusEnabled()) {
            EventBusUtils.register(this);
        }
        // Runs before initData and initView so that the xUtils-injected views can be used there.
        x.view().inject(this);
        initData(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from arriving while the activity is
        // being torn down.
        unregisterEventBus();
        AppManager.getInstance().remove(this);
        super.onDestroy();
        activity = null;
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        disposeSubscriptions();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reapplied on every resume as well as in onCreate.
        initStatusBar();
    }

    /**
     * Rebuilds Retrofit first, so the API fetched afterwards comes from the new instance.
     */
    public void resetApi() {
        RetrofitService.getInstance().resetRetrofit();
        api = null;
        api = RetrofitService.getInstance().getApiServer();
    }

    public void unregisterEventBus() {
        EventBusUtils.unregister(this);
    }

    /**
     * Subclasses return false to skip EventBus registration in onCreate.
     */
    public boolean isEventBusEnabled() {//EventBus是否可用
        return true;
    }



    public void onStatEvent(Context context, String key) {
    }

    /**
     * 初始化数据
     * @param savedInstanceState
     */
    public abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 设置监听
     */
    public void initListener() {
        //子类实现
    }

    /**
     * The check runs 50 ms later from the view's queue, so positions are read after the latest
     * data is laid out. A list that overflows the screen gets loadMoreEnd(false). A list whose
     * items all fit gets loadMoreEnd(true), which hides the footer.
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
    public static boolean canScroll(RecyclerView.LayoutManager layoutManager, BaseQuickAdapter mAdapter) {
        // With a null or unrecognised layout manager both positions stay 0. The result then
        // depends only on the item count: a count of 1 gives false.
        int lastVisiblePosition = 0, firstVisiblePosition = 0;
        // GridLayoutManager extends LinearLayoutManager, so grids are also handled by this first
        // branch.
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one position per span. The last visible item is the largest
            // of these and the first visible item is the smallest.
            int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
            lastVisiblePosition = maxValue(lastPositions);//得到最后显示的view的位置
            int[] firstPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstPositions);
            firstVisiblePosition = minValue(firstPositions);//得到第一个显示的view的位置
        }

        // Returns false only when both the first and the last item are on screen. With 10 items
        // and positions 0..9 visible, 9+1 == 10 and first == 0, so the result is false. With only
        // 0..5 visible the result is true. When nothing is visible both positions are -1, so the
        // result is true.
        return (lastVisiblePosition + 1)!=mAdapter.getItemCount()||firstVisiblePosition!=0;
    }

    /**
     * Expects a non-empty array, because array[0] throws on an empty one. Span counts keep it at
     * one or more entries.
     */
    public static int maxValue(int[] array){
        int max = array[0]; //初始化最大值
        for(int num:array){
            if(num>max)
                max=num;
        }
        return max;
    }

    public static int minValue(int[] array){
        int min = array[0]; //初始化最小值
        for(int num:array){
            if(num<min)
                min=num;
        }
        return min;
    }

    //---------------------------------EventBus---------------------------------

    //接收非粘性事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(BaseEvent event) {
        isFinishing();
    }

    //接收粘性事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveStickyEvent(BaseEvent event) {

    }

    //---------------------------------RxJava---------------------------------

    /**
     * 释放Rxjava订阅者
     */
    public final void disposeSubscriptions() {
        // Does nothing if no subscription was ever added. The field is not cleared here.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * The work runs on the io scheduler and results arrive on the main thread. Adding it to the
     * composite lets onDestroy cancel it.
     */
    public void addSubscription(Observable<?> observable, HttpObserver subscriber) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(subscriber));
    }

    /**
     * For disposables built elsewhere, so they are released together with the HTTP subscriptions.
     */
    public void addDisposable(Disposable subscriber) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(subscriber);
    }



    /**
     * Called from both onCreate and onResume. It sets a transparent status bar with lightMode
     * false.
     */
    public void initStatusBar(){
        DeviceUtils.setStatusBarColor(this, false,android.R.color.transparent);
        boolean lightMode = false;
        DeviceUtils.setLightStatusBar(lightMode, this);

    }

    @Override
    public void onBackPressed() {
        // An IllegalStateException from the superclass is logged and swallowed instead of crashing
        // the activity.
        try{
            super.onBackPressed();
        }catch (IllegalStateException ex){
            LogUtil.i("onBackPressed Exception, msg"+ex.getMessage());
        }

    }
}
