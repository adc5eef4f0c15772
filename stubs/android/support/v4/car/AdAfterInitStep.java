package android.support.v4.car;

/**
 * Stand-in for the ad side's step that the application runs after the ad SDK's init (an ad
 * service, not rebuilt here): it only records the callback it was given.
 */
public class AdAfterInitStep {
    private static final AdAfterInitStep INSTANCE = new AdAfterInitStep();
    public int calls;
    public RequestResultCallback callback;

    public static AdAfterInitStep getInstance() {
        return INSTANCE;
    }

    public void run(RequestResultCallback callback) {
        calls++;
        this.callback = callback;
    }
}
