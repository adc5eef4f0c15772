package android.support.v4.car;

import android.content.Context;

/** The AR session's hold on the app: the application context it runs in, attached from the GL thread. */
public class ArSessionHelper {

    /**
     * Static, so it lives as long as the process; attach the application context, not an activity.
     */
    private static Context appContext;

    public static void attachContext(Context context) {
        appContext = context;
    }
}
