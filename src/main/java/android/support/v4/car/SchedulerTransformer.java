package android.support.v4.car;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request off the main thread and delivers its result on the main thread.
 */
public class SchedulerTransformer {

    public static <T> ObservableTransformer<T, T> create() {
        // subscribeOn picks where the work runs and observeOn where results arrive downstream;
        // apply it with compose().
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
