package android.support.v4.car;

/**
 * Stand-in for the ad side's start-up step after Umeng's pre-init (an ad service, not rebuilt
 * here): it only records that it ran.
 */
public class AdPreInitStep {
    public static int calls;

    public static void run() {
        calls++;
    }
}
