package android.support.v4.car;

/**
 * Common fields of a backend answer: whether it succeeded and, if not, its error code.
 */
public class BaseResponse {
    public boolean success;
    /**
     * Meaningful only when success is false.
     */
    public String errorCode;
}
