package android.support.v4.car;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the event SDK's tasks one after another on one background thread, in posting order.
 */
public final class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();
    /**
     * One thread: a task starts only after the previous one ends, so a slow task delays later
     * ones.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public void post(Task task) {
        executor.execute(task);
    }
}
