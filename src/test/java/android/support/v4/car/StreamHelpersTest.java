/*
 * Unit tests for small helpers in this package: a blocking iterator and a blocking getter over
 * RxJava sources, a periodic counting source driven by a virtual clock, an empty Flowable, a
 * throwable holder, a null-first comparator and the result mapping of an auth response. Each test
 * builds its object directly and checks it with JUnit asserts or RxJava test observers. No test
 * shares state with another.
 */
package android.support.v4.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.TestScheduler;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subscribers.TestSubscriber;

import org.junit.Test;

public class StreamHelpersTest {

    @Test
    public void blockingIterableIteratesValuesThenRethrowsError() {
        PublishSubject<Integer> source = PublishSubject.create();
        // A PublishSubject does not replay earlier values, so values are pushed only after the
        // iterator has been created.
        Iterator<Integer> it = new BlockingIterable<>(source).iterator();
        source.onNext(1);
        assertEquals(Integer.valueOf(1), it.next());
        source.onNext(2);
        assertEquals(Integer.valueOf(2), it.next());
        IllegalStateException error = new IllegalStateException("boom");
        source.onError(error);
        try {
            // The error is expected from hasNext() rather than next(). assertSame checks that it
            // is the very instance passed to onError, not a wrapper.
            it.hasNext();
            fail();
        } catch (IllegalStateException e) {
            assertSame(error, e);
        }
    }

    @Test
    public void blockingGetReturnsValueOrThrowsError() {
        BlockingGetObserver<String> observer = new BlockingGetObserver<>();
        Observable.just("a").subscribe(observer);
        assertEquals("a", observer.blockingGet());

        BlockingGetObserver<String> failing = new BlockingGetObserver<>();
        IOException error = new IOException("io");
        Observable.<String>error(error).subscribe(failing);
        try {
            // A checked IOException comes back wrapped in a RuntimeException whose cause is the
            // original instance.
            failing.blockingGet();
            fail();
        } catch (RuntimeException e) {
            assertSame(error, e.getCause());
        }
    }

    @Test
    public void periodicSourceEmitsOnItsPeriodUntilDisposed() {
        TestScheduler scheduler = new TestScheduler();
        // Values come only when advanceTimeBy moves the virtual clock. One second covers the ticks
        // at 0 s and 1 s, which give 3 and 4, so the first argument is the first value emitted.
        TestObserver<Long> observer = new PeriodicLongSource(3, 10, 0, 1, TimeUnit.SECONDS, scheduler).test();
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        observer.assertValues(3L, 4L);
        observer.dispose();
        // Five more seconds after dispose add no values and no completion, so disposing stops the
        // schedule rather than letting it finish.
        scheduler.advanceTimeBy(5, TimeUnit.SECONDS);
        observer.assertValues(3L, 4L);
        observer.assertNotComplete();
    }

    @Test
    public void emptyFlowableCompletesWithoutValues() {
        TestSubscriber<Object> subscriber = EmptyFlowable.INSTANCE.test();
        subscriber.assertNoValues();
        subscriber.assertComplete();
    }

    @Test
    public void throwableHolderKeepsWhatWasSet() {
        ThrowableHolder holder = new ThrowableHolder();
        IOException error = new IOException();
        // The first throwable set is accepted, reported by true, and read back as the same
        // instance.
        assertTrue(holder.setThrowable(error));
        assertSame(error, holder.getThrowable());
    }

    @Test
    public void comparisonHelperSortsNullFirst() {
        // null orders before any string, and non-null values compare in their natural order.
        assertTrue(ComparisonHelper.compare(null, "a") < 0);
        assertTrue(ComparisonHelper.compare("b", "a") > 0);
        assertEquals(0, ComparisonHelper.compare("a", "a"));
    }

    @Test
    public void authResponseChecksResultAndStatusCode() {
        AuthResponse response = new AuthResponse();
        response.success = true;
        // checkResult maps success to 1. On failure the APPKEY_ERROR code maps to 3 and any other
        // code to 2. A fresh response has status code "0" and is not enabled.
        assertEquals(1, response.checkResult());
        response.success = false;
        response.errorCode = "APPKEY_ERROR";
        assertEquals(3, response.checkResult());
        response.errorCode = "OTHER";
        assertEquals(2, response.checkResult());
        assertEquals("0", response.getStatusCode());
        assertFalse(response.isEnabled());
    }
}
