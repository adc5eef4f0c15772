/*
 * Saves the device code and validity flag from the server's device id answer into
 * SharedPrefManager under the keys deviceCode and deviceIdValid. It does this through one shared
 * instance made when the class loads.
 */
package android.support.v4.car;

import com.mirenor.mclibrary.app.AppHolder;

/**
 * Keeps the server's device id answer in the event SDK's preferences.
 */
public class DeviceIdStore {
    private static final DeviceIdStore instance = new DeviceIdStore();

    public static DeviceIdStore getInstance() {
        return instance;
    }

    public void setDeviceCode(String code) {
        SharedPrefManager.getInstance(AppHolder.getContext()).setParam("deviceCode", code);
    }

    public void setDeviceIdValid(boolean valid) {
        // The flag is stored as the text "true" or "false", not as a boolean.
        SharedPrefManager.getInstance(AppHolder.getContext()).setParam("deviceIdValid", String.valueOf(valid));
    }
}
