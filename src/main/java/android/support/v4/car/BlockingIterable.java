package android.support.v4.car;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.util.BlockingHelper;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An iterable that subscribes the source Observable and returns a
 * blocking Iterator to retrieve/wait for signals emitted to/from the Observable.
 *
 * @param <T> The source value type.
 */
public final class BlockingIterable<T> implements Iterable<T> {
    final Observable<T> source;

    /**
     * Construct a BlockingIterable by wrapping the given source.
     *
     * @param source The Observable to subscribe.
     */
    public BlockingIterable(Observable<T> source) {
        this.source = source;
    }

    /**
     * Subscribe the source and return a blocking Iterator which retrieves/waits for signals
     * emitted to/from the Observable.
     *
     * @return The blocking iterator retrieves/waits for emitted signals.
     */
    @Override
    public Iterator<T> iterator() {
        // Each call subscribes the source again, so every iterator gets its own subscription.
        BlockingIterator<T> iterator = new BlockingIterator<T>();

        // The source is materialized, so errors reach onNext as notifications and are not lost
        // through onError.
        Observable.wrap(source).materialize().subscribe(iterator);

        return iterator;
    }

    /**
     * An Iterator that blocks until a notification arrives, keeping only the latest
     * notification that has not been consumed yet.
     */
    static final class BlockingIterator<T> extends DisposableObserver<Notification<T>> implements Iterator<T> {

        /**
         * Holds at most one permit, released only when the pending slot goes from empty to full.
         */
        final Semaphore available;

        final AtomicReference<Notification<T>> pending;

        Notification<T> current;

        /**
         * Constructs a BlockingIterator instance with default values.
         */
        public BlockingIterator() {
            this.available = new Semaphore(0);
            this.pending = new AtomicReference<Notification<T>>();
        }

        /**
         * Completion arrives through onNext as a materialized notification, so nothing is needed
         * here.
         */
        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Throwable e) {
            RxJavaPlugins.onError(e);
        }

        @Override
        public void onNext(Notification<T> notification) {
            // Overwrites any unread notification. The permit is released only when the slot was
            // empty, so a burst of values leaves a single permit.
            if (pending.getAndSet(notification) == null) {
                available.release();
            }
        }

        @Override
        public boolean hasNext() {

            // A stored error is sticky: once seen, every later call throws it again.
            if (current != null && current.isOnError()) {
                throw Exceptions.propagate(current.getError());
            }

            // current is null only after next() consumed a value, or before the first call. Only
            // then does this wait for a new notification.
            if (current == null) {
                try {
                    BlockingHelper.verifyNonBlocking();
                    available.acquire();
                } catch (InterruptedException ex) {
                    // On interrupt, the subscription is cancelled and the interruption is stored
                    // as the error, so later calls rethrow it instead of blocking again.
                    dispose();
                    current = Notification.createOnError(ex);
                    throw Exceptions.propagate(ex);
                }

                // A permit guarantees the slot was filled, so n is non-null here.
                Notification<T> n = pending.getAndSet(null);
                current = n;

                if (n.isOnError()) {
                    throw Exceptions.propagate(n.getError());
                }
            }

            // Returns false for a completion notification; that completion stays in current, so
            // later calls return false without blocking.
            return current.isOnNext();
        }

        @Override
        public T next() {
            if (hasNext()) {
                T value = current.getValue();
                // Clearing current makes the next hasNext() wait for a fresh notification.
                current = null;
                return value;
            }
            throw new NoSuchElementException();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Read-only iterator.");
        }
    }
}
