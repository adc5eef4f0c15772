package android.support.v4.car;

/**
 * Gives the result that a blocking observer received.
 */
public interface ResultSupplier<T> {
    T blockingGet();
}
