package android.support.v4.car;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;

/**
 * Observes a request's response: a 2xx answer goes to onSuccess; any other answer, or a request
 * that fails, goes to onError with its message.
 */
public abstract class ResultHandler<T> implements Observer<Response<T>> {

    protected abstract void onSuccess(Response<T> response);

    protected abstract void onError(String errorMsg);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response);
        } else {
            onError(response.code() + " " + response.message());
        }
    }

    @Override
    public void onError(Throwable e) {
        onError(String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
