package android.support.v4.car;

import android.content.Context;

/**
 * Converts dp to pixels for a device.
 */
public final class Dimens {

    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 rounds: 10 dp at density 2.75 is 27.5, which becomes 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
