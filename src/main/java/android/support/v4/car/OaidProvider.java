/*
 * Returns the OAID from OuidHelper, initializing the helper once per provider on first use, and
 * returns null when the context is null or the helper reports the feature disabled.
 */
package android.support.v4.car;

import android.content.Context;

import com.mirenor.mclibrary.utils.LogUtils;

public class OaidProvider implements OaidSupplier {
    public boolean initialized = false;

    @Override
    public String getOaid(Context context) {

        if (context == null) {
            return null;
        }
        if (!initialized) {
            OuidHelper.init(context);
            initialized = true;
        }

        boolean isSupported = OuidHelper.isEnabled();
        LogUtils.logDebug("getOAID", "isSupported " + isSupported);
        if (!isSupported) {
            return null;
        }
        return OuidHelper.getOuid(context);
    }
}
