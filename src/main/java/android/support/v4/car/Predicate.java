/*
 * A boolean test on one value that may throw any checked exception.
 */
package android.support.v4.car;

public interface Predicate<T> {
  boolean test(T t) throws Exception;
}
