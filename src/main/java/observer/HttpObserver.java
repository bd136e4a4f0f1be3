package observer;

import com.welsalia.frame.http.HttpResult;

import io.reactivex.rxjava3.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * Observer of the server calls: an HttpResult whose code is not 200 and every failure go to
 * onError(code, msg) (HTTP errors with their status, others with -1); everything else to
 * onSuccess. loadingHost and showLoading are kept for the callers that pass them; no loading view
 * is shown from here.
 */
public abstract class HttpObserver<T> extends DisposableObserver<T> {
    protected final Object loadingHost;
    protected final boolean showLoading;

    public HttpObserver(Object loadingHost, boolean showLoading) {
        this.loadingHost = loadingHost;
        this.showLoading = showLoading;
    }

    public abstract void onSuccess(T t);

    public abstract void onError(int code, String msg);

    @Override
    public void onNext(T t) {
        // Only HttpResult values are checked; any other type always goes to onSuccess.
        if (t instanceof HttpResult && !((HttpResult<?>) t).isSuccess()) {
            HttpResult<?> result = (HttpResult<?>) t;
            onError(result.getCode(), result.getMsg());
            return;
        }
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            // HttpException carries the HTTP status, e.g. 404. Any other Throwable gets -1, with a
            // message that may be null.
            onError(((HttpException) e).code(), e.getMessage());
        } else {
            onError(-1, e.getMessage());
        }
    }

    /**
     * No work here; each value was already passed to onSuccess or onError.
     */
    @Override
    public void onComplete() {
    }
}
