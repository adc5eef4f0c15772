/*
 * An RxJava Observable that emits Long values from start through end on a periodic schedule, then
 * completes. Subscribing creates an IntervalTask, hands it to the observer as its Disposable, and
 * schedules it on the scheduler. Each tick emits the current count and then advances it. The task
 * holds the scheduler's handle, so disposing the task also cancels the schedule.
 */
package android.support.v4.car;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.schedulers.TrampolineScheduler;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class PeriodicLongSource extends Observable<Long> {
    final long initialDelay;
    final long period;
    final TimeUnit unit;
    final Scheduler scheduler;

    final long start;
    final long end;

    public PeriodicLongSource(long start, long end, long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
        this.scheduler = scheduler;
        this.start = start;
        this.end = end;
    }

    @Override
    public void subscribeActual(Observer<? super Long> s) {
        IntervalTask is = new IntervalTask(s, start, end);
        s.onSubscribe(is);
        Scheduler sch = scheduler;
        // Trampoline work goes through a worker, which the task keeps as its resource so that
        // disposal cancels it.
        if (sch instanceof TrampolineScheduler) {
            Scheduler.Worker w = sch.createWorker();
            is.setResource(w);
            w.schedulePeriodically(is, initialDelay, period, unit);
        } else {
            is.setResource(sch.schedulePeriodicallyDirect(is, initialDelay, period, unit));
        }
    }

    static final class IntervalTask extends AtomicReference<Disposable> implements Disposable, Runnable {

        private static final long serialVersionUID = 1891866368734007884L;
        final Observer<? super Long> downstream;

        long count;
        final long end;

        IntervalTask(Observer<? super Long> downstream, long count, long end) {
            this.downstream = downstream;
            this.count = count;
            this.end = end;
        }

        @Override
        public void run() {
            if (!isDisposed()) {
                long c = count;
                downstream.onNext(c);

                // Completion needs an exact match. With start 3 and end 5, the ticks emit 3, 4 and
                // 5 and then complete. If start is past end, the match never happens and counting
                // goes on.
                if (c == end) {
                    DisposableHelper.dispose(this);
                    downstream.onComplete();
                    return;
                }

                count = c + 1;
            }
        }

        /**
         * DisposableHelper.set disposes the incoming resource if the task is already disposed, so
         * a dispose before scheduling still cancels the schedule.
         */
        public void setResource(Disposable d) {
            DisposableHelper.set(this, d);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        public boolean isDisposed() {
            return get() == DisposableHelper.DISPOSED;
        }
    }

}
