package android.support.v4.car;

/**
 * Stand-in for the ad side's step run three seconds after the event SDK's init (an ad service, not
 * rebuilt here): it only records that it ran.
 */
public class AdDelayedStep {
    private static final AdDelayedStep INSTANCE = new AdDelayedStep();
    public int calls;

    public static AdDelayedStep getInstance() {
        return INSTANCE;
    }

    public void run() {
        calls++;
    }
}
