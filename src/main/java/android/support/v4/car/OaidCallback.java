package android.support.v4.car;

/**
 * The answer of an OAID lookup: the id (null or empty when there is none), or the failure.
 */
public interface OaidCallback {
    void onSuccess(String oaid);

    void onFailure(Exception e);
}
