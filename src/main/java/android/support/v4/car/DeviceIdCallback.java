package android.support.v4.car;

/**
 * Told whether the server's device id request succeeded.
 */
public interface DeviceIdCallback {
    void onSuccess();

    void onFailure();
}
