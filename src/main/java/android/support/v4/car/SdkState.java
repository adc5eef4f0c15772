package android.support.v4.car;

/**
 * What {@link OuidHelper#init} found: whether the device id SDK has been prepared, and whether
 * it supports this device.
 */
class SdkState {
    /**
     * Static and package-private: shared across the process, and false until set.
     */
    static boolean initialized;
    static boolean enabled;
}
