package android.support.v4.car;

/**
 * Verifies a user id against the app key. This build holds no key, so no id verifies.
 */
public final class KeyVerifier {

    public static boolean verify(String userId) {
        return false;
    }
}
