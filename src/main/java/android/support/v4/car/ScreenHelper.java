package android.support.v4.car;

import android.content.Context;

import com.mirenor.mclibrary.app.AppHolder;

/**
 * The device ids that {@link DeviceIdManager} starts from: the OAID looked up through
 * {@link OaidProvider}, and the values kept in the event SDK's preferences.
 */
public class ScreenHelper {
    private static final OaidSupplier supplier = new OaidProvider();

    /**
     * The callback runs at once on the calling thread: onFailure when the lookup throws, onSuccess
     * otherwise.
     */
    public static void getOaid(Context context, OaidCallback callback) {
        String oaid;
        try {
            oaid = supplier.getOaid(context);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(oaid);
    }

    public static String getCachedOaid() {
        return SharedPrefManager.getInstance(AppHolder.getContext()).getParam("oaid");
    }

    /**
     * Kept in the same preferences under the key "secret".
     */
    public static String getCachedDeviceId() {
        return SharedPrefManager.getInstance(AppHolder.getContext()).getParam("secret");
    }
}
