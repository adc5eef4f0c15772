package android.support.v4.car;

/**
 * When the loaded rules expire: their load time plus the lifetime the server gave.
 */
public class ConfigState {
    private final long expiresAt;

    public ConfigState(long lifetimeMillis) {
        expiresAt = System.currentTimeMillis() + lifetimeMillis;
    }

    public boolean isExpired() {
        // Expires only once the instant has passed; with a lifetime of 0 it is still fresh in the
        // same millisecond.
        return System.currentTimeMillis() > expiresAt;
    }
}
