package android.support.v4.car;

import android.content.Context;

/**
 * Gives the device's OAID, or null where there is none.
 */
public interface OaidSupplier {
    String getOaid(Context context);
}
