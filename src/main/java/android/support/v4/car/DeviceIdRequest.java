package android.support.v4.car;

import com.mirenor.mclibrary.app.AppHolder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * The body of the device id request: the ids kept in the event SDK's preferences.
 */
public class DeviceIdRequest {

    public static RequestBody create() {
        SharedPrefManager prefs = SharedPrefManager.getInstance(AppHolder.getContext());
        Map<String, Object> params = new HashMap<>();
        // Every key is sent, including one with no stored value, which goes as whatever getParam
        // returns.
        for (String key : new String[]{"secret", "oaid", "imei"}) {
            params.put(key, prefs.getParam(key));
        }
        // This path matches fetchDeviceId's @POST path.
        return RequestBodyBuilder.build("/device/getDeviceId", params);
    }
}
