package base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.welsalia.frame.http.API;
import com.welsalia.frame.http.RetrofitService;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

import app.support.AppManager;
import app.support.DeviceUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Base of the older activities (package activity). onCreate puts the activity on the stack, registers it
 * for EventBus, injects the xUtils @ContentView/@ViewInject views, then runs handleIntent(extras),
 * initView(savedState), initData() and initListener() in that order. apiService is the frame API;
 * subscribe/request run a call on an io thread, deliver on the main thread and are disposed with the activity.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected Activity mActivity;
    protected API apiService;
    private CompositeDisposable disposables;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // The activity goes on the stack first. onDestroy takes it off again.
        AppManager.getInstance().addActivity(this);
        DeviceUtils.setStatusBarColor(this, false, android.R.color.transparent);
        apiService = RetrofitService.getInstance().getApiServer();
        if (isEventBusEnabled()) {
            EventBusUtils.register(this);
        }
        // Views are injected before handleIntent and initView run, so both can use the @ViewInject
        // fields.
        x.view().inject(this);
        // getExtras is null when the intent carries no extras, so subclasses must accept a null
        // bundle.
        handleIntent(getIntent() != null ? getIntent().getExtras() : null);
        initView(savedInstanceState);
        initData();
        initListener();
    }

    protected void handleIntent(@Nullable Bundle extras) {
    }

    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    protected abstract void initData();

    protected void initListener() {
    }

    public boolean isEventBusEnabled() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(BaseEvent event) {
    }

    protected <T> void subscribe(Observable<T> observable, DisposableObserver<T> observer) {
        // Created on first use, so an activity that never subscribes has nothing to dispose.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer));
    }

    protected <T> void request(Observable<T> observable, DisposableObserver<T> observer) {
        subscribe(observable, observer);
    }

    /**
     * Ends the adapter's load-more once the new rows are laid out: the end view shows when the list
     * runs past the screen, and is gone when every row fits (the frame base's updateLoadMore rule).
     */
    protected void showLoadEnd(RecyclerView recyclerView, BaseQuickAdapter adapter) {
        // canScroll measures the current layout, so it runs from the posted task and not at once.
        recyclerView.postDelayed(() -> adapter.loadMoreEnd(
                !com.welsalia.frame.base.BaseActivity.canScroll(recyclerView.getLayoutManager(), adapter)), 50);
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        AppManager.getActivityStack().remove(this);
        // Disposing cancels the calls still in flight, so their results never reach the destroyed
        // activity.
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }
}
