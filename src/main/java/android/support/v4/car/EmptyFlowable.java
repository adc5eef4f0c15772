/*
 * A shared Flowable that emits nothing: every subscriber gets an empty subscription and is
 * completed at once, and as a ScalarCallable it returns null from call to signal emptiness.
 */
package android.support.v4.car;

import io.reactivex.Flowable;
import io.reactivex.internal.fuseable.ScalarCallable;
import io.reactivex.internal.subscriptions.EmptySubscription;
import org.reactivestreams.Subscriber;

public final class EmptyFlowable extends Flowable<Object> implements
        ScalarCallable<Object> {
    public static final Flowable<Object> INSTANCE = new EmptyFlowable();

    private EmptyFlowable() {
    }

    @Override
    protected void subscribeActual(Subscriber<? super Object> s) {
        EmptySubscription.complete(s);
    }

    @Override
    public Object call() {
        return null;
    }
}
