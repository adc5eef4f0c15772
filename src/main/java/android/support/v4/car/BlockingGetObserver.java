/*
 * Blocks a thread until an RxJava source emits, completes or fails, then returns the value or
 * rethrows the error. The latch starts at one, so whichever of onNext, onComplete or onError comes
 * first releases the waiter, and a value arriving later still overwrites the stored one.
 */
package android.support.v4.car;

import io.reactivex.CompletableObserver;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.BlockingHelper;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.CountDownLatch;

public final class BlockingGetObserver<T> extends CountDownLatch
        implements Observer<T>, CompletableObserver, ResultSupplier<T> {

    T value;
    Throwable error;
    /**
     * The upstream subscription, disposed on arrival if cancellation was already requested.
     */
    Disposable upstream;
    /**
     * Indicate that an asynchronous cancellation was requested.
     */
    volatile boolean disposed;

    public BlockingGetObserver() {
        super(1);
    }

    /**
     * Sets the flag before reading upstream, so an onSubscribe that arrives afterwards disposes
     * itself.
     */
    void cancel() {
        disposed = true;
        Disposable upstream = this.upstream;
        if (upstream != null) {
            upstream.dispose();
        }
    }

    @Override
    public void onNext(T newValue) {
        this.value = newValue;
        countDown();
    }

    @Override
    public void onComplete() {
        countDown();
    }

    @Override
    public void onError(Throwable t) {
        this.error = t;
        countDown();
    }

    @Override
    public void onSubscribe(Disposable d) {
        upstream = d;
        if (disposed) {
            d.dispose();
        }
    }

    public T blockingGet() {
        if (getCount() != 0) {
            try {
                // Throws instead of waiting when RxJava plugins forbid blocking on the current
                // thread.
                BlockingHelper.verifyNonBlocking();
                await();
            } catch (InterruptedException ex) {
                cancel();
                throw ExceptionHelper.wrapOrThrow(ex);
            }
        }
        Throwable ex = error;
        // An error takes precedence over any stored value, and completion without an onNext
        // returns null.
        if (ex != null) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
        return value;
    }
}
