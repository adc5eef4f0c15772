/*
 * Single-method callback that delivers one result of type T.
 */
package android.support.v4.car;

public interface ResultCallback<T> {

    void onResult(T result);
}
