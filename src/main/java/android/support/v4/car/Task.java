package android.support.v4.car;

/**
 * A unit of event SDK work, run by {@link TaskRunner}.
 */
public interface Task extends Runnable {
}
