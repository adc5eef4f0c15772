package android.support.v4.car;

/**
 * A request's result: the parsed body (or null), whether the request succeeded, and the request
 * code it was made with.
 */
public interface RequestResultCallback {
    void onResult(Object result, boolean success, int requestCode);
}
