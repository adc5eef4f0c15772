package android.support.v4.car;

import android.content.Context;

/**
 * Stand-in for the device identifier vendor SDK's client (a device service, not rebuilt here).
 * A desktop JVM has no such service: the client reports the device as not supported and gives
 * no id.
 */
public class SdkBaseDataClient {

    public boolean prepare(Context context) {
        return false;
    }

    public String getId(Context context, String type) {
        return null;
    }
}
