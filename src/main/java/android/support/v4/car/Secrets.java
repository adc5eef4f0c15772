package android.support.v4.car;

/**
 * The event protocol's keys. They are settings shared with the report server (the backend
 * stand-in reads this class), each holding its own name as its value.
 */
public final class Secrets {
    /**
     * Changing a value here needs the same change wherever the server reads it.
     */
    public static final String SIGNING_KEY = "SIGNING_KEY";
    public static final String CRYPTO_KEY = "CRYPTO_KEY";
    /** LoggingInterceptor's token is signed with SIGNING_KEY over a UUID and this key. */
    public static final String SECRET_KEY = "SECRET_KEY";
}
