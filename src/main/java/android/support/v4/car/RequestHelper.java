package android.support.v4.car;

import com.mirenor.mclibrary.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request off the main thread and hands its result to the callback on the main thread:
 * (parsed body, true, requestCode), or (null, false, requestCode) when it fails or does not parse.
 */
public class RequestHelper {

    public <T> void request(Observable<T> observable, final RequestResultCallback callback, final int requestCode) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<T>() {
                    @Override
                    public void onNext(T result) {
                        callback.onResult(result, true, requestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logError("RequestHelper", String.valueOf(e));
                        callback.onResult(null, false, requestCode);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
