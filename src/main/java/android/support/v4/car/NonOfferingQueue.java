/*
 * Base class for SimpleQueue implementations whose offer always throws. Extending AtomicInteger
 * gives each subclass atomic integer state.
 */
package android.support.v4.car;

import io.reactivex.internal.fuseable.SimpleQueue;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class NonOfferingQueue<T> extends AtomicInteger implements SimpleQueue<T> {

    private static final long serialVersionUID = -6671519529404341862L;

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
