package android.support.v4.car;

/**
 * Stand-in for the device identifier vendor SDK's entry point (a device service, not rebuilt
 * here): it holds the one {@link SdkBaseDataClient}.
 */
public class SdkProvider {
    public static class Holder {
        public static final SdkBaseDataClient client = new SdkBaseDataClient();
    }
}
